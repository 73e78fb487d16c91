package com.evbelia.fax;

import java.io.IOException;
import java.util.Arrays;

/**
 * Turns the first page of a TIFF into a 1-bit fax page (WhiteIsZero, a set bit is black), with
 * Floyd-Steinberg error diffusion so gray areas keep their tone.
 */
public class TiffToDitherEncoder {

    public static void convert(String inPath, String outPath) throws IOException {
        TiffConverter.Page in = TiffConverter.read(inPath, 0);
        TiffConverter.Page out = new TiffConverter.Page(in.width, in.height, 1, 1, TiffConverter.Page.WHITE_IS_ZERO);
        out.xResolution = in.xResolution;
        out.yResolution = in.yResolution;
        // Error carried to the current and the next row; one extra cell on each side.
        int[] current = new int[in.width + 2];
        int[] next = new int[in.width + 2];
        for (int y = 0; y < in.height; y++) {
            for (int x = 0; x < in.width; x++) {
                int value = in.gray(x, y) + current[x + 1] / 16;
                int shade = value < 128 ? 0 : 255;
                if (shade == 0) {
                    out.data[y * out.rowBytes() + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                int error = value - shade;
                current[x + 2] += error * 7;
                next[x] += error * 3;
                next[x + 1] += error * 5;
                next[x + 2] += error;
            }
            int[] done = current;
            current = next;
            next = done;
            Arrays.fill(next, 0);
        }
        TiffConverter.write(outPath, out, new TiffConverter.ConverterOptions());
    }
}
