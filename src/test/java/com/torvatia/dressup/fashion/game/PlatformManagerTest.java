/*
 * Robolectric tests of PlatformManager's static device helpers, each run against a freshly set-up
 * AppActivity. They set device state through Settings and Robolectric's Build, connectivity,
 * vibrator, clipboard and ActivityManager shadows, then compare what the helpers return or do. The
 * expectations cover the device id with its stored fallback, connectivity, vibration length, the
 * manifest's version, the model name, the clipboard and RAM in MiB.
 */
package com.torvatia.dressup.fashion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** The device calls that the game's native code makes. */
@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

    private AppActivity activity;

    @Before
    public void start() {
        // A new activity for each test gives PlatformManager a current context.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceIdIsTheAndroidIdElseAStoredRandomId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", PlatformManager.DeviceID());

        // DeviceID rejects this ANDROID_ID and returns a random id instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String random = PlatformManager.DeviceID();
        assertNotEquals("9774d56d682e549c", random);
        // The random id is stored under DEVICE_ID_KEY.
        assertEquals(random, Cocos2dxHelper.getStringForKey(PlatformManager.DEVICE_ID_KEY, ""));
        // A second call reuses the stored id instead of making a new one.
        assertEquals(random, PlatformManager.DeviceID());
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        // Robolectric starts with an active, connected network.
        assertTrue(PlatformManager.IsConnected());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(PlatformManager.IsConnected());
    }

    @Test
    public void vibrateVibratesFor600Milliseconds() {
        PlatformManager.Vibrate();
        assertEquals(600, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void buildVersionComesFromTheManifest() {
        assertEquals("3.5.4", PlatformManager.BuildVersion());
        // Both values come from the manifest: version name 3.5.4 and version code 35004.
        assertEquals(35004, PlatformManager.BuildVersionCode());
    }

    @Test
    public void deviceModelIsPrefixedByTheMakerUnlessItStartsWithIt() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X5");
        // "Acme X5" already starts with the maker, so it is returned unchanged; "Z1" does not, so
        // it becomes "Acme Z1", joined by a space.
        assertEquals("Acme X5", PlatformManager.GetDeviceModel());
        ShadowBuild.setModel("Z1");
        assertEquals("Acme Z1", PlatformManager.GetDeviceModel());
    }

    @Test
    public void copyToClipboardPutsTheTextOnTheClipboard() {
        PlatformManager.CopyToClipboard("invite-42");
        // Runs anything the copy queued on the main looper before the clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceRamIsTotalMemoryInMiB() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 GiB is 3,221,225,472 bytes, and dividing by 1024 * 1024 gives 3072 MiB.
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals(3072, PlatformManager.GetDeviceRAM());
    }
}
