package com.google.a.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * Base of the signal collectors: subclasses write values under numeric keys, and the entries
 * return what was written, encoded.
 */
public abstract class d {

    /** The touch event of the current light collection; null for a full one. */
    protected MotionEvent touchEvent;
    protected DisplayMetrics displayMetrics;
    protected Base64Codec codec;
    private final KeyValueWriter writer;

    protected d(Context ctx, Base64Codec codec, KeyValueWriter writer) {
        this.codec = codec;
        this.writer = writer;
        // Display metrics are read once here and reused for every collection.
        displayMetrics = ctx.getResources().getDisplayMetrics();
    }

    protected void write(int key, long value) throws IOException {
        writer.write(key, value);
    }

    protected void write(int key, String value) throws IOException {
        writer.write(key, value);
    }

    protected abstract void collectFull(Context con);

    protected abstract void collectLight(Context con);

    /** Collects the full set of signals. */
    public synchronized String a(Context con) {
        // Reset first so the result holds only this call's pairs; synchronized keeps calls from
        // mixing on the shared writer.
        writer.reset();
        collectFull(con);
        // True selects the URL-safe alphabet.
        return codec.encode(writer.toByteArray(), true);
    }

    /** Collects the light set of signals for one touch. */
    public synchronized String a(Context con, MotionEvent evt) {
        // Stays set after the call; the full entry does not clear it.
        touchEvent = evt;
        writer.reset();
        collectLight(con);
        return codec.encode(writer.toByteArray(), true);
    }
}
