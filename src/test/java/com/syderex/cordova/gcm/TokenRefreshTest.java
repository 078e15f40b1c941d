/*
 * Drives the token refresh path and the registration service under Robolectric, sharing state only
 * through the default SharedPreferences. The refresh tests expect GPPInstanceIDListenerService to
 * set REFRESH_TOKEN and start GPPRegistrationIntentService with the stored SENDER_ID, or to do
 * neither when none is stored. The last test runs the registration service directly and expects it
 * to keep the sender and token and clear the flag.
 */
package com.syderex.cordova.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences file the registration service opens through its own context.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private void refresh() {
        // The service is created but onTokenRefresh is called by hand, since nothing in the test
        // triggers it.
        Robolectric.buildService(GPPInstanceIDListenerService.class).create().get().onTokenRefresh();
    }

    @Test
    public void refreshWithStoredSenderStartsRegistration() {
        preferences.edit().putString("SENDER_ID", "sender-1").apply();

        refresh();

        assertTrue(preferences.getBoolean("REFRESH_TOKEN", false));
        // Returns the intent recorded by startService rather than running the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("sender-1", started.getStringExtra("SENDER_ID"));
        // Resolving the intent confirms it targets the registration service, not just that some
        // service was started.
        ResolveInfo target = app.getPackageManager().resolveService(started, 0);
        assertEquals(GPPRegistrationIntentService.class.getName(), target.serviceInfo.name);
    }

    @Test
    public void refreshWithoutSenderStartsNothing() {
        refresh();

        assertNull(shadowOf(app).getNextStartedService());
        // The flag must be absent, not merely false, so nothing is written when no sender is
        // stored.
        assertFalse(preferences.contains("REFRESH_TOKEN"));
    }

    @Test
    public void registrationKeepsSenderAndTokenAndClearsRefresh() {
        // Preset to true so that the assertion below shows the service cleared it.
        preferences.edit().putBoolean("REFRESH_TOKEN", true).apply();
        Intent intent = new Intent(app, GPPRegistrationIntentService.class).putExtra("SENDER_ID", "sender-2");

        // handleIntent runs onHandleIntent synchronously with this intent on the test thread.
        Robolectric.buildIntentService(GPPRegistrationIntentService.class, intent).create().handleIntent();

        assertEquals("sender-2", preferences.getString("SENDER_ID", null));
        // The InstanceID used returns a new random token on each call, so only its presence can be
        // asserted.
        assertNotNull(preferences.getString("TOKEN", null));
        assertFalse(preferences.getBoolean("REFRESH_TOKEN", true));
    }
}
