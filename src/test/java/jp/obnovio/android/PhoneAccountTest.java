package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentLoginBinding;
import jp.obnovio.android.databinding.FragmentPassCodeCheckBinding;
import jp.obnovio.android.databinding.FragmentProfileBinding;
import jp.obnovio.android.databinding.FragmentProfileIconEditBinding;
import jp.obnovio.android.databinding.FragmentProfileSelectBinding;
import jp.obnovio.android.databinding.ItemProfileIconListFooterBinding;
import jp.obnovio.android.databinding.LayoutLoginFormBinding;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.LoginFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Job 26, sign-in half: the phone shell's log-in, profile select and PIN check against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Signed out, the splash leads to the log-in form; the account's log-in lists its profiles, Ken's PIN picks Ken. */
    @Test
    public void phoneLogInPicksAProfileWithItsPin() throws Exception {
        server = AppRun.startServer();
        TopActivity top = openShell();
        logIn(top, "stand-in-pass1");
        AppRun.follow(top, a -> content(top) instanceof ProfileSelectFragment && tile(top, "Ken") != null, 10_000);
        tile(top, "Ken").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> content(top) instanceof PassCodeCheckFragment, 5_000);

        enterPin(top, "1234");
        AppRun.follow(top, a -> "Ken".equals(currentProfileName()), 10_000);
        assertEquals("Ken", currentProfileName());
        assertEquals(DataManager.peekInstance().getCurrentProfile().uuid_in_schema, PreferenceUtil.getActiveProfileUuid(top));
    }

    /** Empty fields show the screens' own messages; a wrong password and a wrong PIN show the server's refusal. */
    @Test
    public void wrongPasswordAndWrongPinShowTheirMessages() throws Exception {
        server = AppRun.startServer();
        TopActivity top = openShell();
        assertEquals(top.getString(R.string.error_validation_empty_password), shownAfter(top, () -> logIn(top, "")));
        assertEquals("メールアドレスまたはパスワードが正しくありません\n" + top.getString(R.string.T0, 1001),
                shownAfter(top, () -> logIn(top, "wrong-pass1")));
        assertTrue(content(top) instanceof LoginFragment);

        logIn(top, "stand-in-pass1");
        AppRun.follow(top, a -> content(top) instanceof ProfileSelectFragment && tile(top, "Ken") != null, 10_000);
        tile(top, "Ken").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> content(top) instanceof PassCodeCheckFragment, 5_000);
        assertEquals(top.getString(R.string.pass_code_check_pin_code_input), shownAfter(top, () -> enterPin(top, "")));
        assertEquals("PINコードが正しくありません\n" + top.getString(R.string.T0, 9001103),
                shownAfter(top, () -> enterPin(top, "9999")));
        assertTrue(content(top) instanceof PassCodeCheckFragment);
        assertTrue(!"Ken".equals(currentProfileName()));
    }

    /** The message of the dialog that the action brings up. */
    private static String shownAfter(TopActivity top, Runnable action) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        AppRun.follow(top, a -> ShadowAlertDialog.getLatestAlertDialog() != before, 10_000);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown != before);
        return shadowOf(shown).getMessage().toString();
    }

    /** Profile settings: a profile picked opens its edit; a new icon and name are saved to the server and read back. */
    @Test
    public void profileEditSavesNameAndIcon() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        TopActivity top = openShell(t -> content(t) instanceof SplashFragment);
        top.showProfileMode(ProfileSelectMode.SETTING);
        AppRun.follow(top, a -> tile(top, "Hana") != null, 10_000);
        tile(top, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> edit(top) != null && "Hana".contentEquals(edit(top).nicknameInputLayout.inputText.getText()), 10_000);

        edit(top).iconEditButton.getRoot().performClick();
        AppRun.follow(top, a -> icons(top) != null && icons(top).iconList.getChildCount() > 3, 10_000);
        RecyclerView list = icons(top).iconList;
        list.getChildAt(2).performClick();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.follow(top, a -> footer(list) != null, 5_000);
        footer(list).profileSaveButton.performClick();
        AppRun.follow(top, a -> edit(top) != null, 5_000);

        edit(top).nicknameInputLayout.inputText.setText("Hanae");
        edit(top).profileSaveButton.getRoot().performClick();
        AppRun.follow(top, a -> profileOnServer("Hanae") != null, 10_000);
        UserProfile saved = profileOnServer("Hanae");
        assertNotNull(saved);
        assertEquals(2, saved.user_icon_id);
    }

    static TopActivity openShell() {
        return openShell(t -> content(t) instanceof LoginFragment);
    }

    static TopActivity openShell(java.util.function.Predicate<TopActivity> shown) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setTitle("Reminder");
        reminder.setProfileId(DataManager.peekInstance().getUserId());
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopActivity top = Robolectric.buildActivity(TopActivity.class, started).setup().get();
        AppRun.follow(top, a -> shown.test(top), 10_000);
        return top;
    }

    static Fragment content(TopActivity top) {
        return top.getContentFragment();
    }

    private static void logIn(TopActivity top, String password) {
        LayoutLoginFormBinding form = ((FragmentLoginBinding) DataBindingUtil.getBinding(content(top).requireView())).loginForm;
        form.mailAddressEditText.setText("viewer@example.com");
        form.passwordEditText.setText(password);
        form.loginButton.performClick();
    }

    private static void enterPin(TopActivity top, String pin) {
        FragmentPassCodeCheckBinding screen = DataBindingUtil.getBinding(content(top).requireView());
        screen.editText.setText(pin);
        screen.textView.performClick();
    }

    private static View tile(TopActivity top, String name) {
        View root = content(top).getView();
        ViewGroup grid = root == null ? null : ((FragmentProfileSelectBinding) DataBindingUtil.getBinding(root)).recyclerView;
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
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
        if (parent == null || !parent.isAdded()) {
            return null;
        }
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            Object binding = child.getView() == null ? null : DataBindingUtil.getBinding(child.getView());
            if (type.isInstance(binding) && child.isResumed()) {
                return type.cast(binding);
            }
            T found = nested(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ItemProfileIconListFooterBinding footer(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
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
        for (UserProfile profile : AppRun.fetch(Api.requestUser(true)).userProfiles) {
            if (name.equals(profile.display_name)) {
                return profile;
            }
        }
        return null;
    }

    private static String currentProfileName() {
        return DataManager.peekInstance().getCurrentProfile() == null ? null
                : DataManager.peekInstance().getCurrentProfile().display_name;
    }
}
