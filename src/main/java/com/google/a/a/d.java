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
    protected MotionEvent a;
    protected DisplayMetrics b;
    protected i c;
    private final j d;

    protected d(Context ctx, i codec, j con) {
        c = codec;
        d = con;
        b = ctx.getResources().getDisplayMetrics();
    }

    protected void a(int key, long value) throws IOException {
        d.a(key, value);
    }

    protected void a(int key, String value) throws IOException {
        d.a(key, value);
    }

    protected abstract void b(Context con);

    protected abstract void c(Context con);

    /** Collects the full set of signals. */
    public synchronized String a(Context con) {
        d.a();
        b(con);
        return c.a(d.b(), true);
    }

    /** Collects the light set of signals for one touch. */
    public synchronized String a(Context con, MotionEvent evt) {
        a = evt;
        d.a();
        c(con);
        return c.a(d.b(), true);
    }
}
