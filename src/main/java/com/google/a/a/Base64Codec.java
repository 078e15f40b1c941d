package com.google.a.a;

import android.util.Base64;

/**
 * Encodes bytes as Base64 text without line breaks.
 */
public class Base64Codec {

    public String encode(byte[] data, boolean urlSafe) {
        // NO_WRAP omits line breaks; URL_SAFE uses - and _ instead of + and /.
        int flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0);
        return Base64.encodeToString(data, flags);
    }
}
