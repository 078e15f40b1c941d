// Stand-in for Google Play services' InstanceIDListenerService, which no open registry serves:
// only the members this project calls. Play services itself calls onTokenRefresh on a device.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when the token must be fetched again; does nothing here. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
