// Stand-in for the Getui push service base (not served by any registry): holds the push "connection" and passes payloads on.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PushManager.EXTRA_PAYLOAD)) {
            PushManager.getInstance().dispatch(this, intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
