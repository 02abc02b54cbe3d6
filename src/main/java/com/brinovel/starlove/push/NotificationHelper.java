/*
 * Creates the channel on Android O and later each time a helper is built. It then posts one
 * auto-cancelling notification per message, and a tap broadcasts the payload under the "param"
 * extra.
 */
package com.brinovel.starlove.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brinovel.starlove.R;

/**
 * Posts the notifications of push messages; a tap sends the payload to NotificationClickReceiver.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "push";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        // Keeps the application context, so the helper holds no activity or receiver context.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void notify(String title, String content, String payload) {
        Intent click = new Intent("com.brinovel.starlove.ACTION_NOTIFICATION");
        click.setClass(context, NotificationClickReceiver.class);
        click.putExtra("param", payload);
        // The current time, cast to int, is both the PendingIntent request code and the
        // notification id, so messages posted in different milliseconds get separate notifications
        // and payloads rather than replacing one another.
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
