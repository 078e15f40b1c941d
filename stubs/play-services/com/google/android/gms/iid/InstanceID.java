// Stand-in for Google Play services' InstanceID, which no open registry serves: only the members
// this project calls. It issues a new random token on each request instead of asking Google.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * Never throws here, unlike Play services.
     */
    public String getToken(String senderId, String scope) throws IOException {
        return senderId + ":" + scope + ":" + UUID.randomUUID();
    }
}
