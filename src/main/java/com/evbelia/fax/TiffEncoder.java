package com.evbelia.fax;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns the 24-bit BMP that utils.BitmapFile writes into an RGB TIFF page at fax resolution.
 */
public class TiffEncoder {

    /**
     * Fax fine mode: 204 x 196 dots per inch, 1728 dots across a page.
     */
    static final float FAX_X_DPI = 204;
    static final float FAX_Y_DPI = 196;

    public static void encode(String bmpPath, String tiffPath) throws IOException {
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(bmpPath, "r")) {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        ByteBuffer bmp = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 54 || bytes[0] != 'B' || bytes[1] != 'M'
                || bmp.getShort(28) != 24 || bmp.getInt(30) != 0) {
            throw new IOException("Not an uncompressed 24-bit BMP: " + bmpPath);
        }
        int dataOffset = bmp.getInt(10);
        int width = bmp.getInt(18);
        int height = bmp.getInt(22);
        // A positive height stores the bottom row first.
        boolean bottomUp = height > 0;
        height = Math.abs(height);
        int stride = (width * 3 + 3) & ~3;

        TiffConverter.Page page = new TiffConverter.Page(width, height, 3, 8, TiffConverter.Page.RGB);
        page.xResolution = FAX_X_DPI;
        page.yResolution = FAX_Y_DPI;
        for (int y = 0; y < height; y++) {
            int source = dataOffset + (bottomUp ? height - 1 - y : y) * stride;
            int target = y * page.rowBytes();
            for (int x = 0; x < width; x++) {
                // BMP keeps blue, green, red.
                page.data[target + 3 * x] = bytes[source + 3 * x + 2];
                page.data[target + 3 * x + 1] = bytes[source + 3 * x + 1];
                page.data[target + 3 * x + 2] = bytes[source + 3 * x];
            }
        }
        TiffConverter.write(tiffPath, page, new TiffConverter.ConverterOptions());
    }
}
