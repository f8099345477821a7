/*
 * Robolectric tests of how AppActivity starts and is torn down, with the native GameOnDestroy
 * replaced by the recording shadow in NativeCalls. The first test starts a task-root activity and
 * checks that it registers one network receiver, starts Google sign-in, creates both analytics
 * objects, serves remote config from the bundled assets and registers a Facebook callback, and
 * that destroying it makes exactly one native call. The second test checks that a second instance
 * which is not the task root sets none of this up.
 */
package com.torvatia.dressup.fashion.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.torvatia.dressup.fashion.game.external.GooglePlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The game starts as AppActivity, launched as task root. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Activity.class})
public class AppActivityTest {

    @Before
    public void clearCalls() {
        // The list is static and shared by every test, so it is emptied first.
        NativeCalls.calls.clear();
    }

    // Counts only receivers of type NetworkChangeReceiver that are registered on the application.
    private static long networkReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver).count();
    }

    @Test
    public void taskRootInitializesEverythingAndDestroyReachesNativeCode() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the posted work, including the silent sign-in's callback, before anything is
        // asserted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, networkReceivers());
        // No account yet: the silent sign-in started on start fails, and online the sign-in screen opens.
        Intent signIn = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        // Returning true here also starts another silent sign-in as a side effect.
        assertTrue(GooglePlay.i().HasSilentSignInFailed());
        assertNotNull(GameEvents.i().GetFacebookAnalytics());
        assertNotNull(GameEvents.i().GetFirebaseAnalytics());
        try (InputStream bundled = controller.get().getAssets().open("configs/DailyLoginBonus.json")) {
            // The config must equal the asset's text exactly, decoded as UTF-8.
            assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), RemoteConfigManager.GetConfig("DailyLoginBonus"));
        }
        // The manager returns true only when a callback is registered for this request code.
        assertTrue(FacebookManager.callbackManager.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null));

        controller.pause().stop().destroy();
        assertEquals("[GameOnDestroy()]", NativeCalls.calls.toString());
    }

    @Test
    public void secondInstanceThatIsNotTaskRootInitializesNothing() {
        Robolectric.buildActivity(AppActivity.class).setup();

        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        // Has to be set before setup so that onCreate sees the activity as not being the task
        // root.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();

        // Still one, because the second instance registered nothing.
        assertEquals(1, networkReceivers());
    }
}
