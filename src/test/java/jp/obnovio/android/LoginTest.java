/*
 * Drives the app's e-mail and password log-in under Robolectric against a local server that each
 * test starts. The chain runs landing(), then openPinCodeLogin, then openLoginInput, then
 * enterMailAndPassword, and each step waits through AppRun.follow until the next screen has its
 * content. The form's fields are filled by opening keyboard fragments, pressing keys tagged with
 * their characters and coming back. Results go back screen by screen with AppRun.returnResult. The
 * server field is shared between a test and stopServer, which stops it after every test.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.ActivityLoginBinding;
import jp.obnovio.android.databinding.ActivityPinCodeLoginBinding;
import jp.obnovio.android.databinding.FragmentInputMailBinding;
import jp.obnovio.android.databinding.FragmentInputPasswordBinding;
import jp.obnovio.android.databinding.FragmentLoginInputBinding;
import jp.obnovio.android.databinding.FragmentPasswordForgetBinding;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.ui.activity.LoginInputActivity;
import jp.obnovio.android.ui.activity.PinCodeLoginActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;
import jp.obnovio.android.ui.view.HuluToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Log-in with e-mail and password from the landing screen, and its error messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Stays null if a test throws before AppRun.startServer returns.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // The null check keeps a test that failed early from also failing here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mailAndPasswordLogInReachesUserSelect() throws Exception {
        server = AppRun.startServer();
        Activity start = landing();
        Activity pin = openPinCodeLogin(start);
        LoginInputActivity login = openLoginInput(pin);

        // With both fields filled, the form enables its log-in button, which the next line checks.
        FragmentLoginInputBinding form = enterMailAndPassword(login, "viewer@example.com", "stand-in-pass1");
        assertTrue(form.loginText.isEnabled());
        form.loginText.performClick();
        // Waits, with a limit of 10_000, until the form's activity is finishing; this is how the
        // test sees that the log-in went through.
        AppRun.follow(login, Activity::isFinishing, 10_000);

        // The form's result goes to the activation-code screen, which must then finish as well;
        // its own result reaches the landing screen in assertLoggedInToUserSelect.
        AppRun.returnResult(login, pin);
        assertTrue(pin.isFinishing());
        assertLoggedInToUserSelect(pin, start);
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessages() throws Exception {
        server = AppRun.startServer();
        Activity start = landing();
        LoginInputActivity login = openLoginInput(openPinCodeLogin(start));

        // The mail field visited and left empty: the form's check names it and keeps log-in off.
        FragmentLoginInputBinding form = fragmentBinding(login);
        // Opens the mail keyboard, and the back press leaves it untyped, so the field counts as
        // visited but empty.
        form.buttonFrame.performClick();
        idle();
        login.onBackPressed();
        // Read again because returning from the keyboard can put a new view in front.
        form = fragmentBinding(login);
        assertEquals(login.getString(R.string.validate_email_empty), form.subtitleText.getText().toString());
        assertEquals(View.VISIBLE, form.subtitleText.getVisibility());
        assertFalse(form.loginText.isEnabled());

        // A well-formed but wrong password: the server's refusal is shown on the form.
        form = enterMailAndPassword(login, "viewer@example.com", "wrong-pass1");
        assertTrue(form.loginText.isEnabled());
        form.loginText.performClick();
        // The lambda needs an effectively final copy, because form is reassigned above.
        FragmentLoginInputBinding shown = form;
        // Any text in the title means the server's answer has been shown.
        AppRun.follow(login, a -> shown.titleText.length() > 0, 10_000);
        assertEquals("メールアドレスまたはパスワードが正しくありません", form.titleText.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordReminderMailIsSent() throws Exception {
        server = AppRun.startServer();
        LoginInputActivity login = openLoginInput(openPinCodeLogin(landing()));
        FragmentLoginInputBinding form = fragmentBinding(login);
        // This action leads to the password reminder fragment.
        form.firstActionText.performClick();

        FragmentPasswordForgetBinding reminder = fragmentBinding(login);
        // Opens the mail keyboard for the reminder.
        reminder.progressContainer.performClick();
        FragmentInputMailBinding mailInput = fragmentBinding(login);
        type(mailInput.recyclerView, "viewer@example.com");
        mailInput.footerText.performClick();
        reminder = fragmentBinding(login);
        // The send button is enabled only after a mail has been entered.
        assertTrue(reminder.emailText.isEnabled());
        reminder.emailText.performClick();

        AppRun.follow(login, a -> toast(a) != null, 10_000);
        assertEquals(login.getString(R.string.E2), toast(login).getMessage());

        // Turned while it shows, the screen's restored toast still closes on its own.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(login), "controller");
        screen.recreate();
        assertTrue(toast(screen.get()) != null);
        // Moving the main looper's clock on four seconds lets the restored toast's own timer run,
        // so it should be gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(toast(screen.get()) == null);
    }

    /**
     * Returns the first HuluToast among the activity's support fragments, or null; the cast
     * assumes a FragmentActivity.
     */
    private static HuluToast toast(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof HuluToast) {
                return (HuluToast) f;
            }
        }
        return null;
    }

    /** A finished log-in returns to the landing screen, which opens user select with the saved user. */
    static void assertLoggedInToUserSelect(Activity loginScreen, Activity start) {
        // Here the finishing log-in screen's result is handed to the landing screen, which reacts
        // by starting its next activity.
        AppRun.returnResult(loginScreen, start);
        Intent next = shadowOf(start).getNextStartedActivity();
        // If nothing was started, the class name is null, so the assertion reports a mismatch
        // instead of throwing a NullPointerException.
        assertEquals(UserSelectActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // A saved token with a nonzero id means a user is stored after the log-in.
        assertTrue(UserToken.load(start).id != 0);
    }

    /**
     * The README's start: the launcher reaches the landing screen (the stand-in server is running)
     * and the session it creates there is stored, as before a user's first press.
     */
    static Activity landing() {
        // The saved auth token is part of the condition, so the test does not go on until the
        // session is stored.
        Activity start = AppRun.launch(a -> a instanceof StartActivity
                && a.findViewById(R.id.header_root).getVisibility() == View.VISIBLE
                && PreferenceUtil.getAuthToken(a) != null);
        // If a different screen was reached, the message names it.
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        return start;
    }

    /** The landing screen's "Login" opens the activation-code screen for log-in. */
    static Activity openPinCodeLogin(Activity start) {
        ActivityLoginBinding landing = binding(start);
        landing.titleText.performClick();
        // Non-empty hint text shows that the screen has filled in its content, not just been
        // created.
        Activity pin = AppRun.follow(start, a -> a instanceof PinCodeLoginActivity
                && binding(a) instanceof ActivityPinCodeLoginBinding
                && ((ActivityPinCodeLoginBinding) binding(a)).hintText.length() > 0, 10_000);
        assertTrue(String.valueOf(pin), pin instanceof PinCodeLoginActivity);
        return pin;
    }

    /** Its action button leads to the e-mail and password form. */
    private LoginInputActivity openLoginInput(Activity pin) {
        ActivityPinCodeLoginBinding codeScreen = binding(pin);
        codeScreen.actionText.performClick();
        Activity login = AppRun.follow(pin, a -> a instanceof LoginInputActivity
                && fragmentBinding(a) instanceof FragmentLoginInputBinding, 10_000);
        assertTrue(String.valueOf(login), login instanceof LoginInputActivity);
        return (LoginInputActivity) login;
    }

    /** Types both fields on the screen keyboards and comes back to the form. */
    private FragmentLoginInputBinding enterMailAndPassword(Activity login, String mail, String password) {
        FragmentLoginInputBinding form = fragmentBinding(login);
        // A null mail or password skips that field and leaves it as it is.
        if (mail != null) {
            form.buttonFrame.performClick();
            // Idling runs the fragment transaction, so the keyboard fragment is in front before
            // its binding is read.
            idle();
            FragmentInputMailBinding mailInput = fragmentBinding(login);
            type(mailInput.recyclerView, mail);
            mailInput.footerText.performClick();
            idle();
            form = fragmentBinding(login);
        }
        if (password != null) {
            form.footerFrame.performClick();
            idle();
            FragmentInputPasswordBinding passwordInput = fragmentBinding(login);
            type(passwordInput.recyclerView, password);
            passwordInput.footerText.performClick();
            idle();
            form = fragmentBinding(login);
        }
        return form;
    }

    /** Presses the screen keyboard's key for each character (each key's view is tagged with its text). */
    static void type(RecyclerView keyboard, String text) {
        for (char c : text.toCharArray()) {
            // Each character needs a key tagged with exactly that character; for example "@" needs
            // a key tagged "@", or the assertion names the missing character.
            View key = keyboard.findViewWithTag(String.valueOf(c));
            assertTrue("no key for " + c, key != null);
            key.performClick();
            idle();
        }
    }

    static void idle() {
        // Runs every task due now on the main looper; delayed tasks keep waiting for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T binding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the first child of the content view is the root of a data-binding layout;
        // otherwise the result is null.
        return (T) DataBindingUtil.getBinding(content.getChildAt(0));
    }

    /** The binding of the fragment in front of the activity's fragment container. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T fragmentBinding(Activity activity) {
        // Runs pending fragment transactions first, so the fragment found is the one now in front.
        idle();
        Fragment front = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.padding);
        // Returns null while no fragment is in the container or its view has not been created yet.
        return front == null || front.getView() == null ? null : (T) DataBindingUtil.getBinding(front.getView());
    }
}
