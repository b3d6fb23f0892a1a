package com.privotia.sutent.myView;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.privotia.sutent.ui.activitys.LoginActivity;

public class XiaoXiUtils {
    /**
     * smallIcon is the small icon resource, not the notification id. The notification is always
     * posted as id 1, so each call replaces the previous one.
     */
    public static void sendNotification(Context context, String title, String message, int smallIcon) {
        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化Notification.Builder并设置相关属性
        Notification.Builder builder = new Notification.Builder(context);
        //设置内容、标题和小图标
        builder.setContentText(message);
        builder.setContentTitle(title);
        // Must be a valid drawable resource id.
        builder.setSmallIcon(smallIcon);
        //设置状态栏提示文字
        builder.setTicker("新消息");
        // 侧滑清除
        builder.setAutoCancel(true);
        //首先获取系统的当前时间
        long when = System.currentTimeMillis();
        builder.setWhen(when);//设置时间发生时间
        //创建通知时发送的信息
        Intent notificationIntent = new Intent(context, LoginActivity.class);
        //添加动作标识符
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping opens LoginActivity. Request code 0 means every call shares one PendingIntent.
        builder.setContentIntent(pendingIntent);
        //获取Notification
        Notification notification = builder.build();//需要最低API’16’

        //设置震动
        notification.vibrate = new long[]{0, 1000, 1000, 1000};
        //设置三色灯
        notification.ledARGB = 0xff00ff00;
        // LED pattern is 1000 ms on, 1000 ms off. The vibrate pattern above waits 0 ms, then goes
        // 1000 ms on, 1000 ms off, 1000 ms on.
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        //设置声音
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        notification.sound = uri;

        //设置默认声音/震动/灯光
        notification.defaults = Notification.DEFAULT_ALL;

        //发送通知
        notifyManager.notify(1, notification);
    }

}
