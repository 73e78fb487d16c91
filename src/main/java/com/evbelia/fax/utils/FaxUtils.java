package com.evbelia.fax.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import com.evbelia.fax.IProgressListener;
import com.evbelia.fax.TiffConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads fax documents: the pages of a TIFF as written by the converters here (uncompressed), or a
 * plain image as a single page.
 */
public class FaxUtils {

    private static final String TAG = "FaxUtils";
    /**
     * US Letter width in PDF points.
     */
    private static final int PDF_PAGE_WIDTH = 612;
    private static final int PROGRESS_ROWS = 100;

    /**
     * The page as a Bitmap, or null when it cannot be read. The listener, if any, hears every
     * hundred decoded rows.
     */
    public static Bitmap toBitmap(String path, int page, IProgressListener listener) {
        try {
            if (!TiffConverter.isTiff(path)) {
                return page == 0 ? BitmapFactory.decodeFile(path) : null;
            }
            return toBitmap(TiffConverter.read(path, page), listener);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Unable to read page " + page + " of " + path, e);
            return null;
        }
    }

    /**
     * 0 when the file cannot be read.
     */
    public static int getTotalPages(String path) {
        try {
            return TiffConverter.isTiff(path) ? TiffConverter.countPages(path) : 1;
        } catch (IOException e) {
            Log.w(TAG, "Unable to read " + path, e);
            return 0;
        }
    }

    /**
     * Writes every page to a PDF, each scaled to the width of a Letter page.
     */
    public static void toPdf(String path, File pdf) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            int pages = getTotalPages(path);
            for (int i = 0; i < pages; i++) {
                Bitmap bitmap;
                float aspect;
                if (TiffConverter.isTiff(path)) {
                    TiffConverter.Page tiffPage = TiffConverter.read(path, i);
                    bitmap = toBitmap(tiffPage, null);
                    // Fax pages may have unequal horizontal and vertical resolutions.
                    aspect = tiffPage.xResolution > 0 && tiffPage.yResolution > 0
                            ? tiffPage.xResolution / tiffPage.yResolution : 1;
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                    aspect = 1;
                }
                if (bitmap == null) {
                    throw new IOException("Unable to read " + path);
                }
                int height = Math.round(PDF_PAGE_WIDTH * aspect * bitmap.getHeight() / bitmap.getWidth());
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PDF_PAGE_WIDTH, height, i + 1).create());
                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, PDF_PAGE_WIDTH, height), null);
                document.finishPage(page);
                bitmap.recycle();
            }
            try (OutputStream out = new FileOutputStream(pdf)) {
                document.writeTo(out);
            }
        } finally {
            document.close();
        }
    }

    private static Bitmap toBitmap(TiffConverter.Page page, IProgressListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888);
        int[] row = new int[page.width];
        long total = (long) page.width * page.height;
        for (int y = 0; y < page.height; y++) {
            for (int x = 0; x < page.width; x++) {
                row[x] = page.argb(x, y);
            }
            bitmap.setPixels(row, 0, page.width, 0, y, page.width, 1);
            if (listener != null && ((y + 1) % PROGRESS_ROWS == 0 || y + 1 == page.height)) {
                listener.reportProgress((long) (y + 1) * page.width, total);
            }
        }
        return bitmap;
    }
}
