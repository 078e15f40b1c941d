package com.google.a.a;

import android.content.Context;

/**
 * The collector an ad request creates.
 */
public class f extends e {

    private f(Context ctx, i codec, j con) {
        super(ctx, codec, con);
    }

    public static f a(String version, Context context) {
        i codec = new i();
        init(version, context, codec);
        return new f(context, codec, new j());
    }
}
