/*
 * Watches connectivity broadcasts and calls AppActivity.onReconnect when the device comes back
 * online, acting only on state changes tracked in m_LastState.
 */
package com.torvatia.dressup.fashion.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Starting at true means the first broadcast while online changes nothing, and only a drop
     * followed by a return, false then true, triggers onReconnect.
     */
    private boolean m_LastState = true;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Treated as connected when there is no activity or the lookup throws, so those cases
        // never register a drop.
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

        if(m_LastState != connected) {
            m_LastState = connected;

            if(m_LastState){
                Log.d("Glamapp-Connection", "Connected to internet");
                AppActivity.i().onReconnect();
            }else{
                Log.d("Glamapp-Connection","Disconnected to internet");
            }
        }
    }
}
