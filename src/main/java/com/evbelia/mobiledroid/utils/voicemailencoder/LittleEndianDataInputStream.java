package com.evbelia.mobiledroid.utils.voicemailencoder;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads multi-byte values least significant byte first, the order RIFF/WAVE headers use. It keeps
 * no buffer of its own, so reads may be mixed with reads on the wrapped stream.
 */
public class LittleEndianDataInputStream extends FilterInputStream {

    public LittleEndianDataInputStream(InputStream in) {
        super(in);
    }

    public int readInt() throws IOException {
        return readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24;
    }

    public short readShort() throws IOException {
        return (short) (readUnsignedByte() | readUnsignedByte() << 8);
    }

    private int readUnsignedByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
