/*
 * Writes Java primitives and strings least significant byte first, as RIFF/WAVE headers need;
 * every multi-byte value is built from writeShort, which writes the low byte and then the next
 * one.
 */
package com.evbelia.mobiledroid.utils.voicemailencoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * LittleEndianDataOutput over an OutputStream. Writes go straight through, with no buffer of its
 * own.
 */
public class LittleEndianDataOutputStream extends FilterOutputStream implements LittleEndianDataOutput {

    public LittleEndianDataOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Passes the whole range in one call, where FilterOutputStream's own version would write
        // it one byte at a time.
        out.write(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        out.write(v ? 1 : 0);
    }

    @Override
    public void writeByte(int v) throws IOException {
        out.write(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        // write(int) keeps only the low 8 bits, so 0x1234 gives 0x34 then 0x12, and any higher
        // bits are dropped.
        out.write(v);
        out.write(v >> 8);
    }

    @Override
    public void writeChar(int v) throws IOException {
        writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        // Low half first: 0x12345678 becomes the bytes 78 56 34 12; writeLong repeats this with
        // two ints.
        writeShort(v);
        writeShort(v >> 16);
    }

    @Override
    public void writeLong(long v) throws IOException {
        writeInt((int) v);
        writeInt((int) (v >> 32));
    }

    @Override
    public void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    @Override
    public void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    /**
     * One byte per char, the low 8 bits, as for chunk tags such as "RIFF".
     */
    @Override
    public void writeBytes(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    @Override
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            writeShort(s.charAt(i));
        }
    }

    /**
     * Modified UTF-8 as DataOutputStream writes it, with the length prefix little endian.
     */
    @Override
    public void writeUTF(String s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(s);
        byte[] utf = bytes.toByteArray();
        // DataOutputStream puts a 2-byte big endian length in front and throws when the encoding
        // exceeds 65535 bytes; that prefix is dropped and written again little endian before the
        // same bytes.
        writeShort(utf.length - 2);
        out.write(utf, 2, utf.length - 2);
    }
}
