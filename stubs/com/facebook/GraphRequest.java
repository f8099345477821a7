/*
 * Stand-in for Facebook's Graph API (com.facebook), which can't be reached here. A "me" request is
 * answered on the main looper from the profile that the token's sign-in returned: each requested field
 * that it holds, or a null object and an error without a token.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookException("An access token is required")));
                return;
            }
            JSONObject object = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "").split(",")) {
                    if (accessToken.profile.has(field)) {
                        object.put(field, accessToken.profile.get(field));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(object, new GraphResponse(null));
        });
    }
}
