package com.evbelia.fax;

/**
 * TIFF ResolutionUnit tag values.
 */
public enum ResolutionUnit {
    INCH(2);

    final int code;

    ResolutionUnit(int code) {
        this.code = code;
    }
}
