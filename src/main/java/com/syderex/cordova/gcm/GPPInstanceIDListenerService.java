/*
 * Handles instance ID token refresh by setting a REFRESH_TOKEN flag in default shared preferences
 * and starting GPPRegistrationIntentService with the stored sender ID.
 */
package com.syderex.cordova.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GPPInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "GPPInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        Context context = getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String senderId = preferences.getString("SENDER_ID", null);

        // Without a stored sender ID nothing happens; otherwise the flag is applied before the
        // registration service is started.
        if (senderId != null) {
            preferences.edit().putBoolean("REFRESH_TOKEN", true).apply();

            Intent intent = new Intent(this, GPPRegistrationIntentService.class);
            intent.putExtra("SENDER_ID", senderId);
            startService(intent);
        }
    }
}
