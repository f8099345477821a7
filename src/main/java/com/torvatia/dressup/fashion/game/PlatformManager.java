/*
 * Static helpers the game calls for device and app details: a persistent device id, connectivity,
 * vibration, version name and code, model name, clipboard copy and total RAM. Most resolve the
 * current activity through Cocos2dxHelper, and several fall back to a default when a lookup fails.
 */
package com.torvatia.dressup.fashion.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PlatformManager {

    public static String DeviceID() {
        String deviceId = Settings.Secure.getString(Cocos2dxHelper.getActivity().getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        // Fall back to a stored random id when the Android id is missing or a known shared value
        if ("9774d56d682e549c".equals(deviceId) || deviceId == null || deviceId.isEmpty()) {
            // The generated id is stored under DEVICE_ID_KEY, so later calls on this install
            // return the same value instead of a new UUID.
            String storedId = Cocos2dxHelper.getStringForKey(DEVICE_ID_KEY, "");
            if (!storedId.isEmpty()) {
                return storedId;
            }
            deviceId = UUID.randomUUID().toString();
            Cocos2dxHelper.setStringForKey(DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    public static boolean IsConnected() {
        // Defaults to connected when no activity exists or the lookup throws; only a missing or
        // unconnected active network yields false.
        boolean connected = true;
        Activity activity = Cocos2dxHelper.getActivity();
        if (activity != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    connected = networkInfo != null && networkInfo.isConnected();
                }
            } catch (Exception e) {

            }
        }

        return connected;
    }

    public static void Vibrate() {

        Activity activity = Cocos2dxHelper.getActivity();
        if (activity != null) {
            try {
                Vibrator v = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null & v.hasVibrator()) {
                    // Vibrates for 600 milliseconds.
                    v.vibrate( 600 );
                }
            }
            catch(Exception e) {
                Log.e("VibratorError", e.getMessage());
            }
        }
    }

    public static String BuildVersion() {
        // Returned when the package lookup fails, just as 0 is for the version code below.
        String version = "1";
        Activity activity = Cocos2dxHelper.getActivity();
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) { }
        return version;
    }

    public static int BuildVersionCode() {
        int versionCode = 0;
        Activity activity = Cocos2dxHelper.getActivity();
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) { }
        return versionCode;
    }

    public static String GetDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker, e.g. maker "Acme" with model "Phone 5" gives "Acme Phone 5",
        // while model "Acme Phone 5" is returned as is; the check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static final String DEVICE_ID_KEY = "GL:did";

    public static void CopyToClipboard(final String text) {
        // Posted to the UI thread, so the copy happens later, after this method returns.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) AppActivity.i().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("glamland-clipboard", text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    public static int GetDeviceRAM() {
        ActivityManager activityManager = (ActivityManager) AppActivity.i().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to whole mebibytes, truncating, e.g. 4,294,967,296 bytes gives 4096.
        return (int)(memoryInfo.totalMem / 1048576.0);
    }
}
