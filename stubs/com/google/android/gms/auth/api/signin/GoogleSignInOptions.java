/* Stand-in for Google sign-in (play-services-auth), a sign-in service that is not rebuilt here. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
