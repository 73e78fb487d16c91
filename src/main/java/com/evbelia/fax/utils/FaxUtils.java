/*
 * Turns fax documents into Bitmaps, page counts and PDFs. A file whose header is TIFF is read page
 * by page through TiffConverter; anything else is decoded by BitmapFactory as one page. toPdf
 * builds the whole PDF in memory: objects are numbered in creation order and their byte offsets
 * collected for the cross-reference table written last. The Pages object lists its kids by number
 * before they exist, so the order of object and stream calls must match that numbering.
 */
package com.evbelia.fax.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evbelia.fax.IProgressListener;
import com.evbelia.fax.TiffConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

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
    /**
     * Progress is reported every this many rows and again after the last row.
     */
    private static final int PROGRESS_ROWS = 100;

    /**
     * The page as a Bitmap, or null when it cannot be read. The listener, if any, hears every
     * hundred decoded rows.
     */
    public static Bitmap toBitmap(String path, int page, IProgressListener listener) {
        try {
            if (!TiffConverter.isTiff(path)) {
                // A non-TIFF file has a single page, so any other index gives null.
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
            // A non-TIFF counts as one page even if it cannot be decoded; only an IOException
            // yields 0.
            return TiffConverter.isTiff(path) ? TiffConverter.countPages(path) : 1;
        } catch (IOException e) {
            Log.w(TAG, "Unable to read " + path, e);
            return 0;
        }
    }

    /**
     * Writes every page to a PDF, each scaled to the width of a Letter page: one Flate-compressed
     * RGB image per page, written here rather than through PdfDocument (native-only).
     */
    public static void toPdf(String path, File pdf) throws IOException {
        int pages = getTotalPages(path);
        if (pages == 0) {
            throw new IOException("Unable to read " + path);
        }
        boolean tiff = TiffConverter.isTiff(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        // Object numbers: 1 is the catalog, 2 the page tree, then three per page i: page 3 + 3i,
        // image 4 + 3i, content 5 + 3i, so page 1 uses 6, 7 and 8.
        for (int i = 0; i < pages; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            int width;
            int height;
            float aspect = 1;
            byte[] rgb;
            if (tiff) {
                TiffConverter.Page page = TiffConverter.read(path, i);
                width = page.width;
                height = page.height;
                // Fax pages may have unequal horizontal and vertical resolutions.
                if (page.xResolution > 0 && page.yResolution > 0) {
                    aspect = page.xResolution / page.yResolution;
                }
                // Pixels are packed 3 bytes each, row by row, as DeviceRGB at 8 bits per component
                // expects; argb applies the photometric interpretation.
                rgb = new byte[3 * width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        rgb(rgb, (y * width + x) * 3, page.argb(x, y));
                    }
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    throw new IOException("Unable to read " + path);
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // Recycled once its pixels are copied, freeing the bitmap's memory before the
                // image is compressed.
                bitmap.recycle();
                rgb = new byte[3 * pixels.length];
                for (int p = 0; p < pixels.length; p++) {
                    rgb(rgb, 3 * p, pixels[p]);
                }
            }
            // The width stays 612 points and the height follows the pixel ratio times aspect: a
            // 1728 x 2234 page with equal resolutions gets round(612 * 2234 / 1728) = 791.
            int pageHeight = Math.round(PDF_PAGE_WIDTH * aspect * height / width);
            object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PDF_PAGE_WIDTH + " " + pageHeight
                    + "] /Resources << /XObject << /Im0 " + (4 + 3 * i) + " 0 R >> >> /Contents " + (5 + 3 * i) + " 0 R >>");
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // Closing the deflater finishes the zlib stream, so image holds complete data before
            // its length is taken.
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(image)) {
                deflater.write(rgb);
            }
            stream(out, offsets, "/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", image.toByteArray());
            // The cm matrix stretches the unit-square image to the full MediaBox before Do paints
            // it.
            stream(out, offsets, "", ("q " + PDF_PAGE_WIDTH + " 0 0 " + pageHeight + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
        }
        // startxref must point at the byte where the xref keyword starts.
        int xref = out.size();
        // Entry 0 heads the free list; every entry is a fixed 20-byte line of 10-digit offset,
        // generation and flag.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Locale.ROOT keeps the digits ASCII whatever the device locale.
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        try (OutputStream file = new FileOutputStream(pdf)) {
            out.writeTo(file);
        }
    }

    private static void rgb(byte[] rgb, int at, int argb) {
        rgb[at] = (byte) (argb >> 16);
        rgb[at + 1] = (byte) (argb >> 8);
        rgb[at + 2] = (byte) argb;
    }

    private static void object(ByteArrayOutputStream out, List<Integer> offsets, String body) throws IOException {
        // The offset is recorded before writing and the object number is the list size, so the
        // n-th object or stream call becomes object n.
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream out, List<Integer> offsets, String dictionary, byte[] data) throws IOException {
        offsets.add(out.size());
        // /Length counts only the data bytes between the stream and endstream keywords.
        write(out, offsets.size() + " 0 obj\n<< " + dictionary + " /Length " + data.length + " >>\nstream\n");
        out.write(data);
        write(out, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // All PDF syntax written here is ASCII.
        out.write(text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Fills the bitmap row by row through Page.argb, reusing one row array; progress counts
     * pixels, so width 1728 after 100 rows reports 172800 of width * height.
     */
    private static Bitmap toBitmap(TiffConverter.Page page, IProgressListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888);
        int[] row = new int[page.width];
        // long, so width * height cannot overflow an int.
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
