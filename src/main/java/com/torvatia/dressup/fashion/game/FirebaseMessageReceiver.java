package com.torvatia.dressup.fashion.game;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.concurrent.atomic.AtomicReference;

public class FirebaseMessageReceiver extends FirebaseMessagingService {


    private static final String TAG = "glamland-FMC";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The latest token not yet passed to native code; AppActivity.onResume sends it. */
    private static final AtomicReference<Runnable> s_PendingToken = new AtomicReference<>();

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        if(token != null && !token.isEmpty()) {
            Log.d(TAG, "Refreshed token: " + token);
            s_PendingToken.set(new Runnable() {
                @Override
                public void run() {
                    nativeOnTokenRefresh(token);
                }
            });
            // Sent now only while the game activity exists and is in the foreground.
            if(Cocos2dxHelper.getActivity() != null && AppActivity.isAppInForeground()) SendPendingToken();
        }
    }

    /** Passes the pending token, if any, to native code on the GL thread. */
    static void SendPendingToken() {
        Runnable pending = s_PendingToken.getAndSet(null);
        if(pending != null) Cocos2dxHelper.runOnGLThread(pending);
    }
    private native void nativeOnTokenRefresh(String pushToken);
}
