/*
 * Reads and writes uncompressed TIFF pages through an in-memory Page that holds packed rows plus
 * resolution. Reading loads the whole file into a ByteBuffer in the header's byte order, follows
 * the chain of IFDs (a 2-byte entry count, 12-byte entries, then the offset of the next IFD, 0
 * ending the chain), and copies strip bytes into Page.data in order. Writing lays out one buffer
 * as header, pixels at offset 8, the values too large for their entries, and a single IFD last,
 * then stores it in one write. Page.argb and gray are the pixel reads the fax converters and
 * FaxUtils share.
 */
package com.evbelia.fax;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Baseline TIFF reading and writing for the fax converters: uncompressed pages of 1-bit bilevel,
 * 8-bit grayscale or 8-bit RGB samples. Pages are written in one strip, little endian; both byte
 * orders and any strip layout are read.
 */
public class TiffConverter {

    /**
     * TIFF field type codes written into each entry and checked by values(); the type's size
     * decides whether a value fits in the entry's 4-byte value field.
     */
    private static final int SHORT = 3;
    private static final int LONG = 4;
    private static final int RATIONAL = 5;
    private static final int ASCII = 2;

    /**
     * write() takes compressionScheme, imageDescription and resUnit from here; a scheme other than
     * NONE makes it throw.
     */
    public static class ConverterOptions {
        public boolean throwExceptions;
        public CompressionScheme compressionScheme = CompressionScheme.NONE;
        public boolean appendTiff;
        public ResolutionUnit resUnit = ResolutionUnit.INCH;
        public String imageDescription;
    }

    /**
     * One page: rows of packed samples, top row first, each row starting on a byte.
     */
    public static class Page {
        /**
         * Photometric codes stored in tag 262 and applied by argb(): with WHITE_IS_ZERO a stored 0
         * means white, so gray values are inverted before display.
         */
        public static final int WHITE_IS_ZERO = 0;
        public static final int BLACK_IS_ZERO = 1;
        public static final int RGB = 2;

        public final int width;
        public final int height;
        public final int samplesPerPixel;
        public final int bitsPerSample;
        public final int photometric;
        public final byte[] data;
        /**
         * Dots per inch; 0 when unknown.
         */
        public float xResolution;
        public float yResolution;

        /**
         * data starts zero-filled for the whole page; what zero shows as depends on photometric,
         * white for WHITE_IS_ZERO and black for BLACK_IS_ZERO.
         */
        public Page(int width, int height, int samplesPerPixel, int bitsPerSample, int photometric) {
            this.width = width;
            this.height = height;
            this.samplesPerPixel = samplesPerPixel;
            this.bitsPerSample = bitsPerSample;
            this.photometric = photometric;
            this.data = new byte[rowBytes() * height];
        }

        /**
         * Bytes per row, rounded up to a whole byte: a 1-bit page 1728 wide gives (1728 + 7) / 8 =
         * 216, an RGB page 10 wide gives 30.
         */
        public int rowBytes() {
            return (width * samplesPerPixel * bitsPerSample + 7) / 8;
        }

        /**
         * The pixel as an opaque ARGB colour.
         */
        public int argb(int x, int y) {
            int row = y * rowBytes();
            // RGB samples are returned as stored; photometric is not applied to them.
            if (samplesPerPixel == 3 && bitsPerSample == 8) {
                int i = row + 3 * x;
                return 0xFF000000 | (data[i] & 0xFF) << 16 | (data[i + 1] & 0xFF) << 8 | (data[i + 2] & 0xFF);
            }
            int value;
            if (bitsPerSample == 1) {
                // Pixel x sits in byte x / 8, most significant bit first: x = 10 reads bit 7 - 2 =
                // 5 of byte 1, giving 0 or 255.
                value = (data[row + x / 8] >> (7 - x % 8) & 1) * 255;
            } else {
                value = data[row + x] & 0xFF;
            }
            // BLACK_IS_ZERO and any other code keep the value as read.
            if (photometric == WHITE_IS_ZERO) {
                value = 255 - value;
            }
            return 0xFF000000 | value << 16 | value << 8 | value;
        }

        /**
         * Luminance 0 (black) to 255 (white).
         */
        public int gray(int x, int y) {
            int argb = argb(x, y);
            // Weighted sum in thousandths with integer division: white gives 1000 * 255 / 1000 =
            // 255, pure red gives 299 * 255 / 1000 = 76.
            return (299 * (argb >> 16 & 0xFF) + 587 * (argb >> 8 & 0xFF) + 114 * (argb & 0xFF)) / 1000;
        }
    }

