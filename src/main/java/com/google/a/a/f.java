/*
 * Builds the collector an ad request uses: the static factory makes one codec, hands it with the
 * version and context to init, then constructs the collector with a fresh writer.
 */
package com.google.a.a;

import android.content.Context;

/**
 * The collector an ad request creates.
 */
public class f extends e {

    private f(Context ctx, Base64Codec codec, KeyValueWriter writer) {
        super(ctx, codec, writer);
    }

    public static f a(String version, Context context) {
        Base64Codec codec = new Base64Codec();
        // The same codec instance goes to init and to the collector, so both encode with one
        // object.
        init(version, context, codec);
        return new f(context, codec, new KeyValueWriter());
    }
}
