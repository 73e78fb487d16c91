package com.evbelia.fax;

/**
 * TIFF Compression tag values. The converters here write NONE.
 */
public enum CompressionScheme {
    NONE(1),
    JPEG(7);

    final int code;

    CompressionScheme(int code) {
        this.code = code;
    }
}
