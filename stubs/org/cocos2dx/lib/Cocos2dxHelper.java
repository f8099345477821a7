/*
 * Stand-in for the cocos2d-x engine's helper (org.cocos2dx.lib), which is not rebuilt here. One thread
 * of its own stands in for the engine's GL thread; values are kept in the app's SharedPreferences.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {

    static Activity activity;
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Activity getActivity() {
        return activity;
    }

    /** Queues the runnable, in order, on the stand-in GL thread. */
    public static void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }

    private static SharedPreferences preferences() {
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
