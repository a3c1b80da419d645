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
import java.util.function.Predicate;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.databinding.ActivityPassCodeCheckBinding;
import jp.obnovio.android.ui.activity.MainActivity;
import jp.obnovio.android.ui.activity.PassCodeCheckActivity;
import jp.obnovio.android.ui.activity.UserSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Jobs 6 and 7: choose a profile (with its PIN) after log-in, and manage profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private StubServer server;
    private final Deque<Activity> below = new ArrayDeque<>();
    private Intent stoppedAt;

    @Before
    public void signedIn() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 6: after log-in the start goes to user select; Ken asks for his PIN, then the main screen opens. */
    @Test
    public void choosingAProfileWithItsPinOpensTheMainScreen() {
        Activity select = press(Robolectric.buildActivity(HomeActivity.class, AppRun.launcherIntent()).setup().get(),
                a -> profileTile(a, "Ken") != null);
        assertTrue(AppRun.visibleTexts(select).toString(), AppRun.visibleTexts(select).containsAll(java.util.List.of("Hana", "Sora", "Ken")));

        profileTile(select, "Ken").findViewById(R.id.G2).performClick();
        Activity pin = press(select, a -> a instanceof PassCodeCheckActivity);
        enterPin(pin, "1234");
        press(pin, a -> false);

        assertEquals(MainActivity.class.getName(), stoppedAt.getComponent().getClassName());
        assertEquals("profile-1003", PreferenceUtil.getProfileSelectId());
    }

    /** Types the code into the four fields and presses the screen's submit. */
    private static ActivityPassCodeCheckBinding enterPin(Activity pin, String code) {
        ActivityPassCodeCheckBinding binding = binding(pin);
        TextView[] fields = {binding.codeInput1, binding.codeInput2, binding.codeInput3, binding.codeInput4};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        binding.codeSubtitle.performClick();
        return binding;
    }

    private static <T extends ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.findBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The row of the user select grid that shows this profile's name, or null. */
    private static View profileTile(Activity activity, String name) {
        ViewGroup grid = activity.findViewById(R.id.grid_view);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.i7);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * AppRun.follow as the system runs the task: an activity that finishes hands its result to the
     * one below it. Stops when done holds, or before the main screen, whose intent it keeps.
     */
    private Activity press(Activity front, Predicate<Activity> done) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                stoppedAt = next;
                return front;
            }
            if (next != null) {
                try {
                    below.push(front);
                    front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            if (front.isFinishing() && !below.isEmpty()) {
                Activity caller = below.pop();
                shadowOf(caller).receiveResult(front.getIntent(), shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
                front = caller;
                continue;
            }
            if (done.test(front)) {
                return front;
            }
            AppRun.sleep(50);
        }
        return front;
    }
}
