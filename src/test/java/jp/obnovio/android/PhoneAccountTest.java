/*
 * Robolectric tests that drive the phone app's TopActivity and SignUpActivity against a
 * StubServer, which each test starts and the @After method stops: sign-in with mail, password and
 * a profile PIN, sign-up through a mailed code, profile editing, and the points dialog. Every test
 * builds the shell through openShell, which launches it from the intent a notification's launch
 * produces, then acts by clicking views reached through their data-binding objects and waits on
 * conditions with AppRun.follow. Lookups such as tile, front, nested and page return null while
 * their screen is not yet there, so they can sit inside those wait conditions. Assertions read
 * results back from DataManager, UserToken, PreferenceUtil and the server itself.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentTopBinding;
import jp.obnovio.android.databinding.ItemPointPurchaseBinding;
import jp.obnovio.android.databinding.ViewToolbarPointBinding;
import jp.obnovio.android.feature.point.PointManagementDialogFragment;
import jp.obnovio.android.feature.point.PointPurchaseFragment;
import jp.obnovio.android.feature.point.PointUsageHistoryFragment;
import jp.obnovio.android.feature.signup.SelectContractDetailFragment;
import jp.obnovio.android.feature.signup.SignUpActivity;
import jp.obnovio.android.feature.signup.SignUpEmailConfirmFragment;
import jp.obnovio.android.feature.signup.RegisterWelcomeFragment;
import jp.obnovio.android.feature.signup.UserInfoInputFragment;
import jp.obnovio.android.databinding.FragmentSelectContractDetailBinding;
import jp.obnovio.android.databinding.FragmentUserInfoInputBinding;
import jp.obnovio.android.databinding.FragmentLoginBinding;
import jp.obnovio.android.databinding.FragmentPassCodeCheckBinding;
import jp.obnovio.android.databinding.FragmentSignUpEmailConfirmBinding;
import jp.obnovio.android.databinding.FragmentSignUpEmailRegisterBinding;
import jp.obnovio.android.databinding.FragmentProfileBinding;
import jp.obnovio.android.databinding.FragmentProfileIconEditBinding;
import jp.obnovio.android.databinding.FragmentProfileSelectBinding;
import jp.obnovio.android.databinding.ItemProfileIconListFooterBinding;
import jp.obnovio.android.databinding.LayoutLoginFormBinding;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluTopFragment;
import jp.obnovio.android.ui.fragment.LoginFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.PassCodeCheckFragment;
import jp.obnovio.android.ui.fragment.ProfileSelectFragment;
import jp.obnovio.android.ui.fragment.ProfileSelectMode;
import jp.obnovio.android.ui.fragment.SplashFragment;
import jp.obnovio.android.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The phone shell's sign-in: its log-in, profile select and PIN check against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
    private StubServer server;

    @After
    public void stopServer() {
        // Stays null when a test fails before startServer returns, so the stop is skipped.
        if (server != null) {
            server.stop();
        }
    }

    /** Signed out, the splash leads to the log-in form; the account's log-in lists its profiles, Ken's PIN picks Ken. */
    @Test
    public void phoneLogInPicksAProfileWithItsPin() throws Exception {
        // The user is not signed in here, so openShell waits for the log-in form.
        server = AppRun.startServer();
        TopActivity top = openShell();
        logIn(top, "viewer@example.com", "stand-in-pass1");
        // The tile check runs only after the instanceof check passes, because tile casts the
        // content's binding to the profile-select binding.
        AppRun.follow(top, a -> content(top) instanceof ProfileSelectFragment && tile(top, "Ken") != null, 10_000);
        // R.id.G2 is the clickable view inside a tile; the same id is pressed wherever a profile
        // is picked.
        tile(top, "Ken").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> content(top) instanceof PassCodeCheckFragment, 5_000);

        // "1234" is the PIN the server accepts for Ken; any other value shows the refusal tested
        // below.
        enterPin(top, "1234");
        AppRun.follow(top, a -> "Ken".equals(currentProfileName()), 10_000);
        assertEquals("Ken", currentProfileName());
        // The picked profile must also be saved as the active one in preferences, matched on
        // uuid_in_schema.
        assertEquals(DataManager.peekInstance().getCurrentProfile().uuid_in_schema, PreferenceUtil.getActiveProfileUuid(top));
    }

    /** Empty fields show the screens' own messages; a wrong password and a wrong PIN show the server's refusal. */
    @Test
    public void wrongPasswordAndWrongPinShowTheirMessages() throws Exception {
        server = AppRun.startServer();
        TopActivity top = openShell();
        // An empty password is refused by the form itself, so its message is the app's own string
        // resource.
        assertEquals(top.getString(R.string.error_validation_empty_password), shownAfter(top, () -> logIn(top, "viewer@example.com", "")));
        // The dialog joins the server's message with R.string.T0 formatted with the code 1001, one
        // line under the other.
        assertEquals("メールアドレスまたはパスワードが正しくありません\n" + top.getString(R.string.T0, 1001),
                shownAfter(top, () -> logIn(top, "viewer@example.com", "wrong-pass1")));
        // After a refused log-in the shell must stay on LoginFragment.
        assertTrue(content(top) instanceof LoginFragment);

        logIn(top, "viewer@example.com", "stand-in-pass1");
        AppRun.follow(top, a -> content(top) instanceof ProfileSelectFragment && tile(top, "Ken") != null, 10_000);
        tile(top, "Ken").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> content(top) instanceof PassCodeCheckFragment, 5_000);
        // An empty PIN is caught on the screen and shows its own prompt string.
        assertEquals(top.getString(R.string.pass_code_check_pin_code_input), shownAfter(top, () -> enterPin(top, "")));
        // A wrong PIN comes back with code 9001103, formatted into R.string.T0 under the server's
        // message.
        assertEquals("PINコードが正しくありません\n" + top.getString(R.string.T0, 9001103),
                shownAfter(top, () -> enterPin(top, "9999")));
        assertTrue(content(top) instanceof PassCodeCheckFragment);
        // The refused PIN must leave the current profile as it was.
        assertTrue(!"Ken".equals(currentProfileName()));
    }

    /**
     * The log-in form's sign-up button opens the phone sign-up: a wrong code reads as not correct,
     * the mailed code is confirmed, the contract step's rental plan hands on to the user details;
     * submitted without the terms ticked they show the code's message; filled in, the account is
     * registered on the stand-in and the welcome screen follows. Its continue takes the shell on to
     * its profile select: the new owner profile picked, the shell is signed in as it, also after a
     * restart.
     */
    @Test
    public void phoneSignUpRegistersTheUser() throws Exception {
        server = AppRun.startServer();
        TopActivity top = openShell();
        SignUpActivity signup = openSignUpCodeStep(top);
        // a wrong code first: the step says it is not correct and stays
        String sent = server.verificationCodeSentTo("new-viewer@example.com");
        // Picks a code that can never match the sent one: a code ending in 0 gets "1111", and any
        // other gets "0000", which itself ends in 0.
        codeStep(signup).emailField.setText(sent.endsWith("0") ? "1111" : "0000");
        // Kept so the wait below can notice when the step shows a new alert dialog in answer to
        // the wrong code.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        codeStep(signup).messageText.performClick();
        AppRun.follow(signup, a -> ShadowAlertDialog.getLatestAlertDialog() != before, 10_000);
        // Besides the dialog, the step writes the mismatch error into its status text, which is
        // what is checked.
        assertEquals(signup.getString(R.string.sign_up_number_different_error), codeStep(signup).statusText.getText().toString());
        codeStep(signup).emailField.setText(sent);
        codeStep(signup).messageText.performClick();
        // Both the type and a created view are awaited, since the binding below is read from
        // requireView.
        AppRun.follow(signup, a -> front(signup) instanceof SelectContractDetailFragment && front(signup).getView() != null, 10_000);
        FragmentSelectContractDetailBinding contract = DataBindingUtil.getBinding(front(signup).requireView());
        // The rental option is chosen on the contract step; its action button then moves on to the
        // user details.
        contract.rentalButtonLayout.getRoot().performClick();
        contract.actionButton.performClick();
        AppRun.follow(signup, a -> front(signup) instanceof UserInfoInputFragment && front(signup).getView() != null, 10_000);
        FragmentUserInfoInputBinding form = DataBindingUtil.getBinding(front(signup).requireView());
        // the heading's links: no two on one range
        Spanned heading = (Spanned) form.titleTextView.getText();
        ClickableSpan[] links = heading.getSpans(0, heading.length(), ClickableSpan.class);
        // Each link's start offset is collected and duplicates dropped: spans starting at 5, 5 and
        // 12 give 2 distinct values against 3 links, so the check fails.
        assertEquals(links.length, java.util.Arrays.stream(links).mapToInt(heading::getSpanStart).distinct().count());
        form.inputA.setText("Taro");
        form.inputB.setText("Yamada");
        form.labelD.performClick();
        // The date label opens a DatePickerDialog; datePicker searches every shown dialog, so any
        // dialog shown after it does not hide it.
        AppRun.follow(signup, a -> datePicker() != null, 15_000);
        DatePickerDialog picker = datePicker();
        // DatePicker months count from 0, so 3 is April; the label below is expected to read
        // 1990/4/5.
        picker.updateDate(1990, 3, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((ViewGroup) form.genderSelector.getChildAt(0)).getChildAt(1).performClick();
        form.inputC.setText("stand-in-pass2");

        form.labelK.performClick();
        // The terms box is still unticked, so pressing submit shows an alert dialog with the
        // string resource of that id.
        assertEquals(signup.getString(2131821935), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the terms box (the English layout binds it to onLoggedInToggled)
        form.checkBox.setChecked(true);
        // With the terms ticked the same button submits the form, and the account is created on
        // the server.
        form.labelK.performClick();
        AppRun.follow(signup, a -> front(signup) instanceof RegisterWelcomeFragment && front(signup).getView() != null, 10_000);
        assertTrue(front(signup) instanceof RegisterWelcomeFragment);
        // Read after the sign-up has moved on, this shows the picked date written back into the
        // form's label.
        assertEquals("1990/4/5", form.labelD.getText().toString());
        // signed in as the new account, whose owner profile the stand-in named after the first name
        UserToken token = UserToken.getInstance(signup);
        // A non-zero id shows the app stored a token for the new account.
        assertTrue(token.id != 0);
        assertEquals("Taro", token.mainProfile.display_name);
        // the welcome screen's continue ends the sign-up, signed in
        ((jp.obnovio.android.databinding.FragmentRegisterWelcomeBinding) DataBindingUtil.getBinding(front(signup).requireView())).fRegisterWelcomeButton.performClick();
        // The welcome screen's continue finishes the sign-up activity.
        assertTrue(signup.isFinishing());
        // Robolectric does not deliver an activity result by itself, so AppRun.returnResult passes
        // the sign-up's result on to the shell.
        AppRun.returnResult(signup, top);
        AppRun.follow(top, a -> content(top) instanceof ProfileSelectFragment && tile(top, "Taro") != null, 10_000);
        tile(top, "Taro").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> content(top) instanceof HomeFragment, 10_000);
        // Picking the new owner profile must make it the active one stored in preferences.
        assertEquals(token.mainProfile.uuid_in_schema, PreferenceUtil.getActiveProfileUuid(top));

        // After AppRun.freshProcess the shell must open straight onto the home and still have Taro
        // as the current profile.
        AppRun.freshProcess();
        openShell(t -> content(t) instanceof HomeFragment);
        assertEquals("Taro", currentProfileName());
    }

    /** A code of the wrong length shows the step's own message and stays on the code step. */
    @Test
    public void phoneSignUpRefusesAShortCode() throws Exception {
        server = AppRun.startServer();
        SignUpActivity signup = openSignUpCodeStep(openShell());
        // Two digits are too short, so the step refuses the code before asking the server.
        codeStep(signup).emailField.setText("12");
        codeStep(signup).messageText.performClick();
        // Read with no wait, so the length check must show its dialog during the click itself.
        assertEquals(signup.getString(R.string.sign_up_number_length_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The step must not move on after refusing the code.
        assertTrue(front(signup) instanceof SignUpEmailConfirmFragment);
    }

    /** Recreated by a configuration change, the sign-up keeps its code step, which still hands on. */
    @Test
    public void phoneSignUpKeepsItsStepOverARecreate() throws Exception {
        server = AppRun.startServer();
        SignUpActivity first = openSignUpCodeStep(openShell());
        // Robolectric's shadow keeps the ActivityController that built the activity; recreate on
        // it runs a configuration change with saved state.
        ActivityController<?> run = ReflectionHelpers.getField(shadowOf(first), "controller");
        SignUpActivity signup = (SignUpActivity) run.recreate().get();
        assertTrue(front(signup) instanceof SignUpEmailConfirmFragment);
        // The code step restored after the recreate must still send and check the code that was
        // mailed.
        codeStep(signup).emailField.setText(server.verificationCodeSentTo("new-viewer@example.com"));
        codeStep(signup).messageText.performClick();
        AppRun.follow(signup, a -> front(signup) instanceof SelectContractDetailFragment, 10_000);
        assertTrue(front(signup) instanceof SelectContractDetailFragment);
    }

    /** From the log-in form's sign-up button to the code step, a code mailed to a new address. */
    private SignUpActivity openSignUpCodeStep(TopActivity top) {
        ((FragmentLoginBinding) DataBindingUtil.getBinding(content(top).requireView())).loginForm.signupButton.performClick();
        // Robolectric does not launch started activities, so the intent is captured and the
        // sign-up is built from it below.
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its first step's view
        // exists.
        SignUpActivity signup = Robolectric.buildActivity(SignUpActivity.class, started).setup().get();
        FragmentSignUpEmailRegisterBinding mail = DataBindingUtil.getBinding(front(signup).requireView());
        mail.emailField.setText("new-viewer@example.com");
        // On the mail step, a click on errorText sends the address.
        mail.errorText.performClick();
        AppRun.follow(signup, a -> front(signup) instanceof SignUpEmailConfirmFragment && front(signup).getView() != null, 10_000);
        return signup;
    }

    /**
     * Returns the last fragment in the manager that is not a DialogFragment, or null when there is
     * none; for EmailRegister, a dialog, then EmailConfirm it returns EmailConfirm.
     */
    private static Fragment front(SignUpActivity signup) {
        Fragment shown = null;
        for (Fragment fragment : signup.getSupportFragmentManager().getFragments()) {
            shown = fragment instanceof androidx.fragment.app.DialogFragment ? shown : fragment;
        }
        return shown;
    }

    /**
     * Valid only while the code step is in front; another step's binding would fail the cast.
     */
    private static FragmentSignUpEmailConfirmBinding codeStep(SignUpActivity signup) {
        return DataBindingUtil.getBinding(front(signup).requireView());
    }

    /** The message of the dialog that the action brings up. */
    private static String shownAfter(TopActivity top, Runnable action) {
        // The latest dialog is compared by identity, so a dialog with the same text as the
        // previous one still counts as new.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        AppRun.follow(top, a -> ShadowAlertDialog.getLatestAlertDialog() != before, 10_000);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test when the action brought up no new alert dialog.
        assertTrue(shown != before);
        return shadowOf(shown).getMessage().toString();
    }

    /** Profile settings: a profile picked opens its edit; a new icon and name are saved to the server and read back. */
    @Test
    public void profileEditSavesNameAndIcon() throws Exception {
        server = AppRun.startServer();
        // Signed in before the shell opens, so openShell waits for the splash rather than the
        // log-in form.
        assertTrue(AppRun.signIn());
        TopActivity top = openShell(t -> content(t) instanceof SplashFragment);
        // Opens the profile list in its settings mode, where a picked profile opens its edit
        // instead of switching to it.
        top.showProfileMode(ProfileSelectMode.SETTING);
        AppRun.follow(top, a -> tile(top, "Hana") != null, 10_000);
        tile(top, "Hana").findViewById(R.id.G2).performClick();
        // The edit is awaited together with its filled nickname, so the profile's data has loaded
        // before it is changed.
        AppRun.follow(top, a -> edit(top) != null && "Hana".contentEquals(edit(top).nicknameInputLayout.inputText.getText()), 10_000);

        edit(top).iconEditButton.getRoot().performClick();
        // More than three icons are awaited so that the child at index 2 exists.
        AppRun.follow(top, a -> icons(top) != null && icons(top).iconList.getChildCount() > 3, 10_000);
        RecyclerView list = icons(top).iconList;
        // The icon in the third shown tile is picked; the server is later expected to hold icon id
        // 2.
        list.getChildAt(2).performClick();
        // The save button sits in the list's footer, its last item, so the list is scrolled to it
        // first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.follow(top, a -> footer(list) != null, 5_000);
        footer(list).profileSaveButton.performClick();
        // Saving the icon returns to the profile edit, which must be found again before the name
        // is changed.
        AppRun.follow(top, a -> edit(top) != null, 5_000);

        edit(top).nicknameInputLayout.inputText.setText("Hanae");
        edit(top).profileSaveButton.getRoot().performClick();
        // Read back from the server, since the save is confirmed only once the renamed profile is
        // listed there.
        AppRun.follow(top, a -> profileOnServer("Hanae") != null, 10_000);
        UserProfile saved = profileOnServer("Hanae");
        assertNotNull(saved);
        assertEquals(2, saved.user_icon_id);
    }

    /** Profile settings: a birthday with month 13 is refused with the birthday's error, not saved as a later date. */
    @Test
    public void profileEditRefusesABirthdayNoCalendarHas() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        TopActivity top = openShell(t -> content(t) instanceof SplashFragment);
        top.showProfileMode(ProfileSelectMode.SETTING);
        AppRun.follow(top, a -> tile(top, "Hana") != null, 10_000);
        tile(top, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> edit(top) != null && "Hana".contentEquals(edit(top).nicknameInputLayout.inputText.getText()), 10_000);

        // The text reads as year 1990, month 13, day 01; a lenient calendar would turn it into
        // 1991-01-01, which the assertions below rule out.
        edit(top).birthdayInputLayout.inputText.setText("19901301");
        edit(top).profileSaveButton.getRoot().performClick();
        // The condition never holds, so this only gives a save up to 2000 ms to reach the server
        // before the birthday is read.
        AppRun.follow(top, a -> false, 2_000);
        // The server still holds Hana's earlier birthday, so nothing was saved.
        assertEquals("1990-04-01", profileOnServer("Hana").birthday);
        // The birthday field's view model marks the refusal as an error on that field.
        assertTrue(edit(top).birthdayInputLayout.getViewModel().getIsError());
    }

    /** Recreated by a configuration change, a profile's edit shows again with its name. */
    @Test
    public void profileEditKeepsItsFormOverARecreate() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        TopActivity first = openShell(t -> content(t) instanceof SplashFragment);
        first.showProfileMode(ProfileSelectMode.SETTING);
        AppRun.follow(first, a -> tile(first, "Hana") != null, 10_000);
        tile(first, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(first, a -> edit(first) != null, 10_000);
        ActivityController<?> run = ReflectionHelpers.getField(shadowOf(first), "controller");
        // The recreated activity is a new TopActivity instance; the edit has to show again inside
        // it with the profile's name.
        TopActivity top = (TopActivity) run.recreate().get();
        AppRun.follow(top, a -> edit(top) != null && "Hana".contentEquals(edit(top).nicknameInputLayout.inputText.getText()), 10_000);
        assertEquals("Hana", edit(top).nicknameInputLayout.inputText.getText().toString());
    }

    /**
     * Signed in, the top's point badge opens the points dialog: its purchase page lists the stand-in's plans and its
     * history page the account's entry; the balance is the account's. A plan bought ends unpaid (no store here).
     */
    @Test
    public void phonePointPagesShowPlansBalanceAndHistory() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        // The user id and the profiles from the token request are set before the shell opens, so
        // its home starts signed in as that account.
        DataManager.peekInstance().setUserId(1001);
        jp.obnovio.android.manager.DataManager.getInstance().updateUserProfiles(AppRun.fetch(Api.requestUserToken(true)).userProfiles);
        // top(t) is called only after the content is known to be HomeFragment, since top casts it
        // without checking.
        TopActivity top = openShell(t -> content(t) instanceof HomeFragment && content(t).getView() != null
                && top(t) != null && top(t).getView() != null);
        // findBinding finds the binding of the view that holds the top page's root, reaching the
        // toolbar's point badge.
        ViewToolbarPointBinding point = ((FragmentTopBinding) DataBindingUtil.findBinding(top(top).requireView())).toolbarTop.pointBinding;
        // Confirms the badge's first image carries the expected id.
        assertEquals(R.id.toolbar_first_image, point.firstImage.getId());
        point.getRoot().performClick();
        // "¥1,100" is awaited as a sign that the server's plans have loaded into the purchase
        // page.
        AppRun.follow(top, a -> page(top, PointPurchaseFragment.class) != null
                && AppRun.viewWithText(page(top, PointPurchaseFragment.class).requireView(), "¥1,100") != null, 10_000);
        View purchase = page(top, PointPurchaseFragment.class).requireView();
        for (String text : new String[]{"500 pt", "¥550", "1,000 pt"}) {
            assertNotNull(text, AppRun.viewWithText(purchase, text));
        }
        // The points dialog is looked up by its TAG in the top page's child manager; its header
        // shows the balance.
        View dialog = top(top).getChildFragmentManager().findFragmentByTag(PointManagementDialogFragment.TAG).requireView();
        // "500" is the account's balance as the dialog shows it.
        AppRun.follow(top, a -> AppRun.viewWithText(dialog, "500") != null, 10_000);
        assertNotNull(AppRun.viewWithText(dialog, "500"));

        // A plan bought: Play Billing has no store behind it here, so the page shows the code's message, unpaid.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ((ItemPointPurchaseBinding) DataBindingUtil.findBinding(AppRun.viewWithText(purchase, "¥550"))).rootLayout.performClick();
        // Compared by identity with the dialog kept before the click, so only a new dialog ends
        // the wait.
        AppRun.follow(top, a -> ShadowDialog.getLatestDialog() != before, 10_000);
        // The message is the string resource with that id, shown when Play Billing cannot complete
        // the purchase.
        assertEquals(top.getString(2131821001), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The balance is still 500, the same as shown before, so the failed purchase added no
        // points.
        assertEquals(500, PurchaseTest.points());

        // The history page is another page of the same dialog; "+ 300" is awaited as its entry
        // once loaded.
        AppRun.follow(top, a -> page(top, PointUsageHistoryFragment.class) != null
                && AppRun.viewWithText(page(top, PointUsageHistoryFragment.class).requireView(), "+ 300") != null, 10_000);
        View history = page(top, PointUsageHistoryFragment.class).requireView();
        assertNotNull(AppRun.viewWithText(history, "+ 300"));
        // The entry's label is the string resource with that id, formatted with the entry name.
        assertNotNull(AppRun.viewWithText(history, top.getString(2131821599, "Welcome points")));
    }

    /** The top page under the shell's home (its point badge is in its toolbar). */
    private static HuluTopFragment top(TopActivity top) {
        // Casts the content to HomeFragment, so callers use it only once the home is shown.
        Fragment tab = ((HomeFragment) content(top)).getCurrentTab();
        // The current tab holds the top page only when it is a PagerItemFragment; any other tab
        // gives null.
        Fragment shown = tab instanceof PagerItemFragment ? ((PagerItemFragment) tab).getCurrentChildFragment() : null;
        return shown instanceof HuluTopFragment ? (HuluTopFragment) shown : null;
    }

    /** The points dialog's page of the given type, once its view is made. */
    private static Fragment page(TopActivity top, Class<? extends Fragment> type) {
        // Needs top(top) to be non-null, so it is used only after the home's top page is shown.
        Fragment dialog = top(top).getChildFragmentManager().findFragmentByTag(PointManagementDialogFragment.TAG);
        // While the dialog is not yet added, an empty list makes the method return null.
        for (Fragment child : dialog == null ? List.<Fragment>of() : dialog.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * With no sign-in, the shell lands on the log-in form, so that is what this waits for.
     */
    static TopActivity openShell() {
        return openShell(t -> content(t) instanceof LoginFragment);
    }

    /**
     * The predicate says which screen counts as ready; for example, a signed-in test passes a
     * check for the splash or the home.
     */
    static TopActivity openShell(java.util.function.Predicate<TopActivity> shown) {
        // An earlier run of the app kept the service's config, which the home's sort lists read
        // (see README: the splash fetches it in the background only when init says it is newer).
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        Context app = RuntimeEnvironment.getApplication();
        // The reminder's profile id is the current user id, so the launch is aimed at the account
        // already stored.
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setTitle("Reminder");
        reminder.setProfileId(DataManager.peekInstance().getUserId());
        // The receiver handles a "launch" intent made for the reminder and starts an activity from
        // it.
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        // That started intent is the one the shell is built from, so the shell opens as if
        // launched from the notification.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopActivity top = Robolectric.buildActivity(TopActivity.class, started).setup().get();
        AppRun.follow(top, a -> shown.test(top), 10_000);
        return top;
    }

    static Fragment content(TopActivity top) {
        return top.getContentFragment();
    }

    /** Types the mail address and password into the shell's log-in form and presses its button. */
    static void logIn(TopActivity top, String mail, String password) {
        // requireView throws IllegalStateException when the content has no view, so the log-in
        // form must already be shown.
        LayoutLoginFormBinding form = ((FragmentLoginBinding) DataBindingUtil.getBinding(content(top).requireView())).loginForm;
        form.mailAddressEditText.setText(mail);
        form.passwordEditText.setText(password);
        form.loginButton.performClick();
    }

    private static void enterPin(TopActivity top, String pin) {
        FragmentPassCodeCheckBinding screen = DataBindingUtil.getBinding(content(top).requireView());
        // The PIN is typed into editText, and a click on textView submits it.
        screen.editText.setText(pin);
        screen.textView.performClick();
    }

    /**
     * Only rows the grid has attached are searched; a row not laid out is not found, and null
     * comes back.
     */
    static View tile(TopActivity top, String name) {
        View root = content(top).getView();
        // Null while the content has no view; once it has one, it must be the profile-select
        // screen, or the cast fails.
        ViewGroup grid = root == null ? null : ((FragmentProfileSelectBinding) DataBindingUtil.getBinding(root)).recyclerView;
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            // R.id.i7 is the view holding a tile's name, matched by exact text.
            TextView label = grid.getChildAt(i).findViewById(R.id.i7);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static FragmentProfileBinding edit(TopActivity top) {
        return nested(content(top), FragmentProfileBinding.class);
    }

    private static FragmentProfileIconEditBinding icons(TopActivity top) {
        return nested(content(top), FragmentProfileIconEditBinding.class);
    }

    /** The binding of the shown fragment nested under the given one, of the given type, or null. */
    private static <T> T nested(Fragment parent, Class<T> type) {
        // getChildFragmentManager throws IllegalStateException on a fragment that is not attached,
        // so such a parent returns null first.
        if (parent == null || !parent.isAdded()) {
            return null;
        }
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            // A child with no view cannot have a binding, so it is only searched deeper.
            Object binding = child.getView() == null ? null : DataBindingUtil.getBinding(child.getView());
            // The binding must also belong to a resumed fragment; a matching fragment that is not
            // resumed is passed over, and its children are searched.
            if (type.isInstance(binding) && child.isResumed()) {
                return type.cast(binding);
            }
            // Depth-first: a child's whole subtree is searched before its next sibling.
            T found = nested(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ItemProfileIconListFooterBinding footer(RecyclerView list) {
        // A fixed 1080 by 1920 pass binds and attaches the rows for the scrolled-to position
        // before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the attached children are checked; null means the footer is not laid out yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object binding = DataBindingUtil.getBinding(list.getChildAt(i));
            if (binding instanceof ItemProfileIconListFooterBinding) {
                return (ItemProfileIconListFooterBinding) binding;
            }
        }
        return null;
    }

    /** The named profile as the server lists it now (users/me). */
    private static UserProfile profileOnServer(String name) {
        // Asks the server on each call, so it sees saves made since the last call; the first exact
        // name match is returned.
        for (UserProfile profile : AppRun.fetch(Api.requestUser(true)).userProfiles) {
            if (name.equals(profile.display_name)) {
                return profile;
            }
        }
        return null;
    }

    private static String currentProfileName() {
        // Null while no profile is current, so the wait conditions can call it before a profile is
        // picked.
        return DataManager.peekInstance().getCurrentProfile() == null ? null
                : DataManager.peekInstance().getCurrentProfile().display_name;
    }

    /** The date picker the form showed, whatever dialog shows after it. */
    private static DatePickerDialog datePicker() {
        // Takes the first DatePickerDialog among all shown dialogs rather than the latest dialog.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog) {
                return (DatePickerDialog) dialog;
            }
        }
        return null;
    }
}
