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
    protected i codec;
    private final j writer;

    protected d(Context ctx, i codec, j writer) {
        this.codec = codec;
        this.writer = writer;
        displayMetrics = ctx.getResources().getDisplayMetrics();
    }

    protected void write(int key, long value) throws IOException {
        writer.a(key, value);
    }

    protected void write(int key, String value) throws IOException {
        writer.a(key, value);
    }

    protected abstract void collectFull(Context con);

    protected abstract void collectLight(Context con);

    /** Collects the full set of signals. */
    public synchronized String a(Context con) {
        writer.a();
        collectFull(con);
        return codec.a(writer.b(), true);
    }

    /** Collects the light set of signals for one touch. */
    public synchronized String a(Context con, MotionEvent evt) {
        touchEvent = evt;
        writer.a();
        collectLight(con);
        return codec.a(writer.b(), true);
    }
}
