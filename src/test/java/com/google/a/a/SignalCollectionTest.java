/*
 * Checks under Robolectric that both entry points of the collector built by f.a yield URL-safe
 * Base64 holding a single pair, key 2 with the version. assertOnlyVersion undoes the encoding and
 * reads back in the layout KeyValueWriter writes: one key byte, then a two-byte length and the
 * UTF-8 text.
 */
package com.google.a.a;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignalCollectionTest {

    /** Without the hidden payload only the version can be read; every other key is skipped. */
    private static void assertOnlyVersion(String encoded, String version) throws Exception {
        // The URL_SAFE flag matches the url-safe encoding d applies; for "4.5.6" the payload is 1
        // + 2 + 5 = 8 bytes.
        byte[] bytes = Base64.decode(encoded, Base64.URL_SAFE);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        assertEquals(2, in.readByte());
        assertEquals(version, in.readUTF());
        // Zero bytes left proves no further key was written after the version.
        assertEquals(0, in.available());
    }

    @Test
    public void bothEntriesSkipWhatCannotBeRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        f collector = f.a("4.5.6", context);

        assertOnlyVersion(collector.a(context), "4.5.6");
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0);
        // The touch entry stores the event before collecting, yet must still give the same single
        // pair.
        assertOnlyVersion(collector.a(context, touch), "4.5.6");
    }
}