    public static boolean isTiff(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // A file shorter than the 8-byte header (byte order, magic, first IFD offset) is
            // rejected without reading it.
            if (file.length() < 8) {
                return false;
            }
            byte[] header = new byte[4];
            file.readFully(header);
            // "II" marks little endian and "MM" big endian, and the magic 42 is checked in the
            // matching byte order.
            return (header[0] == 'I' && header[1] == 'I' && header[2] == 42 && header[3] == 0)
                    || (header[0] == 'M' && header[1] == 'M' && header[2] == 0 && header[3] == 42);
        }
    }

    public static int countPages(String path) throws IOException {
        ByteBuffer buf = open(path);
        int pages = 0;
        // Capping the walk at capacity / 14 pages ends an IFD chain that points back to itself
        // instead of looping; a 14,000-byte file counts at most 1000 pages.
        for (int ifd = buf.getInt(4); ifd != 0 && pages < buf.capacity() / 14; ifd = nextIfd(buf, ifd)) {
            pages++;
        }
        return pages;
    }

    public static Page read(String path, int pageIndex) throws IOException {
        ByteBuffer buf = open(path);
        // Header offset 4 holds the first IFD's offset.
        int ifd = buf.getInt(4);
        // Running out of IFDs before pageIndex leaves ifd at 0, which throws below.
        for (int i = 0; i < pageIndex && ifd != 0; i++) {
            ifd = nextIfd(buf, ifd);
        }
        if (ifd == 0) {
            throw new IOException("No page " + pageIndex + " in " + path);
        }
        int count = buf.getShort(ifd) & 0xFFFF;
        // Values used when a tag is absent: 1 bit, 1 sample, no compression and photometric 0
        // (WhiteIsZero); width and height stay 0.
        int width = 0, height = 0, bits = 1, samples = 1, compression = 1, photometric = 0;
        int[] stripOffsets = null, stripByteCounts = null;
        float xRes = 0, yRes = 0;
        for (int i = 0; i < count; i++) {
            // Entries follow the 2-byte count, 12 bytes each: tag, type, count, then the value or
            // its offset.
            int entry = ifd + 2 + 12 * i;
            switch (buf.getShort(entry) & 0xFFFF) {
                case 256: width = values(buf, entry)[0]; break;
                case 257: height = values(buf, entry)[0]; break;
                // With three samples only the first bits value is kept.
                case 258: bits = values(buf, entry)[0]; break;
                case 259: compression = values(buf, entry)[0]; break;
                case 262: photometric = values(buf, entry)[0]; break;
                case 273: stripOffsets = values(buf, entry); break;
                case 277: samples = values(buf, entry)[0]; break;
                case 279: stripByteCounts = values(buf, entry); break;
                case 282: xRes = rational(buf, entry); break;
                case 283: yRes = rational(buf, entry); break;
                default: break;
            }
        }
        if (compression != CompressionScheme.NONE.code) {
            throw new IOException("Unsupported TIFF compression " + compression);
        }
        // The accepted layouts are exactly those Page.argb decodes: one 1-bit or 8-bit sample, or
        // three 8-bit samples.
        if (stripOffsets == null || stripByteCounts == null
                || !((samples == 1 && (bits == 1 || bits == 8)) || (samples == 3 && bits == 8))) {
            throw new IOException("Unsupported TIFF page layout");
        }
        Page page = new Page(width, height, samples, bits, photometric);
        page.xResolution = xRes;
        page.yResolution = yRes;
        int position = 0;
        // Strips are copied back to back; one longer than the space left is cut short and copying
        // stops once data is full, while strips shorter in total leave the rest of data zero.
        for (int i = 0; i < stripOffsets.length && position < page.data.length; i++) {
            int length = Math.min(stripByteCounts[i], page.data.length - position);
            buf.position(stripOffsets[i]);
            buf.get(page.data, position, length);
            position += length;
        }
        return page;
    }

    /**
     * Writes the page as a single-page TIFF; options give the resolution unit and description.
     * Only uncompressed output is written.
     */
    public static void write(String path, Page page, ConverterOptions options) throws IOException {
        if (options.compressionScheme != CompressionScheme.NONE) {
            throw new IOException("Unsupported TIFF compression " + options.compressionScheme);
        }
        // ASCII values carry a terminating NUL, so "Scan" becomes 5 bytes.
        byte[] description = options.imageDescription == null ? null
                : (options.imageDescription + '\0').getBytes(StandardCharsets.US_ASCII);
        // Twelve fixed tags, plus ImageDescription when one is given.
        int tagCount = description == null ? 12 : 13;
        // Pixels fill offsets 8 onward; the extra values start on an even offset, so 3 data bytes
        // give 11, rounded to 12.
        int bitsOffset = even(8 + page.data.length);
        // Bit depths are stored out of the entry only for more than two samples: three samples
        // need 6 bytes here, while one sample reserves nothing.
        int xResOffset = bitsOffset + (page.samplesPerPixel > 2 ? 2 * page.samplesPerPixel : 0);
        // Each RATIONAL is two LONGs, 8 bytes.
        int yResOffset = xResOffset + 8;
        int descriptionOffset = yResOffset + 8;
        int ifdOffset = even(descriptionOffset + (description == null ? 0 : description.length));
        // Size is the IFD offset plus the 2-byte count, 12 bytes per entry and the 4-byte next-IFD
        // offset.
        ByteBuffer out = ByteBuffer.allocate(ifdOffset + 2 + 12 * tagCount + 4).order(ByteOrder.LITTLE_ENDIAN);
        // The header's IFD offset points past all data, so the IFD is written last.
        out.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(ifdOffset);
        out.put(page.data);
        out.position(bitsOffset);
        for (int i = 0; page.samplesPerPixel > 2 && i < page.samplesPerPixel; i++) {
            out.putShort((short) page.bitsPerSample);
        }
        out.position(xResOffset);
        // Resolutions are stored as n/100 to keep two decimals, 204 dpi becoming 20400/100; y
        // follows x directly because yResOffset is xResOffset + 8.
        out.putInt(dpi100(page.xResolution)).putInt(100).putInt(dpi100(page.yResolution)).putInt(100);
        if (description != null) {
            out.put(description);
        }
        out.position(ifdOffset);
        // Entries are written in ascending tag order, as TIFF expects within an IFD.
        out.putShort((short) tagCount);
        entry(out, 256, LONG, 1, page.width);
        entry(out, 257, LONG, 1, page.height);
        // With more than two samples the entry points at the array written at bitsOffset;
        // otherwise the bit depth sits in the entry itself.
        entry(out, 258, SHORT, page.samplesPerPixel, page.samplesPerPixel > 2 ? bitsOffset : page.bitsPerSample);
        entry(out, 259, SHORT, 1, options.compressionScheme.code);
        entry(out, 262, SHORT, 1, page.photometric);
        if (description != null) {
            // A description of up to 4 bytes, NUL included, is packed into the entry; a longer one
            // points to descriptionOffset.
            entry(out, 270, ASCII, description.length, description.length > 4 ? descriptionOffset : inline(description));
        }
        // One strip starting right after the header, with RowsPerStrip (278) equal to the height
        // so it covers the page.
        entry(out, 273, LONG, 1, 8);
        entry(out, 277, SHORT, 1, page.samplesPerPixel);
        entry(out, 278, LONG, 1, page.height);
        entry(out, 279, LONG, 1, page.data.length);
        entry(out, 282, RATIONAL, 1, xResOffset);
        entry(out, 283, RATIONAL, 1, yResOffset);
        entry(out, 296, SHORT, 1, options.resUnit.code);
        // A next-IFD offset of 0 ends the chain, making the file single-page.
        out.putInt(0);
        try (OutputStream file = new FileOutputStream(path)) {
            file.write(out.array());
        }
    }

    private static ByteBuffer open(String path) throws IOException {
        if (!isTiff(path)) {
            throw new IOException("Not a TIFF file: " + path);
        }
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        // The first header byte sets the byte order for every later read of this buffer.
        return ByteBuffer.wrap(bytes).order(bytes[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    }

    private static int nextIfd(ByteBuffer buf, int ifd) {
        // The next-IFD field follows the count and its entries: an IFD at 8 with 10 entries has it
        // at 8 + 2 + 120 = 130.
        return buf.getInt(ifd + 2 + 12 * (buf.getShort(ifd) & 0xFFFF));
    }

    /**
     * The values of a SHORT, LONG or BYTE entry, stored in the entry when they fit in 4 bytes.
     */
    private static int[] values(ByteBuffer buf, int entry) {
        int type = buf.getShort(entry + 2);
        int count = buf.getInt(entry + 4);
        // Types other than SHORT and LONG are read as 1-byte values.
        int size = type == SHORT ? 2 : type == LONG ? 4 : 1;
        // Values over 4 bytes in total live at the offset held in the value field: three SHORTs (6
        // bytes) are read there, two SHORTs (4 bytes) from the entry itself.
        int position = count * size > 4 ? buf.getInt(entry + 8) : entry + 8;
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            int at = position + i * size;
            values[i] = size == 2 ? buf.getShort(at) & 0xFFFF : size == 4 ? buf.getInt(at) : buf.get(at) & 0xFF;
        }
        return values;
    }

    private static float rational(ByteBuffer buf, int entry) {
        int position = buf.getInt(entry + 8);
        int denominator = buf.getInt(position + 4);
        // A RATIONAL is 8 bytes and so always read at its offset; the numerator is unsigned, and a
        // zero denominator gives 0, which Page treats as unknown.
        return denominator == 0 ? 0 : (float) (buf.getInt(position) & 0xFFFFFFFFL) / denominator;
    }

    private static void entry(ByteBuffer out, int tag, int type, int count, int value) {
        out.putShort((short) tag).putShort((short) type).putInt(count);
        // A single SHORT fills the first two bytes of the value field and zeroes the other two.
        if (type == SHORT && count == 1) {
            out.putShort((short) value).putShort((short) 0);
        } else {
            out.putInt(value);
        }
    }

    /**
     * Unknown resolution is written as 72 dpi.
     */
    private static int dpi100(float dpi) {
        // 72 dpi gives 7200, and 204 gives 20400.
        return Math.round((dpi > 0 ? dpi : 72) * 100);
    }

    private static int even(int offset) {
        // Rounds an odd offset up by one: 11 becomes 12, 12 stays.
        return offset + (offset & 1);
    }

    /**
     * Up to four bytes packed as the little endian value field of an entry.
     */
    private static int inline(byte[] bytes) {
        // Bytes fill the field in their written order, and unused trailing bytes stay zero.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(bytes).getInt(0);
    }
}
