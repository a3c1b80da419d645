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

    /**
     * An alert announced in init shows on the main screen (the screens check alerts and
     * device-specific messages); its OK counts the showing, and with a show count of 1 the next
     * screen's check passes it over.
     */
    @Test
    public void alertShowsAsOftenAsItsShowCount() throws Exception {
        server = AppRun.startServer();
        server.announce("alert", JsonParser.parseString("{\"alert_id\": \"1\", \"show_count\": \"1\","
                + " \"view_start_date\": \"2000/01/01 00:00:00\", \"view_end_date\": \"2099/12/31 23:59:59\","
                + " \"title\": {\"ja\": \"Notice\", \"en\": \"Notice\"}, \"message\": {\"ja\": \"Service notice\", \"en\": \"Service notice\"}}").getAsJsonObject());
        Activity main = AppRun.signedInMain("Hana");
        main = AppRun.follow(main, a -> okButton(a) != null, 10_000);
        View ok = okButton(main);
        assertNotNull(ok);
        ok.performClick();

        MainScreenTest.menuItem(main, MainMenuSearchItem.class).performClick();
        main = AppRun.follow(main, a -> MainScreenTest.content(a) instanceof SearchFragment, 10_000);
        main = AppRun.follow(main, a -> okButton(a) != null, 3_000);
        assertEquals(SearchFragment.class, MainScreenTest.content(main).getClass());
        assertNull(okButton(main));
    }

    /** The alert dialog's OK button, when the dialog shows the alert. */
    private static View okButton(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof HuluDialogFragment && f.isAdded() && ((HuluDialogFragment) f).getDialog() != null) {
                View dialog = ((HuluDialogFragment) f).getDialog().getWindow().getDecorView();
                if (AppRun.viewWithText(dialog, "Service notice") != null) {
                    return AppRun.viewWithText(dialog, activity.getString(android.R.string.ok));
                }
            }
        }
        return null;
    }
}
