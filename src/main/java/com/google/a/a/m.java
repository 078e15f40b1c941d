/*
 * Supplies twenty-eight static string accessors, a through z then A and B, and every one returns
 * null. No caller can tell them apart by result, and each caller has to cope with null coming back
 * from any of them.
 */
package com.google.a.a;

/**
 * The hidden class and method names and the jar that loadDex decodes. This source does not hold
 * them, so each is null.
 */
class m {

    /**
     * All accessors from here down to B share this body, so a change meant for one name must be
     * made to that method alone.
     */
    static String a() { return null; }
    static String b() { return null; }
    static String c() { return null; }
    static String d() { return null; }
    static String e() { return null; }
    static String f() { return null; }
    static String g() { return null; }
    static String h() { return null; }
    static String i() { return null; }
    static String j() { return null; }
    static String k() { return null; }
    static String l() { return null; }
    static String m() { return null; }
    static String n() { return null; }
    static String o() { return null; }
    static String p() { return null; }
    static String q() { return null; }
    static String r() { return null; }
    static String s() { return null; }
    static String t() { return null; }
    static String u() { return null; }
    static String v() { return null; }
    static String w() { return null; }
    static String x() { return null; }
    static String y() { return null; }
    static String z() { return null; }
    static String A() { return null; }
    static String B() { return null; }
}
