/*
 * Writes a Bitmap as a bottom-up 24-bit BMP: a 54-byte header (14-byte file header and 40-byte
 * info header), then the rows, read from the bitmap one at a time so only one row of pixels is
 * held at once.
 */
package com.evbelia.fax.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Saves a Bitmap as an uncompressed 24-bit BMP file, the input of TiffEncoder.
 */
public class BitmapFile {

    private static final int HEADER_SIZE = 54;

    /**
     * False when the file could not be written.
     */
    public boolean create(Bitmap bitmap, String path) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // BMP rows are padded to a multiple of 4 bytes: width 5 gives 15 bytes, padded to 16.
        int stride = (width * 3 + 3) & ~3;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // File header: total size, reserved zero, and the pixel data offset of 54.
        header.put((byte) 'B').put((byte) 'M').putInt(HEADER_SIZE + stride * height).putInt(0).putInt(HEADER_SIZE);
        // Info header: size 40, width, a positive height meaning bottom-up rows, 1 plane, 24 bits,
        // compression 0 and image size, with resolution and palette fields left 0; TiffEncoder
        // checks the bit count and compression.
        header.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(stride * height).putInt(0).putInt(0).putInt(0).putInt(0);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write(header.array());
            int[] pixels = new int[width];
            byte[] row = new byte[stride];
            // Rows go bottom first, each pixel as blue, green, red.
            for (int y = height - 1; y >= 0; y--) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    // Narrowing casts keep each channel's low byte and drop alpha; the padding at
                    // the end of row is never written, so it stays zero.
                    row[3 * x] = (byte) pixels[x];
                    row[3 * x + 1] = (byte) (pixels[x] >> 8);
                    row[3 * x + 2] = (byte) (pixels[x] >> 16);
                }
                out.write(row);
            }
            return true;
        } catch (IOException e) {
            Log.w(getClass().getSimpleName(), "Unable to write " + path, e);
            return false;
        }
    }
}
