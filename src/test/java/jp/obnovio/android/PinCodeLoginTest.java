package jp.obnovio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.time.Duration;

import jp.obnovio.android.databinding.ActivityLoginBinding;
import jp.obnovio.android.databinding.ActivityPinCodeLoginBinding;
import jp.obnovio.android.ui.activity.PinCodeLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Log-in with an activation code that a second screen confirms. */
@RunWith(RobolectricTestRunner.class)
public class PinCodeLoginTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void codeConfirmedElsewhereLogsIn() throws Exception {
        server = AppRun.startServer();
        Activity start = LoginTest.landing();
        Activity pin = LoginTest.openPinCodeLogin(start);
        ActivityPinCodeLoginBinding screen = LoginTest.binding(pin);
        String code = screen.hintText.getText().toString();
        assertTrue(screen.statusText.getText().length() > 0);
        assertTrue(screen.logoImage.getDrawable() instanceof BitmapDrawable);

        assertTrue(server.markActivationCodeUsed(code));
        // The screen asks every 5 s whether its code has been used.
        for (int i = 0; i < 40 && !pin.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRun.sleep(100);
        }
        assertTrue(pin.isFinishing());
        LoginTest.assertLoggedInToUserSelect(pin, start);
    }

    @Test
    public void expiredCodeIsReplacedAndNotLoggedIn() throws Exception {
        server = AppRun.startServer();
        Activity pin = LoginTest.openPinCodeLogin(LoginTest.landing());
        ActivityPinCodeLoginBinding screen = LoginTest.binding(pin);
        String first = screen.hintText.getText().toString();

        // Unused until it expires: the screen fetches a new code and shows it instead.
        for (int i = 0; i < 200 && first.equals(screen.hintText.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AppRun.sleep(20);
        }
        assertNotEquals(first, screen.hintText.getText().toString());
        assertFalse(pin.isFinishing());
        // What the screen shows is the new code the server handed out, still open for a second screen.
        assertTrue(server.markActivationCodeUsed(screen.hintText.getText().toString()));
    }

    /** The server gone when the screen opens: the session that its code needs fails, and the screen says so and stops its progress. */
    @Test
    public void unreachableServerShowsTheErrorInsteadOfACode() throws Exception {
        server = AppRun.startServer();
        Activity start = LoginTest.landing();
        server.stop();
        server = null;
        ((ActivityLoginBinding) LoginTest.binding(start)).titleText.performClick();
        Activity pin = AppRun.follow(start, a -> a instanceof PinCodeLoginActivity && !((PinCodeLoginActivity) a).isProgressShowing(), 10_000);
        assertFalse(((PinCodeLoginActivity) pin).isProgressShowing());
        String failed = pin.getString(R.string.x3);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && failed.contentEquals(shadowOf((AlertDialog) d).getMessage())));
    }
}
