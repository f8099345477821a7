/*
 * Sends game analytics events to both Facebook and Firebase through a lazily created singleton
 * that holds one logger of each kind. The loggers are built from AppActivity.i(), so the first i()
 * call must come after AppActivity.onCreate sets its instance, as AppActivity does when it calls
 * i() during startup.
 */
package com.torvatia.dressup.fashion.game;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GameEvents {

    private final static String TAG = "GameEvents";

    private AppEventsLogger m_FacebookAnalytics;
    private FirebaseAnalytics m_FirebaseAnalytics;
    private static GameEvents m_Instance;

    public GameEvents() {
        if(AppActivity.i() != null) {
            m_FacebookAnalytics = AppEventsLogger.newLogger(AppActivity.i());
            m_FirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.i());
        }
    }

    public static GameEvents i() {
        if (m_Instance == null) {
            m_Instance = new GameEvents();
        }
        return m_Instance;
    }

    public AppEventsLogger GetFacebookAnalytics() {
        return m_FacebookAnalytics;
    }

    public FirebaseAnalytics GetFirebaseAnalytics() {
        return m_FirebaseAnalytics;
    }

    public static void LogEvent(String eventName, String eventValue) {
        LogFacebookEvent(eventName, eventValue);
        LogFirebaseEvent(eventName, eventValue);
    }

    //Facebook
    public static void LogFacebookEvent(String eventName, String eventValue) {
        // The value is folded into the event name, e.g. ("level", "3") logs "level_3".
        i().GetFacebookAnalytics().logEvent(eventName + "_" + eventValue);
    }

    //Google Firebase
    public static void LogFirebaseEvent(String eventName, String eventValue) {
        // eventValue is read as ";"-separated key=value pairs, e.g. "level=3;mode=easy" becomes
        // params level and mode; a piece like "a=b=c" or "flag" does not split into exactly two
        // parts and is dropped.
        String[] paramsVal = eventValue.split(";");
        Bundle params = null;

        if(paramsVal.length > 0) {
            params = new Bundle();
            for(int i = 0; i < paramsVal.length; i++) {
                String[] val = paramsVal[i].split("=");
                if(val.length == 2)
                    params.putString(val[0], val[1]);
            }
        }

        i().GetFirebaseAnalytics().logEvent(eventName, params);
    }
}
