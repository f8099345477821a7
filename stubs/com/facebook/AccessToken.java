/*
 * Stand-in for Facebook's login SDK (com.facebook), a sign-in service that is not rebuilt here: the
 * current token, with the profile that the sign-in screen returned beside it.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken current;
    private final String token;
    final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
