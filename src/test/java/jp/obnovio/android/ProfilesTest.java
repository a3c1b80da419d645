/*
 * Drives the profile screens end to end under Robolectric against a local stub server: each test
 * signs in first and stops the server afterwards, then launches activities and moves through them
 * with press, which imitates the system's task stack. press keeps the stopped activities in below,
 * their controllers in controllers, and the intent of any main-screen start in stoppedAt, so every
 * activity press later pauses, restarts or resumes must have been built by open. Screens are read
 * through data binding: binding gives an activity's root binding, step gives the binding of the
 * edit screen's current step, and profileTile gives the grid row that shows a given name. Each
 * press or awaitStep waits until the next screen or step is ready before the test clicks on.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.databinding.ActivityEditProfileBinding;
import jp.obnovio.android.databinding.ActivityPassCodeCheckBinding;
import jp.obnovio.android.databinding.FragmentDeleteProfileBinding;
import jp.obnovio.android.databinding.FragmentEditProfileIconBinding;
import jp.obnovio.android.databinding.FragmentInputInformationBinding;
import jp.obnovio.android.databinding.FragmentInputNameBinding;
import jp.obnovio.android.databinding.FragmentInputPinCodeBinding;
import jp.obnovio.android.ui.activity.BaseActivity;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.PassCodeCheckActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Choose a profile (with its PIN) after log-in, and manage profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * Started before each test in signedIn and stopped in stopServer, so no two tests share a
     * server.
     */
    private StubServer server;
    /**
     * Activities stopped beneath the front one, newest on top: press pushes the front when it
     * starts another activity and pops the caller when the front finishes.
     */
    private final Deque<Activity> below = new ArrayDeque<>();
    /**
     * Keyed by the activity that open built. press needs each controller to pause, stop, restart
     * and resume its activity, so an activity not built through open cannot be driven.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Set only when press intercepts a start of the main screen; it stays null until then, so a
     * test must reach that start before reading it.
     */
    private Intent stoppedAt;

    @Before
    public void signedIn() throws Exception {
        // Each test gets a fresh server, and sign-in must succeed before any screen is opened.
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** After log-in the start goes to user select; Ken asks for his PIN, then the main screen opens. */
    @Test
    public void choosingAProfileWithItsPinOpensTheMainScreen() {
        // All three seeded profile names must be on screen; on failure, the message lists every
        // visible text.
        Activity select = launchToUserSelect();
        assertTrue(AppRun.visibleTexts(select).toString(), AppRun.visibleTexts(select).containsAll(List.of("Hana", "Sora", "Ken")));

        // G2 on a profile's row selects it; this profile asks for a PIN, so press follows the
        // start until the PIN screen is in front.
        profileTile(select, "Ken").findViewById(R.id.G2).performClick();
        Activity pin = press(select, a -> a instanceof PassCodeCheckActivity);
        enterPin(pin, "1234");
        // The predicate never holds, so press returns only when it intercepts the main screen's
        // start (or after its 40-second limit), leaving that intent in stoppedAt.
        press(pin, a -> false);

        assertEquals(MainActivity.class.getName(), stoppedAt.getComponent().getClassName());
        // The chosen profile's id is stored only after its PIN is accepted.
        assertEquals("profile-1003", PreferenceUtil.getProfileSelectId());
    }

    /** A wrong PIN shows the server's message, an empty one the screen's own; neither picks the profile. */
    @Test
    public void wrongOrEmptyPinShowsItsMessage() {
        Activity select = launchToUserSelect();
        profileTile(select, "Ken").findViewById(R.id.G2).performClick();
        Activity pin = press(select, a -> a instanceof PassCodeCheckActivity);

        // With no digits pressed, the message is checked right after the click with no press in
        // between, so the screen sets R3 itself without waiting on the server.
        ActivityPassCodeCheckBinding screen = enterPin(pin, "");
        assertEquals(pin.getString(R.string.R3), screen.codeAction.getText().toString());

        enterPin(pin, "9999");
        // press polls until the server's wrong-PIN message replaces the empty-PIN one.
        press(pin, a -> screen.codeAction.getText().toString().startsWith("PINコードが正しくありません"));
        assertTrue(screen.codeAction.getText().toString(), screen.codeAction.getText().toString().startsWith("PINコードが正しくありません"));
        // A rejected PIN leaves the PIN screen open and stores no profile id.
        assertTrue(!pin.isFinishing() && PreferenceUtil.getProfileSelectId().isEmpty());
    }

    /**
     * From the profile switcher (the main menu's profile item), add a profile through icon,
     * name and PIN steps, rename it, change its icon, then delete it; the server's list follows.
     */
    @Test
    public void profilesAreAddedRenamedAndDeleted() {
        // The returned user select runs in mode 2, and below was cleared before it opened.
        Activity manage = openProfileSwitcher();

        // The grid's last tile is the add entry. press waits until the edit screen shows more than
        // two icons and no progress indicator.
        lastTile(manage).findViewById(R.id.F2).performClick();
        Activity edit = press(manage, a -> iconsShown(a) && !((BaseActivity) a).isProgressShowing());
        FragmentEditProfileIconBinding icons = step(edit);
        // Picks the second icon; titleLabel then moves on to the information step.
        icons.iconList.getChildAt(1).findViewById(R.id.F2).performClick();
        icons.titleLabel.performClick();
        FragmentInputInformationBinding info = awaitStep(edit, FragmentInputInformationBinding.class);
        // kanaRow opens the name keyboard; type presses two kana keys and the footer twice, which
        // returns to the information step with the name set.
        info.kanaRow.performClick();
        type(awaitStep(edit, FragmentInputNameBinding.class), "さ", "ら");
        info = awaitStep(edit, FragmentInputInformationBinding.class);
        // sexRow, then sexValue, lead to the PIN step. Its confirmText saves the profile, the edit
        // screen finishes, and press hands the result back to user select until the new name's
        // tile appears.
        info.sexRow.performClick();
        info.sexValue.performClick();
        awaitStep(edit, FragmentInputPinCodeBinding.class).confirmText.performClick();
        manage = press(edit, a -> profileTile(a, "さら") != null);

        // d1 on an existing profile's tile opens its edit screen at the icon step, as when adding.
        profileTile(manage, "さら").findViewById(R.id.d1).performClick();
        edit = press(manage, a -> iconsShown(a) && !((BaseActivity) a).isProgressShowing());
        ActivityEditProfileBinding entries = binding(edit);
        // pageHint skips the icon step and goes to this profile's information step.
        entries.pageHint.performClick();
        awaitStep(edit, FragmentInputInformationBinding.class).kanaRow.performClick();
        // The key is appended to the current two-kana name, so the tile awaited below reads three
        // kana.
        type(awaitStep(edit, FragmentInputNameBinding.class), "ら");
        // Here sexValue saves the edit and closes the screen, as confirmText did when adding.
        awaitStep(edit, FragmentInputInformationBinding.class).sexValue.performClick();
        manage = press(edit, a -> profileTile(a, "さらら") != null);

        profileTile(manage, "さらら").findViewById(R.id.d1).performClick();
        edit = press(manage, a -> iconsShown(a) && !((BaseActivity) a).isProgressShowing());
        icons = step(edit);
        // Index 2 is the third icon, and the test expects its id to be 3. press waits until the
        // app's fetched profile list reports that id, not merely until user select is back.
        icons.iconList.getChildAt(2).findViewById(R.id.F2).performClick();
        icons.titleLabel.performClick();
        manage = press(edit, a -> a instanceof UserSelectActivity && iconOf("さらら") == 3);
        assertEquals(3, iconOf("さらら"));

        profileTile(manage, "さらら").findViewById(R.id.d1).performClick();
        edit = press(manage, a -> iconsShown(a) && !((BaseActivity) a).isProgressShowing());
        ((ActivityEditProfileBinding) binding(edit)).pageSubtitle.performClick();
        // pageSubtitle opened the delete step; messageText confirms the deletion.
        awaitStep(edit, FragmentDeleteProfileBinding.class).messageText.performClick();
        // Waits until the deleted name's tile is gone. The other profile must still be listed, and
        // the fetched list must no longer contain the deleted one, so iconOf gives -1.
        manage = press(edit, a -> a instanceof UserSelectActivity && profileTile(a, "さらら") == null);
        assertTrue(profileTile(manage, "さらら") == null && profileTile(manage, "Ken") != null);
        assertEquals(-1, iconOf("さらら"));
    }

    /** An empty nickname on the new profile's information step shows the name message. */
    @Test
    public void emptyNameShowsItsMessage() {
        Activity manage = openProfileSwitcher();
        lastTile(manage).findViewById(R.id.F2).performClick();
        Activity edit = press(manage, a -> iconsShown(a) && !((BaseActivity) a).isProgressShowing());
        FragmentEditProfileIconBinding icons = step(edit);
        icons.iconList.getChildAt(0).findViewById(R.id.F2).performClick();
        icons.titleLabel.performClick();
        awaitStep(edit, FragmentInputInformationBinding.class).kanaRow.performClick();
        // Pressing the footer with no keys typed submits an empty name; the information step then
        // shows string s8 in kanaInput.
        awaitStep(edit, FragmentInputNameBinding.class).footerText.performClick();

        FragmentInputInformationBinding info = awaitStep(edit, FragmentInputInformationBinding.class);
        assertEquals(edit.getString(R.string.s8), info.kanaInput.getText().toString());
        assertEquals(View.VISIBLE, info.kanaInput.getVisibility());
    }

    /** Launches signed in and follows the start to user select with the profiles shown. */
    private Activity launchToUserSelect() {
        // Builds the launcher activity and follows its starts until the user select grid shows a
        // known profile's tile.
        return press(open(AppRun.launcherIntent()), a -> profileTile(a, "Ken") != null);
    }

    /** Chooses Hana after log-in, then opens user select as the main menu's profile item does (mode 2). */
    private Activity openProfileSwitcher() {
        Activity select = launchToUserSelect();
        // This profile has no PIN, so selecting it goes straight to the main screen, whose start
        // press intercepts.
        profileTile(select, "Hana").findViewById(R.id.G2).performClick();
        press(select, a -> false);
        assertEquals(MainActivity.class.getName(), stoppedAt.getComponent().getClassName());
        // The user select opened next starts a fresh stack, so press never pops back to screens
        // left over from the sign-in flow.
        below.clear();
        // Mode 2 with an empty second argument opens user select as the main menu's profile item
        // does.
        Intent intent = UserSelectActivity.createIntentWithProfile(select, 2, "");
        return press(open(intent), a -> profileTile(a, "Ken") != null);
    }

    /** Presses the keyboard keys, then the footer twice: once to take the kana as typed, once to finish. */
    private void type(FragmentInputNameBinding name, String... keys) {
        for (String key : keys) {
            // Each key is found by a tag equal to its kana. A key without that tag gives null, and
            // the click then throws.
            name.recyclerView.findViewWithTag(key).performClick();
        }
        name.footerText.performClick();
        name.footerText.performClick();
    }

    /** The icon id of the named profile in the list the app last fetched (users/me). */
    private static int iconOf(String name) {
        // Reads DataManager's cached map, so the result reflects only the app's last fetch; the
        // first profile whose display name matches is returned.
        for (UserProfile profile : DataManager.getInstance().getUserProfiles().values()) {
            if (name.equals(profile.display_name)) {
                return profile.user_icon_id;
            }
        }
        return -1;
    }

    /**
     * True once the edit screen shows its icon step with more than two icons, so the index 2 that
     * the tests click exists.
     */
    private static boolean iconsShown(Activity activity) {
        return step(activity) instanceof FragmentEditProfileIconBinding
                && ((FragmentEditProfileIconBinding) step(activity)).iconList.getChildCount() > 2;
    }

    /** The binding of the step the edit screen shows (the fragment in R.id.Y2), or null. */
    private static <T extends ViewDataBinding> T step(Activity activity) {
        // Y2 is the container the edit screen swaps its steps into; null covers both no fragment
        // and a fragment with no view yet.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.Y2);
        return fragment == null || fragment.getView() == null ? null : DataBindingUtil.getBinding(fragment.getView());
    }

    private <T extends ViewDataBinding> T awaitStep(Activity activity, Class<T> type) {
        // If the wait runs out, a null step casts to null, but a step of another type makes the
        // cast throw ClassCastException.
        press(activity, a -> type.isInstance(step(a)));
        return type.cast(step(activity));
    }

    private static View lastTile(Activity activity) {
        // The add tile is expected to be last. In an empty grid the index is -1, and getChildAt
        // returns null for it.
        ViewGroup grid = activity.findViewById(R.id.grid_view);
        return grid.getChildAt(grid.getChildCount() - 1);
    }

    /** Presses the code's digits on the screen's keypad, then its submit. */
    private static ActivityPassCodeCheckBinding enterPin(Activity pin, String code) {
        ActivityPassCodeCheckBinding binding = binding(pin);
        for (char digit : code.toCharArray()) {
            // Keypad keys are found by a tag equal to the digit; codeSubtitle then acts as the
            // submit.
            binding.keypadList.findViewWithTag(String.valueOf(digit)).performClick();
        }
        binding.codeSubtitle.performClick();
        return binding;
    }

    private static <T extends ViewDataBinding> T binding(Activity activity) {
        // The binding of the layout inflated as the first child of android.R.id.content, the
        // activity's root view.
        return DataBindingUtil.findBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The row of the user select grid that shows this profile's name, or null. */
    private static View profileTile(Activity activity, String name) {
        ViewGroup grid = activity.findViewById(R.id.grid_view);
        // A screen without grid_view yields null instead of throwing, so press's predicates can
        // test any activity.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            // i7 is each row's name label; the name must match its text exactly.
            TextView label = grid.getChildAt(i).findViewById(R.id.i7);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * AppRun.follow as the system runs the task: an activity that starts another stops below it,
     * and one that finishes hands its result to the one below, which comes back to the front.
     * Stops when done holds, or before the main screen, whose intent it keeps.
     */
    private Activity press(Activity front, Predicate<Activity> done) {
        // After 40 seconds the loop gives up and returns whatever is in front, leaving the
        // caller's assertions to report the failure.
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end) {
            // Each turn runs the queued main-thread work first, so clicks and server callbacks
            // take effect before the checks below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(front).getNextStartedActivity();
            // This check comes before the general start branch, so the main screen is recorded in
            // stoppedAt and never built.
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                stoppedAt = next;
                return front;
            }
            if (next != null) {
                // An activity that starts another while finishing is not pushed, since nothing
                // should return to it.
                if (!front.isFinishing()) {
                    controllers.get(front).pause().stop();
                    below.push(front);
                }
                // continue re-runs the checks for the new front without sleeping.
                front = open(next);
                continue;
            }
            // A finishing front with nothing below it is left as it is and falls through to the
            // done check.
            if (front.isFinishing() && !below.isEmpty()) {
                Activity caller = below.pop();
                // The order follows the system's: restart the caller, deliver the result with the
                // request intent, code and data, then resume it.
                controllers.get(caller).restart();
                shadowOf(caller).receiveResult(front.getIntent(), shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
                controllers.get(caller).resume();
                front = caller;
                continue;
            }
            // done is tested only when no start or finish is pending, so it always sees a settled
            // front activity.
            if (done.test(front)) {
                return front;
            }
            // A short pause lets server responses arrive on their own threads before the next
            // idle.
            AppRun.sleep(50);
        }
        return front;
    }

    private Activity open(Intent intent) {
        try {
            // setup runs create, start and resume. The class is taken from the intent's component,
            // so an intent without one fails here.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Built activities are never removed from the map during a test, so press can still
            // drive any of them later.
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
