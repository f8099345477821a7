/*
 * Stand-in for Google sign-in (play-services-auth), a sign-in service that is not rebuilt here. The
 * sign-in screen's result carries the account's id and display name as extras; the last signed-in
 * account is kept in SharedPreferences.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    private static Context context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
    }

    /** This device's last signed-in account, or null when there is none. */
    static GoogleSignInAccount lastAccount() {
        String id = preferences().getString(EXTRA_ID, null);
        return id == null ? null : new GoogleSignInAccount(id, preferences().getString(EXTRA_DISPLAY_NAME, null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_DISPLAY_NAME));
        preferences().edit()
                .putString(EXTRA_ID, account.getId())
                .putString(EXTRA_DISPLAY_NAME, account.getDisplayName())
                .apply();
        return Tasks.forResult(account);
    }
}
