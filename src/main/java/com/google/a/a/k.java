package com.google.a.a;

import java.security.SecureRandom;

/**
 * Would decode the hidden strings of m; this source does not hold them or their decoder, so every
 * call fails and init leaves all loaded values out.
 */
class k {

    k(Base64Codec codec, SecureRandom random) {
    }

    /**
     * Both overloads always throw a; callers must take the failure path.
     */
    byte[] a(String data) throws a {
        throw new a();
    }

    byte[] a(byte[] key, String data) throws a {
        throw new a();
    }

    static class a extends Exception {
    }
}
