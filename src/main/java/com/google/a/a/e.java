/*
 * Gathers device and app values through methods loaded at runtime from a jar that is decoded from
 * embedded data, and writes them as numbered key-value entries. init runs once per successful
 * load: it builds the shared decoding helper, stores the version, calls loadDex to resolve the
 * thirteen reflective Method fields, and records a base clock time. Each static getter checks its
 * Method for null and turns every reflection failure into UnavailableException, so collectFull and
 * collectLight can skip any value that is missing. All state is static, so every instance shares
 * the loaded methods, the cached encoded strings and the base time.
 */
package com.google.a.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class e extends d {

    /**
     * Stays null until init stores it, and getVersion reports it as unavailable while null.
     */
    private static String version;
    /**
     * Created at the start of init because loadDex needs it for every decryption step.
     */
    private static k cipher;

    /**
     * Each Method field stays null until loadDex assigns it; the getters test the field itself
     * rather than initialized, so methods resolved before a failure partway through loadDex remain
     * callable.
     */
    private static Method timeMethod;
    private static Method idMethod;
    private static Method bufferMethod;
    private static Method stateMethod;
    private static Method modeMethod;
    private static Method launchMethod;
    private static Method screenMethod;
    private static Method statsMethod;
    private static Method elapsedMethod;
    private static Method appNameBufferMethod;
    private static Method deviceIdMethod;
    private static Method keyMethod;
    private static Method touchMethod;

    /**
     * Caches the first successful encoding; later calls return it without invoking bufferMethod
     * again, whatever codec they pass.
     */
    private static String encodedKey;
    private static String encodedName;

    /**
     * Clock reading taken at the end of a successful init; while it is zero, collectFull leaves
     * out keys 17 and 23.
     */
    private static long baseTime = 0;

    /**
     * Set only after every init step succeeds, and failures are swallowed, so a later init call
     * repeats the whole sequence, including a new decoding helper and a fresh jar load.
     */
    static boolean initialized = false;
    /**
     * Synchronized on the class so two callers cannot load the jar at the same time, and the order
     * matters: loadDex needs the helper, and getClockTime needs the timeMethod that loadDex
     * resolves.
     */
    protected synchronized static void init(String v, Context ctx, Base64Codec codec) {

        if (initialized) {
            return;
        }

        try {
            cipher = new k(codec, null);
            version = v;
            loadDex(ctx);
            baseTime = getClockTime();
            // Set last, so an exception from any earlier step leaves it false and lets init be
            // retried.
            initialized = true;
        } catch (UnavailableException ex) {

        } catch (UnsupportedOperationException ex2) {

        }
    }

    @SuppressWarnings("unused")
    protected e(Context ctx, Base64Codec codec, KeyValueWriter writer) {
        super(ctx, codec, writer);
    }

    /**
     * Each value has its own try, so an UnavailableException skips only that value's keys, while
     * an IOException from write ends the whole pass. Example: a current time of 5000 with baseTime
     * 2000 writes 5000 to key 25, 3000 to key 17 and 2000 to key 23.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void collectFull(Context con) {

        // Each value is optional; an I/O failure stops the remaining writes.
        try {

            try { write(1, getId()); } catch (UnavailableException ex) { }
            try { write(2, getVersion()); } catch (UnavailableException ex) { }

            try {
                long time = getClockTime();
                write(25, time);
                // Zero means init never got a base time, so no elapsed difference can be formed.
                if (baseTime != 0) {
                    write(17, time - baseTime);
                    write(23, baseTime);
                }
            } catch (UnavailableException ex) { }

            try {
                // getCpuStats only returns lists of exactly two entries, so both indexes exist
                // here.
                ArrayList<Long> stats = getCpuStats(con);
                write(31, stats.get(0));
                write(32, stats.get(1));
            } catch (UnavailableException ex) { }
            try { write(33, getRunTime()); } catch (UnavailableException ex) { }

            // Both encoded values are cached after the first success, so only the first pass
            // invokes the loaded methods for them.
            try { write(27, getEncodedKey(con, codec)); } catch (UnavailableException ex) { }
            try { write(29, getEncodedAppName(con, codec)); } catch (UnavailableException ex) { }

            try {
                int[] screen = getScreenSize(con);
                // Index 0 of the returned array goes to key 5 and index 1 to key 6.
                write(5, screen[0]);
                write(6, screen[1]);
            } catch (UnavailableException ex) { }

            try { write(12, getMode(con)); } catch (UnavailableException ex) { }
            try { write(3, getState(con)); } catch (UnavailableException ex) { }
            try { write(34, getInstanceKey(con)); } catch (UnavailableException ex) { }
            try { write(35, getUpTime(con)); } catch (UnavailableException ex) { }

        } catch (IOException ex) {

        }
    }

    /**
     * A lighter pass that writes version, id and clock time first, then touch values from the
     * inherited touchEvent and displayMetrics fields, then the instance key and up time.
     */
    @Override
    protected void collectLight(Context con) {

        try {

            try { write(2, getVersion()); } catch (UnavailableException ex) { }
            try { write(1, getId()); } catch (UnavailableException ex) { }
            try { write(25, getClockTime()); } catch (UnavailableException ex) { }

            try {
                // A null touch event throws and skips these keys.
                ArrayList<Long> stats = getTouchMetrics(touchEvent, displayMetrics);
                write(14, stats.get(0));
                write(15, stats.get(1));
                // A two-entry list writes only keys 14 and 15; a third entry, when present, goes
                // to key 16.
                if (stats.size() >= 3) {
                    write(16, stats.get(2));
                }
            } catch (UnavailableException ex) { }

            try { write(34, getInstanceKey(con)); } catch (UnavailableException ex) { }
            try { write(35, getUpTime(con)); } catch (UnavailableException ex) { }

        } catch (IOException ex) {

        }
    }

    /**
     * Reports the string stored by init, or UnavailableException if init has not reached that
     * step.
     */
    static String getVersion() throws UnavailableException {

        if (version == null) {
            throw new UnavailableException();
        } else {
            return version;
        }
    }

    /**
     * Calls the loaded static method with no arguments and returns its result as a Long.
     */
    static Long getClockTime() throws UnavailableException {

        if (timeMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (Long)timeMethod.invoke(null);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Unlike most getters, a null result from the loaded method is also reported as unavailable.
     */
    static String getDeviceId(Context ctx) throws UnavailableException {

        if (deviceIdMethod == null) {
            throw new UnavailableException();
        }

        try {

            String deviceId = (String)deviceIdMethod.invoke(null, ctx);
            if (deviceId == null) {
                throw new UnavailableException();
            } else {
                return deviceId;
            }
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    static String getId() throws UnavailableException {

        if (idMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (String)idMethod.invoke(null);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * A null event is rejected before the call, so the loaded method is never handed a null
     * MotionEvent; the DisplayMetrics argument is passed as given.
     */
    static ArrayList<Long> getTouchMetrics(MotionEvent evt, DisplayMetrics m)
            throws UnavailableException {

        if (touchMethod == null || evt == null) {
            throw new UnavailableException();
        }

        try {
            //noinspection unchecked
            return (ArrayList<Long>)touchMethod.invoke(null, evt, m);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Passes the context to the loaded static method and returns its string unchanged.
     */
    static String getInstanceKey(Context con) throws UnavailableException {

        if (keyMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (String)keyMethod.invoke(null, con);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Calls launchMethod with the context and returns its Long result.
     */
    static Long getUpTime(Context ctx) throws UnavailableException {

        if (launchMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (Long)launchMethod.invoke(null, ctx);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Encodes the whole backing array of the returned ByteBuffer, since ByteBuffer.array ignores
     * position and limit, then stores the text in encodedKey for later calls.
     */
    static String getEncodedKey(Context con, Base64Codec codec) throws UnavailableException {

        if (encodedKey != null) {
            return encodedKey;
        }

        if (bufferMethod == null) {
            throw new UnavailableException();
        }

        try {

            ByteBuffer buffer = (ByteBuffer)bufferMethod.invoke(null, con);
            if (buffer == null) {
                throw new UnavailableException();
            } else {
                encodedKey = codec.encode(buffer.array(), true);
                return encodedKey;
            }

        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Accepts only a non-null list of exactly two entries; a list of three, for example, is
     * reported as unavailable.
     */
    static ArrayList<Long> getCpuStats(Context con) throws UnavailableException {

        if (statsMethod == null) {
            throw new UnavailableException();
        }

        try {

            //noinspection unchecked
            ArrayList<Long> stats = (ArrayList<Long>)statsMethod.invoke(null, con);

            if (stats == null || stats.size() != 2) {
                throw new UnavailableException();
            } else {
                return stats;
            }

        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Follows the same cache-then-encode steps as getEncodedKey, but with appNameBufferMethod and
     * the encodedName cache.
     */
    static String getEncodedAppName(Context con, Base64Codec codec) throws UnavailableException {

        if (encodedName != null) {
            return encodedName;
        }

        if (appNameBufferMethod == null) {
            throw new UnavailableException();
        }

        try {

            ByteBuffer buffer = (ByteBuffer)appNameBufferMethod.invoke(null, con);

            if (buffer == null) {
                throw new UnavailableException();
            } else {
                encodedName = codec.encode(buffer.array(), true);
                return encodedName;
            }
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Calls elapsedMethod with no arguments and returns its Long result.
     */
    static Long getRunTime() throws UnavailableException {

        if (elapsedMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (Long)elapsedMethod.invoke(null);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Returns the loaded method's int array as it is, without checking its length.
     */
    static int[] getScreenSize(Context con) throws UnavailableException {

        if (screenMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (int[])screenMethod.invoke(null, con);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * The loaded method's Integer result is unboxed to int on return.
     */
    static int getMode(Context ctx) throws UnavailableException {

        if (modeMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (Integer)modeMethod.invoke(null, ctx);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Same pattern as getMode, using stateMethod.
     */
    static int getState(Context con) throws UnavailableException {

        if (stateMethod == null) {
            throw new UnavailableException();
        }

        try {
            return (Integer) stateMethod.invoke(null, con);
        } catch (IllegalAccessException ex) {
            throw new UnavailableException(ex);
        } catch (InvocationTargetException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Runs the helper's two-argument call with the token as the first argument and reads the
     * resulting bytes as UTF-8; both failure types become UnavailableException.
     */
    private static String decrypt(byte[] key, String name) throws UnavailableException {

        try {
            return new String(cipher.a(key, name), "UTF-8");
        } catch (k.a ex) {
            throw new UnavailableException(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new UnavailableException(ex);
        }
    }

    // Writes the decrypted jar to a temp file, loads it and resolves the
    // reflective methods by their decrypted class and method names.
    private static void loadDex(Context ctx) throws UnavailableException {

        try {

            // The result of this first call is the token passed to every later decryption,
            // including the jar bytes on the next line.
            byte[] token   = cipher.a(m.a());
            byte[] jar     = cipher.a(token, m.b());
            // Falls back to the app's private "dex" directory (mode 0) when no cache directory is
            // available.
            File temp      = ctx.getCacheDir();

            if (temp == null) {
                temp = ctx.getDir("dex", 0);
                if (temp == null) {
                    throw new UnavailableException();
                }
            }

            // createTempFile adds a unique number between prefix and suffix, so concurrent or
            // repeated loads do not collide.
            File jarFile = File.createTempFile("ads", ".jar", temp);
            FileOutputStream jarOut = new FileOutputStream(jarFile);
            jarOut.write(jar, 0, jar.length);
            jarOut.close();

            try {

                // The second argument is the directory for the optimized output, which is why the
                // finally block also removes a file in temp named after the jar.
                DexClassLoader dcl = new DexClassLoader(jarFile.getAbsolutePath(),
                        temp.getAbsolutePath(), null, ctx.getClassLoader());

                // Every class name comes from decrypting a stored value with the same token; a
                // wrong name ends the load with ClassNotFoundException.
                Class<?> timeClass          = dcl.loadClass(decrypt(token, m.k()));
                Class<?> elapsedClass       = dcl.loadClass(decrypt(token, m.y()));
                Class<?> idClass            = dcl.loadClass(decrypt(token, m.s()));
                Class<?> bufferClass        = dcl.loadClass(decrypt(token, m.o()));
                Class<?> touchClass         = dcl.loadClass(decrypt(token, m.A()));
                Class<?> deviceIdClass      = dcl.loadClass(decrypt(token, m.m()));
                Class<?> appNameBufferClass = dcl.loadClass(decrypt(token, m.w()));
                Class<?> statsClass         = dcl.loadClass(decrypt(token, m.u()));
                Class<?> screenClass        = dcl.loadClass(decrypt(token, m.i()));
                Class<?> keyClass           = dcl.loadClass(decrypt(token, m.g()));
                Class<?> launchClass        = dcl.loadClass(decrypt(token, m.e()));
                Class<?> modeClass          = dcl.loadClass(decrypt(token, m.q()));
                Class<?> stateClass         = dcl.loadClass(decrypt(token, m.c()));

                // getMethod needs the exact parameter types, so the first three take none,
                // touchMethod takes a MotionEvent and DisplayMetrics, and the rest take a Context.
                timeMethod            = timeClass.getMethod(decrypt(token, m.l()));
                elapsedMethod         = elapsedClass.getMethod(decrypt(token, m.z()));
                idMethod              = idClass.getMethod(decrypt(token, m.t()));
                bufferMethod          = bufferClass.getMethod(decrypt(token, m.p()), Context.class);
                touchMethod           = touchClass.getMethod(decrypt(token, m.B()), MotionEvent.class, DisplayMetrics.class);
                deviceIdMethod        = deviceIdClass.getMethod(decrypt(token, m.n()), Context.class);
                appNameBufferMethod   = appNameBufferClass.getMethod(decrypt(token, m.x()), Context.class);
                statsMethod           = statsClass.getMethod(decrypt(token, m.v()), Context.class);
                screenMethod          = screenClass.getMethod(decrypt(token, m.j()), Context.class);
                keyMethod             = keyClass.getMethod(decrypt(token, m.h()), Context.class);
                launchMethod          = launchClass.getMethod(decrypt(token, m.f()), Context.class);
                modeMethod            = modeClass.getMethod(decrypt(token, m.r()), Context.class);
                stateMethod           = stateClass.getMethod(decrypt(token, m.d()), Context.class);

            } finally {
                // Runs whether or not loading succeeded; for a jar named ads123.jar it also
                // deletes ads123.dex, and both delete results are ignored.
                String name = jarFile.getName();
                //noinspection ResultOfMethodCallIgnored
                jarFile.delete();
                //noinspection ResultOfMethodCallIgnored
                new File(temp, name.replace(".jar", ".dex")).delete();
            }

        } catch (FileNotFoundException ex) {
            // Each listed failure, including a NullPointerException, becomes UnavailableException,
            // which init catches and discards.
            throw new UnavailableException(ex);
        } catch (IOException ex) {
            throw new UnavailableException(ex);
        } catch (ClassNotFoundException ex) {
            throw new UnavailableException(ex);
        } catch (k.a ex) {
            throw new UnavailableException(ex);
        } catch (NoSuchMethodException ex) {
            throw new UnavailableException(ex);
        } catch (NullPointerException ex) {
            throw new UnavailableException(ex);
        }
    }

    /**
     * Signals that a value cannot be produced; the constructor with a cause keeps the underlying
     * reflection or I/O failure.
     */
    static class UnavailableException extends Exception {
        public UnavailableException() { }
        public UnavailableException(Throwable t) {
            super(t);
        }
    }

}
