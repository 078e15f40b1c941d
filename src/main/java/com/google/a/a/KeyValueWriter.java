package com.google.a.a;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Collects key and value pairs in order: each key as one byte, then its value.
 */
public class KeyValueWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    void write(int key, long value) throws IOException {
        // Only the low byte of key is kept, so keys above 255 wrap.
        out.writeByte(key);
        out.writeLong(value);
    }

    void write(int key, String value) throws IOException {
        out.writeByte(key);
        // writeUTF adds a two-byte length; over 65535 encoded bytes throws.
        out.writeUTF(value);
    }

    /** Forgets every pair collected so far. */
    void reset() {
        bytes.reset();
    }

    byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
