/*
 * Signs the player in to Google Play Games through a lazily created singleton that wraps one
 * GoogleSignInClient. Initialize must run first, because onStart, the retry in
 * HasSilentSignInFailed and the result handler all use m_SignInClient. onStart tries a silent
 * sign-in. When that fails while online, it opens the interactive screen with RC_SIGN_IN, and the
 * result passed to onActivityResult clears the failure on success. m_SilentSignInFailed is the
 * state these paths share. HasSilentSignInFailed reads it and also starts a new attempt whenever
 * it is true.
 */
package com.torvatia.dressup.fashion.game.external;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torvatia.dressup.fashion.game.AppActivity;
import com.torvatia.dressup.fashion.game.PlatformManager;

/**
 * Google Play Games sign-in for AppActivity. A failed silent sign-in is remembered, so that
 * AppActivity.onReconnect can retry it.
 */
public class GooglePlay {

    private final static String TAG = "glamland-GooglePlay";
    /**
     * Marks the interactive sign-in's result, and onActivityResult ignores every other request
     * code.
     */
    private final static int RC_SIGN_IN = 9001;
    private static GooglePlay m_Instance;
    private GoogleSignInClient m_SignInClient;
    private boolean m_SilentSignInFailed = false;

    /**
     * The one instance is kept for the whole process, so the failure flag carries over to a newly
     * created AppActivity.
     */
    public static GooglePlay i() {
        if (m_Instance == null) {
            m_Instance = new GooglePlay();
        }
        return m_Instance;
    }

    public void Initialize() {
        // Needs AppActivity.i() to be set already; until this runs, m_SignInClient is null.
        m_SignInClient = GoogleSignIn.getClient(AppActivity.i(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public void onStart() {
        SignInSilently();
    }

    /**
     * A failure is remembered and, while online, opens the interactive sign-in.
     */
    private void SignInSilently() {
        // The listener is tied to the activity, so it runs on the main thread and the Task API
        // drops it once the activity stops.
        m_SignInClient.silentSignIn().addOnCompleteListener(AppActivity.i(),
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        // Set before branching, so a success also clears a failure left by an
                        // earlier attempt.
                        m_SilentSignInFailed = !task.isSuccessful();
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Silent sign-in successful: " + task.getResult().getDisplayName());
                        } else {
                            Log.d(TAG, "Silent sign-in failed");
                            // Offline, no screen opens and the flag stays true, which lets a later
                            // HasSilentSignInFailed call try again.
                            if (PlatformManager.IsConnected()) {
                                AppActivity.i().startActivityForResult(m_SignInClient.getSignInIntent(), RC_SIGN_IN);
                            }
                        }
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        // resultCode is not checked; the task alone decides the outcome, and a failure leaves the
        // flag as it was.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        if (task.isSuccessful()) {
            Log.d(TAG, "Sign-in successful: " + task.getResult().getDisplayName());
            m_SilentSignInFailed = false;
        } else {
            Log.d(TAG, "Sign-in failed: " + task.getException());
        }
    }

    /**
     * Whether the last silent sign-in failed. When it had, the silent sign-in is started again.
     */
    public boolean HasSilentSignInFailed() {
        // Read before the retry, because the retry's callback rewrites the flag later, so the
        // caller gets the state from before this call.
        boolean failed = m_SilentSignInFailed;
        if (failed) {
            SignInSilently();
        }
        return failed;
    }
}
