package com.evbelia.mobiledroid.utils.voicemailencoder;

import java.io.DataOutput;
import java.io.IOException;

/**
 * DataOutput variant that writes multi-byte values least significant byte first, the order
 * RIFF/WAVE headers use.
 */
interface LittleEndianDataOutput extends DataOutput {

    /*
     * Write a boolean as a little endian byte.
     */
    void writeBoolean(boolean v) throws IOException;

    /*
     * Write an unsigned byte.
     */
    void writeByte(int v) throws IOException;

    /*
     * Write a 32-bit int, lsb first.
     */
    void writeInt(int v) throws IOException;

    /**
     * Write a 64-bit int, lsb first.
     */
    void writeLong(long v) throws IOException;

    /**
     * Write an unsigned shrt, lsb first.
     */
    void writeShort(int v) throws IOException;

    /**
     * Write a 32-bit IEEE float, lsb first.
     */
    void writeFloat(float v) throws IOException;

    /**
     * Write a 64-bit IEEE float (double), lsb first.
     */
    void writeDouble(double v) throws IOException;
    
    void writeBytes(String s) throws IOException;

    void writeChar(int v) throws IOException;

    /**
     * Writes each char as a little endian short directly. The
     * unsigned two-byte value written for each character is the integer value
     * of the character in UTF-16. (It's not UTF-8 encoded)
     *
     * @param s the string of bytes to be written
     *
     * @throws IOException if an I/O error occurs
     *
     * @see LittleEndianDataOutput#writeShort
     */
    void writeChars(String s) throws IOException;

    void writeUTF(String s) throws IOException;
}
