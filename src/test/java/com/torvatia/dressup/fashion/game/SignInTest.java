/*
 * Robolectric tests of sign-in that drive the screens the activity opens for a result and then
 * feed their answers back. The Facebook tests use the stub LoginManager and AccessToken, with the
 * native callbacks recorded by NativeCalls.Facebook, and check the native call that each outcome
 * produces. The Google Play tests rely on the silent sign-in that fails at startup when no account
 * is stored, which queues the Google screen. They also use setOnline and connectivity broadcasts
 * to check when a failed sign-in is retried.
 */
package com.torvatia.dressup.fashion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.torvatia.dressup.fashion.game.external.GooglePlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Facebook sign-in, silent sign-in and sign-out; Google Play sign-in; reconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Facebook.class})
public class SignInTest {

    private AppActivity activity;

    @Before
    public void start() {
        NativeCalls.calls.clear();
        // The stub keeps the current token in a static field, so a token left over from an earlier
        // test would change the outcome.
        AccessToken.setCurrentAccessToken(null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the startup silent sign-in fail and queue the Google screen, which the tests either
        // read or discard.
        ShadowLooper.idleMainLooper();
    }

    private ShadowActivity.IntentForResult nextScreen() {
        // Idles first so that posted starts have happened; each call takes one queued screen, or
        // gives null when none is queued.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void setOnline(boolean online) {
        // Setting no network info is what counts as offline here.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED)
                : null);
    }

    /** The Facebook sign-in screen opened by CPPFunc_SignIn answers with this result. */
    private void facebookScreenAnswers(int resultCode, Intent data) {
        // Throws away any screen already queued, such as the Google one, so the next screen read
        // is the one CPPFunc_SignIn opened.
        nextScreen();
        FacebookManager.CPPFunc_SignIn();
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(LoginManager.ACTION_SIGN_IN, screen.intent.getAction());
        // Delivers the result under the request code that the screen was opened with.
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    private static Intent profile(String token, String id, String firstName) {
        // Extras in the form the stub LoginManager reads for the token and profile.
        return new Intent().putExtra("token", token).putExtra("id", id).putExtra("first_name", firstName);
    }

    @Test
    public void facebookSignInReportsEachOutcomeOnTheGLThread() throws Exception {
        facebookScreenAnswers(Activity.RESULT_OK, profile("tok", "42", "Ann"));
        facebookScreenAnswers(Activity.RESULT_CANCELED, null);
        facebookScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        // A token and id with no first_name is reported as a failure, not a login.
        facebookScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("token", "tok").putExtra("id", "42"));
        AccessToken.setCurrentAccessToken(null);
        // A response handled with no current token is reported as failure 1.
        FacebookManager.handleGraphResponse(new JSONObject(), null);

        // The five outcomes in order: a full profile logs in, a cancel gives empty fields with the
        // cancel flag, an error extra fails, a missing first_name fails, and no token fails with
        // id 1.
        assertEquals(Arrays.asList("nativeLoginComplete(Ann,42,tok,false)", "nativeLoginComplete(,,,true)",
                "nativeLogInFailure", "nativeLogInFailure", "nativeLogInFailure(1)"), NativeCalls.afterGLThread());
    }

    private static void silentSignIn() throws Exception {
        // Called through reflection because the test cannot reach the method directly.
        Method method = FacebookManager.class.getDeclaredMethod("CPPFunc_SilentSignIn");
        method.setAccessible(true);
        method.invoke(null);
    }

    @Test
    public void facebookSilentSignInUsesTheCachedTokenElseOpensTheScreen() throws Exception {
        nextScreen();
        AccessToken.setCurrentAccessToken(new AccessToken("tok", new JSONObject().put("id", "42").put("first_name", "Ann")));
        silentSignIn();
        // A cached token with a profile is answered without opening any screen.
        assertNull(nextScreen());
        assertEquals("[nativeLoginComplete(Ann,42,tok,false)]", NativeCalls.afterGLThread().toString());

        AccessToken.setCurrentAccessToken(new AccessToken("", new JSONObject()));
        // This token is not taken as a cached sign-in, so the Facebook screen opens instead.
        silentSignIn();
        assertEquals(LoginManager.ACTION_SIGN_IN, nextScreen().intent.getAction());
    }

    @Test
    public void facebookSignOutClearsTheTokenOnlyOnline() throws Exception {
        AccessToken token = new AccessToken("tok", new JSONObject());
        AccessToken.setCurrentAccessToken(token);
        setOnline(false);
        FacebookManager.CPPFunc_SignOut();
        // Offline, sign-out leaves the token in place but still reports logout complete, which is
        // why two calls are expected.
        assertEquals(token, AccessToken.getCurrentAccessToken());

        setOnline(true);
        FacebookManager.CPPFunc_SignOut();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("[nativeLogoutComplete(), nativeLogoutComplete()]", NativeCalls.afterGLThread().toString());
    }

    @Test
    public void googlePlaySignInIsRememberedForTheNextStart() {
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        // The stub stores this account in SharedPreferences, and the next silent sign-in finds it
        // there.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
        // False, so no retry is started either.
        assertFalse(GooglePlay.i().HasSilentSignInFailed());

        // The new activity's silent sign-in finds the stored account, so no screen opens and the
        // singleton's flag stays false.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(nextScreen());
        assertFalse(GooglePlay.i().HasSilentSignInFailed());
    }

    @Test
    public void googlePlayOpensNoScreenOffline() {
        nextScreen();
        setOnline(false);
        // The retry offline fails again but opens no screen.
        activity.onReconnect();
        assertNull(nextScreen());
        assertTrue(GooglePlay.i().HasSilentSignInFailed());
    }

    @Test
    public void onlyGoingBackOnlineRetriesTheFailedSilentSignIn() {
        nextScreen();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        setOnline(false);
        // A connectivity change to offline does not retry.
        activity.sendBroadcast(change);
        assertNull(nextScreen());

        setOnline(true);
        activity.sendBroadcast(change);
        // Coming back online retries the sign-in, which fails without an account and so opens the
        // screen.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, nextScreen().intent.getAction());

        activity.sendBroadcast(change);
        // A broadcast while already online is not a return to being online, so nothing is retried.
        assertNull(nextScreen());
    }
}
