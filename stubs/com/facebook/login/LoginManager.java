/*
 * Stand-in for Facebook's login SDK (com.facebook.login), a sign-in service that is not rebuilt here.
 * The sign-in screen is opened for a result; the result carries the token and the player's profile as
 * extras (token, id, first_name, last_name, email) or an error extra.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final int REQUEST_CODE = 0xFB;
    private static final String[] PROFILE_FIELDS = {"id", "first_name", "last_name", "email"};
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            String token = data == null ? null : data.getStringExtra("token");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token, profile(data));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("The sign-in returned no token"));
            }
        });
    }

    private static JSONObject profile(Intent data) {
        JSONObject profile = new JSONObject();
        try {
            for (String field : PROFILE_FIELDS) {
                if (data.hasExtra(field)) {
                    profile.put(field, data.getStringExtra(field));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return profile;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the current token is cleared here; the real SDK's logOut also clears the current
     * Profile and authentication token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
