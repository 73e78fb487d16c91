/*
 * Converts page 0 of a TIFF to 8-bit BlackIsZero grayscale, one Page.gray byte per pixel, keeping
 * the source resolution and writing it uncompressed with default options.
 */
package com.evbelia.fax;

import java.io.IOException;

/**
 * Turns the first page of a TIFF into an 8-bit grayscale TIFF page.
 */
public class TiffToGrayscale {

    public static void convert(String inPath, String outPath) throws IOException {
        TiffConverter.Page in = TiffConverter.read(inPath, 0);
        TiffConverter.Page out = new TiffConverter.Page(in.width, in.height, 1, 8, TiffConverter.Page.BLACK_IS_ZERO);
        out.xResolution = in.xResolution;
        out.yResolution = in.yResolution;
        for (int y = 0; y < in.height; y++) {
            for (int x = 0; x < in.width; x++) {
                // With one 8-bit sample rowBytes equals the width, so x indexes the byte directly.
                out.data[y * out.rowBytes() + x] = (byte) in.gray(x, y);
            }
        }
        TiffConverter.write(outPath, out, new TiffConverter.ConverterOptions());
    }
}
