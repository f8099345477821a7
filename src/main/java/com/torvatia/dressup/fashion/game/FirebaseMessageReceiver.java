package com.torvatia.dressup.fashion.game;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FirebaseMessageReceiver extends FirebaseMessagingService {


    private static final String TAG = "glamland-FMC";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is only handled when the game activity exists.
        if(token != null && !token.isEmpty() && Cocos2dxHelper.getActivity() != null) {
            Log.d(TAG, "Refreshed token: " + token);
            // In the background the token is dropped here and not passed to native code later.
            if(AppActivity.isAppInForeground()) nativeOnTokenRefresh(token);
        }
    }
    private native void nativeOnTokenRefresh(String pushToken);
}
