/*
 * Runs as a started, non-bindable service that puts itself in the foreground with a persistent
 * notification. On Android O and later, it creates a low-importance channel before building the
 * notification, and the notification is tied to that channel's id. Touching the notification fires
 * the PendingIntent built in getNotification.
 */
package com.velsarix.ihycDriver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.view.activity.LoginActivity;

public class NotificationService extends Service {
    private PendingIntent pendingIntent;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 onward, so the channel is created only
        // there. It must exist before startForeground posts a notification that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Demo", "应用包名demo", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }

        // A foreground notification id must be non-zero, so 1 is used. START_STICKY asks the
        // system to recreate the service if it is killed.
        startForeground(1, getNotification());
        return START_STICKY;
    }

    private Notification getNotification() {
        Intent intentMain = new Intent(this, LoginActivity.class);
        try {
            // Request code 0 together with FLAG_CANCEL_CURRENT replaces any earlier matching
            // PendingIntent. FLAG_IMMUTABLE stops other apps from altering the intent it carries.
            pendingIntent = PendingIntent.getActivity(this, 0, intentMain,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            // If creation throws, pendingIntent keeps its previous value, which is null on first
            // use. The builder then receives that value.
            Log.e("123", "0");
        }
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //添加动作，打开设置界面
        intentMain.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intentMain.setData(Uri.fromParts("package", "应用包名", null));
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.mipmap.logo)
                .setContentIntent(pendingIntent)
                .setContentTitle("\"新路带司机端\"正在运行")
                .setContentText("触摸即可了解详情或停止应用");
        // setChannelId only exists from API 26 onward, so it is guarded the same way the channel
        // creation is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("Demo");
        }
        return builder.build();
    }

}
