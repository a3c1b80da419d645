package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.FragmentBasicSettingBinding;
import jp.obnovio.android.databinding.FragmentEditAccountBinding;
import jp.obnovio.android.databinding.FragmentLogoutSettingBinding;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSettingItem;
import jp.obnovio.android.feature.setting.BaseSettingFragment;
import jp.obnovio.android.feature.setting.BasicSettingFragment;
import jp.obnovio.android.feature.setting.LogoutSettingMainFragment;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.ui.fragment.EditAccountFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Settings from the main menu: playback defaults (subtitles, compress mode), help documents, log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class SettingsTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void settingsSaveDefaultsShowDocumentsAndLogOut() throws Exception {
        server = AppRun.startServer();
        MainActivity main = signedInMain("Hana");

        MainScreenTest.menuItem(main, MainMenuSettingItem.class).performClick();
        AppRun.follow(main, a -> false, 1_000);
        assertTrue(child(main, BaseSettingFragment.class) != null);
        // The store answers unpaid, so no earlier purchase hides the subscription item.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sub_item).getVisibility());

        // Account details: the account is fetched, then its editor shows it.
        main.findViewById(R.id.account_item).performClick();
        Activity account = AppRun.follow(main, a -> a instanceof EditAccountActivity
                && AppRun.visibleTexts(a).contains("viewer@example.com"), 5_000);
        assertTrue(AppRun.visibleTexts(account).toString(), AppRun.visibleTexts(account).contains("Hana Yamada"));
        // One press of the right key (down, then up) on the focused first button opens the member information once.
        EditAccountFragment edit = child((FragmentActivity) account, EditAccountFragment.class);
        View button = ((FragmentEditAccountBinding) DataBindingUtil.findBinding(edit.requireView())).deleteText;
        button.requestFocus();
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppRun.follow(account, a -> false, 300);
        assertEquals(1, edit.getChildFragmentManager().getBackStackEntryCount());

        // Playback default: dubbed instead of subtitled (or the other way), then save.
        main.findViewById(R.id.basic_setting_item).performClick();
        AppRun.follow(main, a -> false, 300);
        boolean subtitled = PreferenceUtil.isSubtitled(main);
        boolean compressed = PreferenceUtil.isCompressMode(main);
        FragmentBasicSettingBinding basic = DataBindingUtil.findBinding(child(main, BasicSettingFragment.class).getView());
        (subtitled ? basic.dubbedButton : basic.subtitledButton).performClick();
        // The row whose choice is saved as the compress mode (the player's HEVC playback) says so.
        assertEquals(main.getString(R.string.compress_mode_title), basic.autoPlayTitle.getText().toString());
        (compressed ? basic.autoPlayOffButton : basic.autoPlayOnButton).performClick();
        basic.saveButton.performClick();
        assertEquals(!subtitled, PreferenceUtil.isSubtitled(main));
        assertEquals(!compressed, PreferenceUtil.isCompressMode(main));
        // The row that its fragment reads and saves as the 4K setting says so.
        assertEquals(main.getString(R.string.quality_4k), basic.nextEpisodeTitle.getText().toString());

        // Terms of use: fetched from the stand-in server through the init answer's help address.
        main.findViewById(R.id.terms_of_use_item).performClick();
        AppRun.follow(main, a -> AppRun.visibleTexts(a).toString().contains("Terms of use (stand-in)"), 5_000);
        assertTrue(AppRun.visibleTexts(main).toString().contains("Terms of use (stand-in)"));

        // Log-out: the session closes and the app returns to the start.
        main.findViewById(R.id.logout_item).performClick();
        AppRun.follow(main, a -> false, 500);
        FragmentLogoutSettingBinding logout = DataBindingUtil.findBinding(child(main, LogoutSettingMainFragment.class).getView());
        logout.messageText.performClick();
        Activity start = started(StartActivity.class);
        assertNull(PreferenceUtil.getSessionToken(start));
        assertFalse(DataManager.getInstance().isLoggedIn());
    }

    /**
     * The account editor's focused first button, pressed before the account's answer comes in, does
     * nothing yet; left then, the editor takes no late answer.
     */
    @Test
    public void accountEditorPressedAndLeftBeforeItsAnswers() throws Exception {
        server = AppRun.startServer();
        MainActivity main = signedInMain("Hana");
        MainScreenTest.menuItem(main, MainMenuSettingItem.class).performClick();
        AppRun.follow(main, a -> false, 1_000);
        main.findViewById(R.id.account_item).performClick();
        assertTrue(DownloadTest.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5_000));
        // Built as the system would, and pressed at once: the press threw while no account was in.
        ActivityController<EditAccountActivity> account = Robolectric.buildActivity(EditAccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        EditAccountFragment edit = child(account.get(), EditAccountFragment.class);
        ((FragmentEditAccountBinding) DataBindingUtil.findBinding(edit.requireView())).deleteText.performClick();
        // A late answer that throws reaches the thread's handler, which on a device ends the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            account.get().onBackPressed();
            account.pause().stop().destroy();
            AppRun.follow(main, a -> false, 2_000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /**
     * The screen of that type that the app starts next, built as the system would. Robolectric keeps
     * every activity alive, so restarts that a cleared task would end are passed over.
     */
    static Activity started(Class<? extends Activity> type) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, next).setup().get();
            }
            AppRun.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The resumed fragment of that type, at the top level or one level down. */
    static <T extends Fragment> T child(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c) && c.isResumed()) {
                    return type.cast(c);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + activity);
    }

    /** The main screen as a signed-in user reaches it through the start and user select. */
    static MainActivity signedInMain(String profileName) {
        return (MainActivity) AppRun.signedInMain(profileName);
    }
}
