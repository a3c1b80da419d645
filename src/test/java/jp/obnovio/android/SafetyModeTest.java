/*
 * Robolectric tests drive safety mode through its screens: the main menu's safety mode item opens
 * the setting screen, whose PIN and time fragments are reached through their data bindings and
 * driven with clicks and D-pad key events. Results are checked on the SafetyModeController
 * singleton's state, which all three tests read and change. The helpers are what the tests share:
 * binding finds a fragment's binding, enterPin taps the keypad and confirms, stepUpTo and
 * stepDownTo step a drum digit, and open builds an activity from an intent. Each test starts its
 * own server, and the @After method stops it.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Date;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.ActivitySafetyModeTimeoutBinding;
import jp.obnovio.android.databinding.FragmentInputPinCodeBinding;
import jp.obnovio.android.databinding.FragmentSafetyModeSettingBinding;
import jp.obnovio.android.databinding.FragmentSafetyModeTimeSettingBinding;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSafetyModeItem;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.model.safety_mode.SafetyModeSettings;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.SafetyModeActivity;
import jp.obnovio.android.ui.activity.SafetyModeCancelActivity;
import jp.obnovio.android.ui.activity.SafetyModeTimeoutActivity;
import jp.obnovio.android.ui.fragment.InputPinCodeFragment;
import jp.obnovio.android.ui.fragment.SafetyModeSettingFragment;
import jp.obnovio.android.ui.fragment.SafetyModeTimeSettingFragment;
import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Safety mode from the main menu: set with a PIN and a time limit, ended by the timer, cancelled with the PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class SafetyModeTest {
    /**
     * Set by each test, so stopServer can end it even when the test fails midway.
     */
    private StubServer server;

    @After
    public void stopServer() {
        // Null when a test failed before its server was started.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void setWithPinAndTimeThenCancelWithPin() throws Exception {
        server = AppRun.startServer();
        MainActivity main = SettingsTest.signedInMain("Sora");
        MainScreenTest.menuItem(main, MainMenuSafetyModeItem.class).performClick();
        // Waits up to 3_000 for the menu click to bring up the setting activity, then hands that
        // activity back.
        Activity safety = AppRun.follow(main, a -> a instanceof SafetyModeActivity, 3_000);
        FragmentSafetyModeSettingBinding setting = binding(safety, SafetyModeSettingFragment.class);

        setting.frameSecond.performClick();
        enterPin(safety, "1234");
        // Fetched again after the PIN screen because the earlier binding may belong to a view that
        // has since been replaced; binding only returns a fragment that has a view.
        setting = binding(safety, SafetyModeSettingFragment.class);
        // The setting row shows the PIN just entered, here "1234".
        assertEquals("1234", setting.descriptionText.getText().toString());

        setting.frameFirst.performClick();
        AppRun.follow(safety, a -> false, 300);
        FragmentSafetyModeTimeSettingBinding time = binding(safety, SafetyModeTimeSettingFragment.class);
        // The hours drums up to 24, the drum's last hour (its minutes go back to 00): midnight
        // tonight, later than now and than the start value at any time of day.
        SafetyModeTimeSettingViewModel model = new ViewModelProvider((FragmentActivity) safety).get(SafetyModeTimeSettingViewModel.class);
        // Read before any step, so the inequality below shows that stepping changed the limit.
        Date initial = model.buildLimitTime().getTime();
        // Presses up, ten times at most, until the hour tens digit reads "2"; then the hour ones
        // digit is stepped to "4".
        stepUpTo(safety, time.drumrollLayout.firstDigitInput.container, model.getHourTensText(), "2");
        stepUpTo(safety, time.drumrollLayout.secondDigitInput.container, model.getHourOnesText(), "4");
        Date chosen = model.buildLimitTime().getTime();
        assertFalse(chosen.equals(initial));
        // Clicking the subtitle leads back to the setting fragment, which is looked up afresh
        // below.
        time.subtitleText.performClick();
        AppRun.follow(safety, a -> false, 300);
        setting = binding(safety, SafetyModeSettingFragment.class);
        // The confirm title is enabled only once a PIN is set (the third test finds it off without
        // one); clicking it starts the mode and finishes the setting activity.
        setting.titleText.performClick();
        AppRun.follow(safety, a -> false, 300);
        assertTrue(safety.isFinishing());
        assertTrue(SafetyModeController.getInstance().getState().isActive());
        // The stored view limit must equal the time the drums built, not the initial one.
        assertEquals(chosen, SafetyModeController.getInstance().getState().getViewTimeLimit());
        assertTrue(SafetyModeController.getInstance().isSafetyModeFor("1234"));

        // With the mode on, the same menu item opens the cancel screen rather than the setting
        // one.
        MainScreenTest.menuItem(main, MainMenuSafetyModeItem.class).performClick();
        Activity cancel = AppRun.follow(main, a -> a instanceof SafetyModeCancelActivity, 3_000);
        // A wrong PIN shows message W5 and leaves the mode running.
        enterPin(cancel, "1111");
        FragmentInputPinCodeBinding pin = binding(cancel, InputPinCodeFragment.class);
        assertEquals(cancel.getString(R.string.W5), pin.messageText.getText().toString());
        assertTrue(SafetyModeController.getInstance().getState().isActive());

        // The footer closes the cancel screen without cancelling.
        pin.footerText.performClick();
        assertTrue(cancel.isFinishing());
        MainScreenTest.menuItem(main, MainMenuSafetyModeItem.class).performClick();
        // Robolectric keeps the first cancel activity, so finishing ones are skipped so that only
        // the new screen matches.
        cancel = AppRun.follow(main, a -> a instanceof SafetyModeCancelActivity && !a.isFinishing(), 3_000);
        // The right PIN ends the mode and closes the screen.
        enterPin(cancel, "1234");
        assertTrue(cancel.isFinishing());
        assertFalse(SafetyModeController.getInstance().getState().isActive());
    }

    @Test
    public void viewingTimeRunsOutThenTimeoutScreenCancelsWithPin() throws Exception {
        server = AppRun.startServer();
        MainActivity main = SettingsTest.signedInMain("Sora");
        // Starts the mode directly, with a limit 1.5 s ahead and PIN "2468", skipping the setting
        // screens.
        SafetyModeController.getInstance().startSafetyMode(
                new SafetyModeSettings(new Date(System.currentTimeMillis() + 1_500), "2468"));
        // The main screen hears the view limit run out and opens the timeout screen.
        for (int i = 0; i < 20 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
            AppRun.sleep(100);
        }
        Activity timeout = AppRun.follow(main, a -> a instanceof SafetyModeTimeoutActivity, 3_000);
        assertTrue(SafetyModeController.getInstance().getState().isActive());
        // The timeout screen has no fragment, so its binding comes from the first child of the
        // content view.
        ActivitySafetyModeTimeoutBinding screen = DataBindingUtil.findBinding(
                ((ViewGroup) timeout.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.VISIBLE, screen.noteText.getVisibility());
        screen.cancelText.performClick();
        Activity cancel = AppRun.follow(timeout, a -> a instanceof SafetyModeCancelActivity, 3_000);
        // Cancelling with the PIN ends the mode and also finishes the timeout screen behind the
        // cancel screen.
        enterPin(cancel, "2468");
        assertFalse(SafetyModeController.getInstance().getState().isActive());
        assertTrue(timeout.isFinishing());
    }

    @Test
    public void emptyPinKeepsConfirmOffAndPastTimeShowsMessage() throws Exception {
        server = AppRun.startServer();
        // Opened straight from its intent, with no sign-in, to check the screen before anything is
        // entered.
        Activity safety = open(SafetyModeActivity.createIntent(RuntimeEnvironment.getApplication()));
        FragmentSafetyModeSettingBinding setting = binding(safety, SafetyModeSettingFragment.class);
        // With no PIN set, the confirm title starts disabled.
        assertFalse(setting.titleText.isEnabled());

        setting.frameSecond.performClick();
        AppRun.follow(safety, a -> false, 300);
        FragmentInputPinCodeBinding pin = binding(safety, InputPinCodeFragment.class);
        // On the empty PIN screen the confirm button is off and message U5 shows.
        assertFalse(pin.confirmText.isEnabled());
        assertEquals(safety.getString(R.string.U5), pin.messageText.getText().toString());
        // The footer leaves the PIN screen with no PIN entered.
        pin.footerText.performClick();
        AppRun.follow(safety, a -> false, 300);

        setting = binding(safety, SafetyModeSettingFragment.class);
        setting.frameFirst.performClick();
        AppRun.follow(safety, a -> false, 300);
        FragmentSafetyModeTimeSettingBinding time = binding(safety, SafetyModeTimeSettingFragment.class);
        // Steps each field down to 00:00, a time already past today.
        SafetyModeTimeSettingViewModel model = new ViewModelProvider((FragmentActivity) safety).get(SafetyModeTimeSettingViewModel.class);
        // Steps the hour tens, hour ones and minute tens drums down to "0", ten presses at most
        // each.
        stepDownTo(safety, time.drumrollLayout.firstDigitInput.container, model.getHourTensText());
        stepDownTo(safety, time.drumrollLayout.secondDigitInput.container, model.getHourOnesText());
        stepDownTo(safety, time.drumrollLayout.twoDigitInput.container, model.getMinuteTensText());
        AppRun.follow(safety, a -> false, 300);
        time.subtitleText.performClick();
        // Confirming a time already past puts message X5 in the value text instead of a time.
        assertEquals(safety.getString(R.string.X5), time.valueText.getText().toString());
    }

    /**
     * Focuses the drum and presses down until the digit reads "0"; the cap of ten presses ends the
     * loop if that value never comes.
     */
    private static void stepDownTo(Activity activity, View field, LiveData<?> digit) {
        field.requestFocus();
        for (int i = 0; i < 10 && !"0".equals(digit.getValue()); i++) {
            press(activity, field, KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /**
     * Same as stepDownTo but presses up until the digit equals the given value, for example up to
     * "2" on the hour tens.
     */
    private static void stepUpTo(Activity activity, View field, LiveData<?> digit, String value) {
        field.requestFocus();
        for (int i = 0; i < 10 && !value.equals(digit.getValue()); i++) {
            press(activity, field, KeyEvent.KEYCODE_DPAD_UP);
        }
    }

    /** A D-pad press on the focused drum: down, then up, which steps it. */
    private static void press(Activity activity, View field, int keyCode) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The short wait after each press lets the digit's LiveData update before the loop checks
        // it again.
        AppRun.follow(activity, a -> false, 50);
    }

    /**
     * Builds whatever activity the intent's component names. A missing class becomes an
     * IllegalStateException, and an intent with no component fails with a null pointer.
     */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Ten rounds of idling the main looper, with 50 ms sleeps between them, let work
            // posted back to the main thread land before the activity is returned.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                AppRun.sleep(50);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the digits on the PIN screen's keypad, then its confirm button. */
    static void enterPin(Activity activity, String digits) {
        // Waits first so that the PIN fragment has a view before it is looked up.
        AppRun.follow(activity, a -> false, 300);
        FragmentInputPinCodeBinding pin = binding(activity, InputPinCodeFragment.class);
        for (char c : digits.toCharArray()) {
            // Turns a digit into a keypad adapter position: '0' goes to 16, '1' to '3' to 1 to 3,
            // '4' to '6' to 6 to 8, and '7' to '9' to 11 to 13. So "1234" taps 1, 2, 3 and 6.
            int position = "0".indexOf(c) >= 0 ? 16 : c <= '3' ? c - '0' : c <= '6' ? c - '4' + 6 : c - '7' + 11;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
            // would fail here with a null pointer.
            pin.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        pin.confirmText.performClick();
        AppRun.follow(activity, a -> false, 300);
    }

    /**
     * Searches only the activity's top-level fragments and returns the first of the type that has
     * a view, cast to the caller's binding type. If none is found, it throws an AssertionError
     * naming the fragment type.
     */
    @SuppressWarnings("unchecked")
    static <T extends androidx.databinding.ViewDataBinding> T binding(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) DataBindingUtil.findBinding(f.getView());
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + activity);
    }
}
