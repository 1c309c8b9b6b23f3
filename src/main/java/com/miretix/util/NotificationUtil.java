/*
 * Shows a notification whose content is a RemoteViews built from a layout resource. setBuilder
 * must run before send. Callers change views through getRemoteViews and then call send again with
 * the same id to update what is shown.
 */
package com.miretix.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/** 自定义布局的通知 */
public class NotificationUtil {
    private final Context context;
    private final NotificationManager manager;
    private final RemoteViews remoteViews;
    /**
     * Stays null until setBuilder; send before that throws.
     */
    private NotificationCompat.Builder builder;

    public NotificationUtil(Context context, int layoutId) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    /**
     * @param autoCancel 点击后消失
     * @param ongoing    常驻
     * @param channelId  通知渠道
     */
    public void setBuilder(boolean autoCancel, boolean ongoing, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, notifications need a channel, so one is created with the id as
            // its name and low importance.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContent(remoteViews)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true);
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void send(int id) {
        manager.notify(id, builder.build());
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
