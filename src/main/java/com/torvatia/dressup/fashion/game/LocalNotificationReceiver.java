/*
 * Turns an alarm broadcast from LocalNotificationManager into a system notification, using the
 * message, title and id extras it carries. It does nothing while the game activity exists and is
 * in the foreground. Otherwise, tapping the notification opens AppActivity with the same extras.
 */
package com.torvatia.dressup.fashion.game;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "glamland-NotificationManager";
    /**
     * Must match LocalNotificationManager.CHANNEL_ID, the channel that class creates.
     */
    static final String CHANNEL_ID = "TorvaTia";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Notification received");
        if(AppActivity.i() != null && AppActivity.isAppInForeground()) {
            Log.d(TAG, "onReceive app is in foreground");
            return;
        }
        Bundle bundle = intent.getExtras();

        Intent activityIntent = new Intent(context, AppActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running AppActivity instead of stacking a new one on
        // top.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.putExtras(bundle);

        // The id serves as both request code and notification id, so a second notification with
        // the same id replaces the first instead of appearing beside it.
        int id = bundle.getInt("id");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(activityIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(bundle.getString("title"))
                .setContentText(bundle.getString("message"))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(bundle.getString("message")))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
