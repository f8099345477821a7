/*
 * Supplies remotely tuned game configs through Firebase Remote Config, wrapped in a lazily created
 * singleton. Initialize installs bundled JSON assets as in-app defaults for the daily login bonus,
 * magic summon and tournament reward keys, then fetches and activates server values. GetConfig
 * reads a key's active value and falls back to the bundled default when no fetched value is
 * active. Initialize reads assets and binds its listener through AppActivity.i(), so it must run
 * after the activity instance is set.
 */
package com.torvatia.dressup.fashion.game;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager {

    private final static String TAG = "glamland-RCM";
    private static RemoteConfigManager m_Instance;
    private FirebaseRemoteConfig m_FirebaseRemoteConfig;

    private final static String DAILY_LOGIN_BONUS = "DailyLoginBonus";
    private final static String MAGIC_SUMMON = "MagicSummon";
    private final static String TOURNAMENT_REWARD = "TournamentReward";


    public FirebaseRemoteConfig GetRemoteConfig() {
        return m_FirebaseRemoteConfig;
    }

    public RemoteConfigManager() {
        m_FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 12 * 60 * 60 = 43,200 seconds, so fetches repeated within twelve hours are served from
        // cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds( 12 * 60 * 60)
                .build();
        m_FirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public static RemoteConfigManager i() {
        if (m_Instance == null) {
            m_Instance = new RemoteConfigManager();
        }
        return m_Instance;
    }

    public String ReadJSONFromAsset(String location) {
        String json = null;
        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream is = AppActivity.i().getAssets().open(location)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at end of stream, then decodes the whole
            // buffer as UTF-8 at once, so multi-byte characters split across chunks still decode
            // correctly.
            for (int read; (read = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            json = out.toString("UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void Initialize() {
        //DefaultConfig
        Map<String, Object> appDefaults = new HashMap<>();
        appDefaults.put(DAILY_LOGIN_BONUS, ReadJSONFromAsset("configs/DailyLoginBonus.json"));
        appDefaults.put(MAGIC_SUMMON, ReadJSONFromAsset("configs/MagicSummon.json"));
        appDefaults.put(TOURNAMENT_REWARD, ReadJSONFromAsset("configs/TournamentReward.json"));
        m_FirebaseRemoteConfig.setDefaultsAsync(appDefaults);

        //FetchConfigs
        m_FirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(AppActivity.i(),
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The listener is bound to the activity, so it is dropped if the activity
                        // stops before the fetch completes.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Config params updated: " + task.getResult().booleanValue());
                            Log.d(TAG, RemoteConfigManager.i().GetRemoteConfig().getString(DAILY_LOGIN_BONUS));
                        } else {
                            Log.d(TAG, "Config fetch failed: " );
                        }
                    }
                });
    }

    public static String GetConfig(String configValue) {
        return i().GetRemoteConfig().getString(configValue);
    }
}
