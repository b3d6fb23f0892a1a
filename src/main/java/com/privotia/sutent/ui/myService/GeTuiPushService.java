package com.privotia.sutent.ui.myService;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, started by PushManager.initialize; the SDK base keeps the push
 * connection.
 */
public class GeTuiPushService extends PushService {
}
