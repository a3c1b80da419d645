package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;

import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.SearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Job 2: the init answer's update notice, shown by the TV's AppUpdateController as its stored counters decide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-television")
public class AppUpdateTest {
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void optionalUpdateShowsOnceAndLaterKeepsItAwayForItsDays() throws Exception {
        server = AppRun.startServer();
        server.announce("optional_update", JsonParser.parseString("{\"optional_device_version\": 999999999,"
                + " \"optional_version_expired_days\": 7, \"url\": \"market://details?id=jp.obnovio.android\","
                + " \"title\": {\"ja\": \"Update\", \"en\": \"Update\"}, \"message\": {\"ja\": \"New version\", \"en\": \"New version\"}}").getAsJsonObject());
        Activity main = AppRun.signedInMain("Hana");
        // Each screen that comes up checks init: the main screen offers the update.
        main = AppRun.follow(main, a -> laterButton(a) != null, 10_000);
        View later = laterButton(main);
        assertNotNull(later);
        assertNotNull(AppRun.viewWithText(later.getRootView(), "New version"));
        later.performClick();

        // The next screen's check finds the update again, but its reminder waits out the 7 days.
        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof SearchFragment, 10_000);
        main = AppRun.follow(main, a -> laterButton(a) != null, 3_000);
        assertEquals(SearchFragment.class, MainScreenTest.content(main).getClass());
        assertNull(laterButton(main));
    }

    /** The optional update dialog's "later" button, when the dialog shows. */
    private static View laterButton(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof HuluDialogFragment && f.isAdded() && ((HuluDialogFragment) f).getDialog() != null) {
                View later = AppRun.viewWithText(((HuluDialogFragment) f).getDialog().getWindow().getDecorView(),
                        activity.getString(R.string.O0));
                if (later != null) {
                    return later;
                }
            }
        }
        return null;
    }
}
