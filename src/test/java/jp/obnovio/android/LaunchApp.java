package jp.obnovio.android;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command (not a test: surefire runs it only when asked, -Dtest=LaunchApp).
 * Starts the stand-in server, launches the app from its launcher with the real Application, and
 * prints the activity reached and its visible text; the screen goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-television")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        StubServer server = AppRun.startServer();
        try {
            Activity activity = AppRun.launch(a -> !AppRun.visibleTexts(a).isEmpty());
            activity = AppRun.follow(activity, a -> false, 3_000);
            File png = new File("target/screen.png");
            AppRun.savePng(activity, png);
            System.out.println("== Activity: " + activity.getClass().getName());
            System.out.println("== Visible text:");
            for (String text : AppRun.visibleTexts(activity)) {
                System.out.println("   " + text);
            }
            System.out.println("== Screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
