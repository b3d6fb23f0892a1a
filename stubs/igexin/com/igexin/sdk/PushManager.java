// Stand-in for Getui com.igexin.sdk.PushManager (not served by any registry): registration, client id and the push on/off switch.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";
    static final String EXTRA_TASK_ID = "taskid";
    static final String EXTRA_MESSAGE_ID = "messageid";

    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<? extends Service> serviceClass) {
        pushService = serviceClass;
        context.startService(new Intent(context, serviceClass));
    }

    /** Remembers the app's intent service and hands it this device's client id (made once, then kept). */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
        SharedPreferences sp = prefs(context);
        String cid = sp.getString(EXTRA_CLIENT_ID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(EXTRA_CLIENT_ID, cid).apply();
        }
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_CLIENT_ID, cid));
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", false).apply();
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("pushOn", true);
    }

    /** Plays the push cloud: sends a pass-through payload to the push service started by initialize. */
    public void deliver(Context context, byte[] payload) {
        if (pushService == null) return;
        context.startService(new Intent(context, pushService).putExtra(EXTRA_PAYLOAD, payload));
    }

    /** Called by the push service for each payload received: reaches the app only while push is on. */
    void dispatch(Context context, byte[] payload) {
        if (intentService == null || !isPushTurnedOn(context)) return;
        context.startService(new Intent(context, intentService)
                .putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_TASK_ID, UUID.randomUUID().toString())
                .putExtra(EXTRA_MESSAGE_ID, UUID.randomUUID().toString()));
    }
}
