/*
 * Drives the whole sign-up flow under Robolectric against a StubServer that each test starts and
 * that stopServer stops afterwards. The flow runs from the landing activity into SignupActivity,
 * then through mail verification, code entry, plan choice and the account form, and ends at the
 * store-error dialog and the welcome screen. Each step clicks bound views and then waits, through
 * AppRun.follow or LoginTest.idle, for the next fragment or dialog. Fragments are replaced as the
 * flow moves on, so every helper reads the front fragment's binding again instead of holding an
 * old one.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.databinding.ActivityLoginBinding;
import jp.obnovio.android.databinding.FragmentAccountInfoInputBinding;
import jp.obnovio.android.databinding.FragmentInputMailBinding;
import jp.obnovio.android.databinding.FragmentInputNameBinding;
import jp.obnovio.android.databinding.FragmentInputNumberOnlyBinding;
import jp.obnovio.android.databinding.FragmentInputPasswordBinding;
import jp.obnovio.android.databinding.FragmentInputVerificationCodeBinding;
import jp.obnovio.android.databinding.FragmentMailVerificatiionTopBinding;
import jp.obnovio.android.databinding.FragmentPlanSelectBinding;
import jp.obnovio.android.databinding.FragmentRegistWelcomeBinding;
import jp.obnovio.android.feature.signup.SignupActivity;
import jp.obnovio.android.feature.signup.accountinfoinput.AccountInfoInputFragment;
import jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeFragment;
import jp.obnovio.android.feature.signup.planselect.PlanSelectFragment;
import jp.obnovio.android.ui.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign-up with a verified mail address, the account details and a plan, up to the store. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private static final String MAIL = "new@example.com";
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void signUpRunsUpToTheStoreThenWelcomes() throws Exception {
        server = AppRun.startServer();
        Activity start = LoginTest.landing();

        // The landing screen's sign-up asks the Play store first; there is no store here.
        ActivityLoginBinding landing = LoginTest.binding(start);
        landing.loginButtonText.performClick();
        // Waits up to 5000 ms until any toast has been shown; the next line then requires that
        // toast's text to be the string resource.
        AppRun.follow(start, a -> ShadowToast.getTextOfLatestToast() != null, 5_000);
        assertEquals(start.getString(R.string.X2_1stline__tvjp), ShadowToast.getTextOfLatestToast());

        // The settings' sign-up entry opens the steps themselves.
        ((BaseActivity) start).startSignup(false, 9);
        // follow returns the activity that satisfied the predicate, so signup is the
        // SignupActivity itself and not the landing activity.
        Activity signup = AppRun.follow(start, a -> a instanceof SignupActivity, 5_000);
        verifyMail(signup, MAIL);
        FragmentInputVerificationCodeBinding code = front(signup);
        // Typing the code the server recorded as sent to MAIL makes the entered code match
        // whatever the server generated.
        LoginTest.type(code.recyclerView, server.verificationCodeSentTo(MAIL));
        code.thirdText.performClick();
        AppRun.follow(signup, a -> frontFragment(a) instanceof PlanSelectFragment, 5_000);
        FragmentPlanSelectBinding plan = front(signup);
        plan.titleText.performClick();
        // Lets the transition from the plan screen to the account form run before
        // enterAccountDetails reads the front binding.
        LoginTest.idle();

        enterAccountDetails(signup);
        FragmentAccountInfoInputBinding form = front(signup);
        // The dialog count is taken before the click, so the wait below notices a new dialog
        // rather than one shown earlier; 10_000 ms leaves room for account creation, sign-in and
        // the purchase attempt.
        int shown = ShadowDialog.getShownDialogs().size();
        form.subtitleText.performClick();
        AppRun.follow(signup, a -> ShadowDialog.getShownDialogs().size() > shown, 10_000);

        // The account is made and signed in; buying the plan finds no store, and the code says so.
        AlertDialog storeError = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("通信エラーが発生しました。", message(storeError));
        storeError.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginTest.idle();
        // The welcome fragment is looked up only after the positive button has been clicked and
        // the looper has idled.
        Fragment welcome = ((FragmentActivity) signup).getSupportFragmentManager().findFragmentById(R.id.r8);
        FragmentRegistWelcomeBinding welcomeScreen = DataBindingUtil.getBinding(welcome.getView());
        welcomeScreen.titleText.performClick();
        assertTrue(signup.isFinishing());
        LoginTest.assertLoggedInToUserSelect(signup, start);
    }

    @Test
    public void emptyMailAndWrongCodeShowTheirMessages() throws Exception {
        server = AppRun.startServer();
        Activity start = LoginTest.landing();
        ((BaseActivity) start).startSignup(false, 9);
        Activity signup = AppRun.follow(start, a -> a instanceof SignupActivity, 5_000);

        FragmentMailVerificatiionTopBinding top = DataBindingUtil.getBinding(mailStep(signup).getView());
        // Clicking with no address typed must show the empty-mail validation text inline.
        top.titleView.performClick();
        LoginTest.idle();
        assertEquals(signup.getString(R.string.validate_email_empty), top.messageView.getText().toString());
        assertEquals(View.VISIBLE, top.messageView.getVisibility());

        verifyMail(signup, MAIL);
        FragmentInputVerificationCodeBinding code = front(signup);
        String sent = server.verificationCodeSentTo(MAIL);
        // Chooses a code that cannot equal the sent one: if sent is "4820" its last digit is 0, so
        // "1111" differs; if sent is "4821", then "0000" differs.
        LoginTest.type(code.recyclerView, sent.endsWith("0") ? "1111" : "0000");
        // Counted before the click so that the wait detects the error dialog the wrong code brings
        // up.
        int shown = ShadowDialog.getShownDialogs().size();
        code.thirdText.performClick();
        AppRun.follow(signup, a -> ShadowDialog.getShownDialogs().size() > shown, 5_000);
        assertEquals("The verification code is not correct.", message(ShadowDialog.getLatestDialog()));
        // A rejected code must leave the code screen in front rather than move on.
        assertTrue(frontFragment(signup) instanceof InputVerificationCodeFragment);
    }

    /** Types the address on the mail step and asks for the code. */
    private static void verifyMail(Activity signup, String mail) {
        // The mail step keeps its screens in a child fragment manager: container opens the mail
        // keyboard, footerText confirms and brings back the top screen, and titleView sends the
        // request. Each binding is read after an idle because the child fragment has been replaced
        // by then.
        FragmentMailVerificatiionTopBinding top = DataBindingUtil.getBinding(mailStep(signup).getView());
        top.container.performClick();
        LoginTest.idle();
        FragmentInputMailBinding input = DataBindingUtil.getBinding(mailStep(signup).getView());
        LoginTest.type(input.recyclerView, mail);
        input.footerText.performClick();
        LoginTest.idle();
        top = DataBindingUtil.getBinding(mailStep(signup).getView());
        top.titleView.performClick();
        AppRun.follow(signup, a -> frontFragment(a) instanceof InputVerificationCodeFragment, 5_000);
    }

    /** Names, birthday, gender and password, each on its own input screen. */
    private static void enterAccountDetails(Activity signup) {
        // Every field opens its own input fragment over the form and returns to it afterwards, so
        // the form binding is fetched again before each click; a binding kept from before would
        // belong to a view that no longer exists.
        FragmentAccountInfoInputBinding form = front(signup);
        form.seventhText.performClick();
        enterName(signup, "か");
        form = front(signup);
        form.sixthText.performClick();
        enterName(signup, "な");
        form = front(signup);
        form.fourteenthText.performClick();
        enterNumber(signup, "1990");
        form = front(signup);
        form.eighthText.performClick();
        enterNumber(signup, "4");
        form = front(signup);
        form.fourthText.performClick();
        enterNumber(signup, "1");
        form = front(signup);
        form.firstFrame.performClick();
        form.passwordInput.container.performClick();
        FragmentInputPasswordBinding password = front(signup);
        LoginTest.type(password.recyclerView, "newpass12");
        password.footerText.performClick();
        // Done once the account form is back in front, within 2000 ms.
        AppRun.follow(signup, a -> frontFragment(a) instanceof AccountInfoInputFragment, 2_000);
    }

    /** The kana keyboard: a key composes, the button commits it, and again ends the input. */
    private static void enterName(Activity signup, String kana) {
        FragmentInputNameBinding name = front(signup);
        LoginTest.type(name.recyclerView, kana);
        name.footerText.performClick();
        name.footerText.performClick();
        LoginTest.idle();
    }

    private static void enterNumber(Activity signup, String digits) {
        FragmentInputNumberOnlyBinding number = front(signup);
        LoginTest.type(number.recyclerView, digits);
        number.footerText.performClick();
        LoginTest.idle();
    }

    private static String message(Dialog dialog) {
        // Reads the platform message view that AlertDialog fills; a dialog without that view makes
        // the cast or getText fail.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Fragment frontFragment(Activity signup) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the newest
        // screen; it returns null if the container is empty.
        LoginTest.idle();
        return ((FragmentActivity) signup).getSupportFragmentManager().findFragmentById(R.id.Y2);
    }

    /** The mail step's own screen (its top or the mail keyboard). */
    private static Fragment mailStep(Activity signup) {
        return frontFragment(signup).getChildFragmentManager().findFragmentById(R.id.mail_verification_container);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T front(Activity signup) {
        // T is inferred from the caller's variable type, so naming the wrong binding class fails
        // with ClassCastException at the assignment.
        return (T) DataBindingUtil.getBinding(frontFragment(signup).getView());
    }
}
