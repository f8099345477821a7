/*
 * Hosts the Cocos2d-x game and ties platform services to its lifecycle. onCreate publishes the
 * instance through i(). Only when the activity is the task root does it go on to register a
 * connectivity receiver and start Google Play, analytics, remote config and Facebook login; Google
 * Play and Facebook login results arrive through onActivityResult. A static foreground flag is set
 * in onStart and onResume and cleared in onPause, onStop and onDestroy. The push-token and
 * notification receivers read it to decide whether to act now.
 */
package com.torvatia.dressup.fashion.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.torvatia.dressup.fashion.game.external.GooglePlay;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public final static String TAG = "GlamLand";
    private static AppActivity instance = null;

    public static AppActivity i() {
        return instance;
    }

    private static boolean appInForeground = false;
    private NetworkChangeReceiver m_NetworkChangeReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so GameEvents and RemoteConfigManager, built below, find a
        // non-null activity through i().
        instance = this;
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // A non-root copy skips all service setup, so its m_NetworkChangeReceiver stays null and
        // onDestroy skips unregistering.
        if (!isTaskRoot()) {
            return;
        }

        registerReceiver(m_NetworkChangeReceiver = new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        GooglePlay.i().Initialize();
        GameEvents.i();
        RemoteConfigManager.i().Initialize();
        FacebookManager.init(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        GooglePlay.i().onActivityResult(requestCode, resultCode, intent);
        FacebookManager.callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GooglePlay.i().onStart();
        appInForeground = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        appInForeground = true;
        // Sends a push token that arrived while the game was in the background.
        FirebaseMessageReceiver.SendPendingToken();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        appInForeground = false;
        if (m_NetworkChangeReceiver != null) unregisterReceiver(m_NetworkChangeReceiver);
        GameOnDestroy();
    }

    /**
     * Called by NetworkChangeReceiver when connectivity returns after a loss.
     */
    public void onReconnect() {
        GooglePlay.i().HasSilentSignInFailed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        appInForeground = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        appInForeground = false;
    }


    public static boolean isAppInForeground() {
        return appInForeground;
    }


    private static native void GameOnDestroy();

}
