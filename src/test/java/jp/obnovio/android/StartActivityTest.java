/*
 * Robolectric tests of StartActivity's startup: one runs against a live StubServer and waits for
 * the landing header with its login text, and the other gives the app a base URL where nothing
 * listens. That second test then drives the paused main looper's clock forward until a retry toast
 * shows and the activity finishes. The server field is shared with the @After hook, which stops
 * whatever server a test left running.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import jp.obnovio.android.ui.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The launcher reaches StartActivity's landing screen through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Stays null when a test has already stopped its own server.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // The second test stops its server itself and clears the field, so the hook must skip it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherShowsTheLandingScreen() throws Exception {
        server = AppRun.startServer();

        // A created StartActivity is not enough; the predicate also waits until header_root is
        // visible.
        Activity activity = AppRun.launch(a -> a instanceof StartActivity
                && a.findViewById(R.id.header_root).getVisibility() == View.VISIBLE);

        assertTrue(activity instanceof StartActivity);
        // The message prints every visible text, so a failure shows what the screen did display.
        assertTrue(AppRun.visibleTexts(activity).toString(),
                AppRun.visibleTexts(activity).contains(activity.getString(R.string.login)));
    }

    @Test
    public void unreachableServerIsRetriedThenStartGivesUp() throws Exception {
        // Starting a server and stopping it at once gives a base URL with no listener, so every
        // request the app sends fails.
        server = StubServer.start(0);
        String closed = server.baseUrl();
        server.stop();
        // Cleared so the @After hook does not stop the same server twice.
        server = null;
        AppRun.pointAt(closed);

        Activity activity = AppRun.launch(a -> a instanceof StartActivity);
        // The first failure waits 1 s, then retries with a toast counting what is left.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            // Each round advances the main looper 200 ms and runs what is due; the real 50 ms
            // sleep lets background threads report their failures. Up to 50 rounds covers 10 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppRun.sleep(50);
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                ShadowToast.getTextOfLatestToast().contains("4"));

        // The retries wait 2, 4, 8 and 16 s more; then the failure finishes the screen.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            // Up to 60 one-second steps give 60 s of looper time, well past the 2 + 4 + 8 + 16 =
            // 30 s the retries need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRun.sleep(100);
        }
        assertTrue(activity.isFinishing());
        // Giving up also hides the header.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.header_root).getVisibility());
    }
}
