package com.syderex.cordova.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Fetches a token for the sender ID it is started with and keeps both; a kept token ends a
 * refresh.
 */
public class GPPRegistrationIntentService extends IntentService {
    private static final String TAG = "GPPRegIntentService";

    public GPPRegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing extra gives null, which is passed on to getToken as the sender.
        String senderId = intent.getStringExtra("SENDER_ID");

        try {
            // onHandleIntent runs on the worker thread, so a blocking token request does not stall
            // the main thread.
            String token = InstanceID.getInstance(this).getToken(senderId, "GCM");
            // One apply writes sender, token and the cleared flag together, so they never land
            // apart.
            preferences.edit()
                    .putString("SENDER_ID", senderId)
                    .putString("TOKEN", token)
                    .putBoolean("REFRESH_TOKEN", false)
                    .apply();
        } catch (IOException e) {
            // The refresh flag stays set, so the next refresh tries again.
            Log.d(TAG, "Registration failed: " + e);
        }
    }
}
