/*
 * Robolectric tests of the services that AppActivity sets up: push tokens reaching native code,
 * analytics events, local notification alarms and remote config defaults. Each test builds a fresh
 * started activity and idles the main looper, and FirebaseMessageReceiver's native method is
 * replaced by the recording shadow in NativeCalls. Alarms and notifications are inspected through
 * Robolectric's AlarmManager and NotificationManager shadows, and the analytics stubs are checked
 * through the log.
 */
package com.torvatia.dressup.fashion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Push token, analytics events, local notifications and remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Messaging.class})
public class GameServicesTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // The recorded calls are static and would otherwise carry over from earlier tests.
        NativeCalls.calls.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Lets the startup work posted to the main looper, such as the remote config fetch, finish
        // before each test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushTokenReachesNativeCodeOnTheGLThreadInTheForegroundOrOnResume() throws InterruptedException {
        FirebaseMessageReceiver service = Robolectric.setupService(FirebaseMessageReceiver.class);
        service.onNewToken("t1");
        // An empty token leads to no native call.
        service.onNewToken("");
        controller.pause().stop();
        // Arrives while the activity is stopped, so it is held back instead of being passed on.
        service.onNewToken("t2");
        // Only t1 is recorded, and it has no off-thread suffix, so it ran on the GL thread.
        assertEquals("[nativeOnTokenRefresh(t1)]", NativeCalls.afterGLThread().toString());
        controller.restart().resume();
        // After resume, the held-back t2 is delivered as well.
        assertEquals("[nativeOnTokenRefresh(t1), nativeOnTokenRefresh(t2)]", NativeCalls.afterGLThread().toString());
    }

    @Test
    public void analyticsEventGoesToFacebookJoinedAndToFirebaseWithItsWellFormedParams() {
        // Facebook gets the name and the raw string joined by "_". Firebase keeps only the pairs
        // with exactly one "=": lvl=3 and coins=5 are kept, "bad" has none and x=1=2 has two, so
        // both are dropped.
        GameEvents.LogEvent("Win", "lvl=3;coins=5;bad;x=1=2");
        assertEquals("Win_lvl=3;coins=5;bad;x=1=2", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
        String firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(firebase, firebase.startsWith("Win ") && firebase.contains("lvl=3") && firebase.contains("coins=5"));
        assertFalse(firebase, firebase.contains("bad") || firebase.contains("x="));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @Test
    public void notificationAlarmIsSetWithItsMessageAndCancelledById() {
        // Cleared so the check below proves that Set creates the channel itself, rather than
        // relying on an earlier test having done so.
        LocalNotificationManager.notificationChannelCreation = false;
        // Read before Set, and the Robolectric clock does not advance unless idled, so the trigger
        // time is exactly now plus 60 seconds, which is 60_000 ms on the elapsed-realtime clock.
        long now = SystemClock.elapsedRealtime();
        LocalNotificationManager.Set("Come back", "GlamLand", 60, 7);

        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(LocalNotificationManager.CHANNEL_ID));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(now + 60_000, alarm.triggerAtTime);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Come back", broadcast.getStringExtra("message"));
        assertEquals("GlamLand", broadcast.getStringExtra("title"));
        // The id is passed along so that Remove can find the same alarm and the receiver can use
        // it as the notification id.
        assertEquals(7, broadcast.getIntExtra("id", 0));

        LocalNotificationManager.Remove(7);
        // Removing with id 7 cancels the alarm that Set scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmShowsTheNotificationOnlyInTheBackground() throws Exception {
        LocalNotificationManager.Set("Come back", "GlamLand", 60, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // While the activity is in the foreground, the alarm shows nothing.
        assertEquals(0, shadowOf(notifications).size());

        controller.pause().stop();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // The notification is posted under the alarm's id, 7.
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("GlamLand", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void remoteConfigGivesTheBundledDefaultsAfterTheFailedFetch() throws Exception {
        // Exactly one failed fetch is logged during setup, and that failure is what makes the
        // bundled defaults apply.
        assertEquals(1, ShadowLog.getLogsForTag("glamland-RCM").stream().filter(log -> log.msg.startsWith("Config fetch failed")).count());
        for (String name : new String[] {"DailyLoginBonus", "MagicSummon", "TournamentReward"}) {
            try (InputStream bundled = activity.getAssets().open("configs/" + name + ".json")) {
                assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), RemoteConfigManager.GetConfig(name));
            }
        }
        // A name with no config gives an empty string, not null.
        assertEquals("", RemoteConfigManager.GetConfig("Unknown"));
    }
}
