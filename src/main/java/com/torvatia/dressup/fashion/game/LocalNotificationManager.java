/*
 * Schedules and cancels local notifications by arming AlarmManager alarms that broadcast to
 * LocalNotificationReceiver, which builds the visible notification. Each notification is keyed by
 * its int id, used as the PendingIntent request code so Set and Remove address the same alarm.
 * Both calls first make sure the notification channel exists and need AppActivity.i() to be
 * non-null.
 */
package com.torvatia.dressup.fashion.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class LocalNotificationManager {
    private final static String TAG = "glamland-NotificationManager";
    static final String CHANNEL_ID = "TorvaTia";
    static final String CHANNEL_NAME = "TorvaTia";
    static final String CHANNEL_DESCRIPTION = "TorvaTia game";
    /**
     * Set only after a channel is created, so below Android O it stays false and each call checks
     * the version again.
     */
    static boolean notificationChannelCreation = false;

    public static void setNotificationChannel() {
        if(!notificationChannelCreation) {
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.setDescription(CHANNEL_DESCRIPTION);

                NotificationManager notificationManager = AppActivity.i().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
                notificationChannelCreation = true;
            }
        }
    }

    public static void Set(String msg, String title, int seconds, int id) {
        Log.v(TAG, "Setting a notification after " + seconds + " seconds");

        setNotificationChannel();

        Activity activity = AppActivity.i();
        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        intent.putExtra("message", msg);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Setting an alarm for an id that already has one replaces the earlier alarm, and
        // FLAG_UPDATE_CURRENT swaps in the new title and message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // 1000L widens to long before multiplying; an int product would overflow past about
        // 2,147,483 seconds.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + (seconds * 1000L),
                pendingIntent
        );
    }

    public static void Remove(int id) {
        Log.d(TAG, "Remove " + id);

        setNotificationChannel();
        Activity activity = AppActivity.i();
        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        intent.putExtra("id", id);

        // Extras take no part in PendingIntent matching, so this intent with the same component
        // and request code matches the one from Set and cancels its alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
