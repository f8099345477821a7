/*
 * Robolectric shadows that replace the game's native methods in FacebookManager, AppActivity and
 * FirebaseMessageReceiver, so each call is added to one static list instead. A test class picks
 * the shadows it needs through @Config and clears the list before each test. afterGLThread lets a
 * test wait for calls that were queued on the GL thread.
 */
package com.torvatia.dressup.fashion.game;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Records the calls that the Java layer makes into the game's native code, with their thread. */
public class NativeCalls {

    /**
     * A copy-on-write list, because the GL thread adds to it while the test thread reads it.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(String call) {
        // The suffix makes an expected string fail if the call ran on any thread not named
        // "GLThread".
        calls.add(call + (Thread.currentThread().getName().equals("GLThread") ? "" : " off the GL thread"));
    }

    /** Waits until everything queued on the GL thread so far has run, then returns the calls. */
    public static List<String> afterGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind everything already posted, so when it runs the earlier
        // native calls have been recorded.
        Cocos2dxHelper.runOnGLThread(done::countDown);
        // The await's result is ignored, so a stuck GL thread shows up after 5 seconds as a
        // mismatch rather than a hang.
        done.await(5, TimeUnit.SECONDS);
        return calls;
    }

    @Implements(FacebookManager.class)
    public static class Facebook {
        @Implementation
        protected static void nativeLoginComplete(String name, String facebookId, String accessToken, boolean isCancelled) {
            record("nativeLoginComplete(" + name + "," + facebookId + "," + accessToken + "," + isCancelled + ")");
        }

        @Implementation
        protected static void nativeLogInFailure(int id) {
            // Only id 1 is told apart from the others; every other id is recorded the same way.
            record(id == 1 ? "nativeLogInFailure(1)" : "nativeLogInFailure");
        }

        @Implementation
        protected static void nativeLogoutComplete() {
            record("nativeLogoutComplete()");
        }
    }

    @Implements(AppActivity.class)
    public static class Activity extends ShadowActivity {
        @Implementation
        protected static void GameOnDestroy() {
            // Recorded without the thread suffix, so the destroy call's thread is not checked.
            calls.add("GameOnDestroy()");
        }
    }

    @Implements(FirebaseMessageReceiver.class)
    public static class Messaging extends ShadowService {
        @Implementation
        protected void nativeOnTokenRefresh(String pushToken) {
            record("nativeOnTokenRefresh(" + pushToken + ")");
        }
    }
}
