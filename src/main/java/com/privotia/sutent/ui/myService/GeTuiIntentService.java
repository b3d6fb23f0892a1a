package com.privotia.sutent.ui.myService;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.privotia.sutent.myView.XiaoXiUtils;
import com.privotia.xxllibrary.myUtils.MessageEvent;
import com.privotia.xxllibrary.myUtils.MessageEvent2;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;

/**
 * Receives the push callbacks: the client id goes to MessageFragment (MessageEvent2), which saves
 * and uploads it; a pass-through message is shown as a notification and reloads the message list
 * (MessageEvent).
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        EventBus.getDefault().post(new MessageEvent2(clientid));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            XiaoXiUtils.sendNotification(context, title, new String(payload, Charset.forName("UTF-8")), android.R.drawable.stat_notify_chat);
        }
        EventBus.getDefault().post(new MessageEvent());
    }
}
