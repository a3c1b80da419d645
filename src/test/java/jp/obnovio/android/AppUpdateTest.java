package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.feature.mainmenu.item.MainMenuSearchItem;
import jp.obnovio.android.model.api.DropNoticeMessageDetailEntity;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluDialogFragment;
import jp.obnovio.android.ui.fragment.HuluSettingMenuFragment;
import jp.obnovio.android.ui.fragment.SearchFragment;
import jp.obnovio.android.ui.fragment.SettingMenuItem;
import jp.obnovio.android.update.AppUpdateController;
import jp.obnovio.android.update.NoticeType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The init answer's update notice, shown by the TV's AppUpdateController as its stored counters decide, and the
 * phone's optional update at the shell's splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * An alert announced in init shows on the main screen (the screens check alerts and
     * device-specific messages); its OK counts the showing, and with a show count of 1 the next
     * screen's check passes it over.
     */
    @Test
    @Config(qualifiers = "xlarge-land-television")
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

    /**
     * An optional update announced in init (shown again at each start, as its 0 days allow) stops the phone shell's
     * splash at its dialog: "Later" dismisses it and the splash goes on to the home, whose settings tab lists the
     * update, whose row opens the store's address outside the app; at the next start "Update" opens it and closes the
     * shell.
     */
    @Test
    public void optionalUpdateLaterGoesOnAndUpdateOpensTheStore() throws Exception {
        server = AppRun.startServer();
        server.announce("optional_update", JsonParser.parseString("{\"optional_device_version\": 300002697,"
                + " \"optional_version_expired_days\": 0, \"title\": {\"ja\": \"New version\", \"en\": \"New version\"},"
                + " \"message\": {\"ja\": \"A new version is out.\", \"en\": \"A new version is out.\"}}").getAsJsonObject());
        String market = "market://details?id=jp.obnovio.android";
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));

        TopActivity top = shell();
        updateButton("Later").performClick();
        AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment && top.getContentFragment().getView() != null, 15_000);
        assertFalse(top.isFinishing());
        HomeFragment home = (HomeFragment) top.getContentFragment();
        // (a moment later, as a user would: the 0 days since the dialog showed have passed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneShellTest.tabLayout(home).getTabAt(4).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneShellTest.shownIn(home) instanceof HuluSettingMenuFragment);
        shadowOf(top).clearNextStartedActivities();
        updateRow(PhoneShellTest.shownIn(home).requireView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(market, store.getDataString());
        assertNull(store.getComponent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TopActivity again = shell();
        updateButton("Update").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        store = shadowOf(again).getNextStartedActivity();
        assertEquals(market, store.getDataString());
        assertNull(store.getComponent());
        assertTrue(again.isFinishing());
    }

    /**
     * The phone's check from the stored init answer fails while there is none yet, and the next check (the next tab
     * shown) runs again instead of being taken for one still under way.
     */
    @Test
    public void failedLocalCheckLeavesTheNextCheckFree() throws Exception {
        server = AppRun.startServer();
        AppUpdateController controller = Application.getAppComponent().getAppUpdateController();
        int[] failures = {0};
        AppUpdateController.UpdateCheckListener listener = new AppUpdateController.UpdateCheckListener() {
            @Override
            public void onSuccess(NoticeType noticeType, boolean showNotice) {
            }

            @Override
            public void onFailure() {
                failures[0]++;
            }
        };
        assertTrue(controller.checkNotice(false, listener));
        assertTrue(controller.checkNotice(false, listener));
        assertEquals(2, failures[0]);
    }

    /**
     * A drop notice handed on in a Parcel keeps what decides it and what its dialog shows: an ended app stays
     * ended, with its device rule, versions, interval, title and address.
     */
    @Test
    public void dropNoticeKeepsItsRuleThroughAParcel() {
        DropNoticeMessageDetailEntity notice = new Gson().fromJson("{\"status\": \"ended\", \"device\": {\"model\": [\"TV\"]},"
                + " \"last_supported_device_version\": \"12\", \"interval_days\": \"7\", \"url\": \"https://example.com/end\","
                + " \"title\": {\"ja\": \"End\", \"en\": \"End\"}}", DropNoticeMessageDetailEntity.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(notice, 0);
        parcel.setDataPosition(0);
        DropNoticeMessageDetailEntity back = parcel.readParcelable(DropNoticeMessageDetailEntity.class.getClassLoader());
        parcel.recycle();

        assertFalse(back.isAppEnabled());
        assertEquals(List.of("TV"), back.getDevice().model);
        assertEquals(12, (int) back.getLastSupportedVersion());
        assertEquals(7, (int) back.getIntervalDays());
        assertEquals("https://example.com/end", back.url);
        assertEquals("End", back.getTitle(RuntimeEnvironment.getApplication()));
    }

    private AlertDialog dialog;

    /** The phone shell as a reminder's notification starts it, once its splash shows a new update dialog. */
    private TopActivity shell() {
        AlertDialog before = updateDialog();
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setProfileId(1001);
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopActivity top = Robolectric.buildActivity(TopActivity.class, started).setup().get();
        AppRun.follow(top, a -> updateDialog() != null && updateDialog() != before, 15_000);
        dialog = updateDialog();
        assertTrue(AppRun.visibleTexts(top).toString(), dialog != null && dialog != before);
        return top;
    }

    /** The showing update dialog, the one whose message is the announced update's. */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && "A new version is out.".equals(String.valueOf(shadowOf(dialog).getMessage())) ? dialog : null;
    }

    /** The update dialog's button that reads the text. */
    private View updateButton(String text) {
        return AppRun.viewWithText(dialog.getWindow().getDecorView(), text);
    }

    /** The settings menu's update row. */
    private static View updateRow(View view) {
        if (view.getTag() instanceof SettingMenuItem && ((SettingMenuItem) view.getTag()).getType() == SettingMenuItem.Type.UPDATE_NOTIFICATION) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = updateRow(((ViewGroup) view).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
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
