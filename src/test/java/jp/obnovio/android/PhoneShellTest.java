package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSeriesBinding;
import jp.obnovio.android.databinding.FragmentSettingMenuBinding;
import jp.obnovio.android.databinding.FragmentTopBinding;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.realm.NotificationRealTime;
import jp.obnovio.android.service.NotificationReceiver;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.activity.GoogleIabSubscriptionRestartActivity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.activity.WebViewActivity;
import jp.obnovio.android.ui.fragment.SettingMenuItem;
import jp.obnovio.android.ui.fragment.HowToPlayDialogFragment;
import jp.obnovio.android.feature.search.SearchTopFragment;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.ui.fragment.ChangeMenuLoadingFragment;
import jp.obnovio.android.ui.fragment.GeneralDialogFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluHomeFragment;
import jp.obnovio.android.ui.fragment.HuluMyListFragment;
import jp.obnovio.android.ui.fragment.HuluSettingMenuFragment;
import jp.obnovio.android.ui.fragment.HuluTopFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.ProfileSelectFragment;
import jp.obnovio.android.ui.fragment.StoreHomeFragment;
import jp.obnovio.android.ui.fragment.StoreMyListFragment;
import jp.obnovio.android.ui.fragment.StoreTopFragment;
import jp.obnovio.android.ui.fragment.LoginFragment;
import jp.obnovio.android.ui.view.DrawerView;
import jp.obnovio.android.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The phone shell, started the way a viewing reminder's notification starts it; signed out, its splash hands
 * on to the log-in form. And its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneShellTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A new install (no config stored): the reminder opens the shell on its splash, which hands on to the log-in form;
     * signed in there, the drawer lists the store from the config that the splash fetched, with no restart.
     */
    @Test
    public void theDrawerSwitchesTheShellToTheStoreAndBackCloses() throws Exception {
        server = AppRun.startServer();
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setTitle("Reminder");
        reminder.setProfileId(DataManager.peekInstance().getUserId());
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TopActivity> shell = Robolectric.buildActivity(TopActivity.class, started).setup();
        TopActivity top = shell.get();
        // The reminder asks for drawer menu 1, the regular service, not the store (menu 2).
        assertFalse(top.isStore());
        AppRun.follow(top, a -> top.getContentFragment() instanceof LoginFragment, 10_000);
        PhoneAccountTest.logIn(top, "viewer@example.com", "stand-in-pass1");
        AppRun.follow(top, a -> top.getContentFragment() instanceof ProfileSelectFragment && PhoneAccountTest.tile(top, "Hana") != null, 10_000);
        PhoneAccountTest.tile(top, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment && top.getContentFragment().getView() != null, 15_000);
        // The fetched config's nav menu lists the regular service and the store.
        DrawerView drawer = top.findViewById(R.id.drawer_view);
        assertEquals(2, drawer.getMenuCount());
        assertFalse(top.isStore());

        // The drawer's store entry.
        pressStoreEntry(top);
        // The change shows its loading screen over the store home before it fades out (the frames that the store home
        // draws move the looper's clock on).
        Fragment loading = top.getSupportFragmentManager().findFragmentByTag(ChangeMenuLoadingFragment.TAG);
        assertEquals(View.VISIBLE, loading.requireView().getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isStore());
        assertEquals(2, top.getCurrentNavId());
        assertTrue(top.getContentFragment() instanceof StoreHomeFragment);
        // The store's tabs, with no search or real time in its config: its top, my list and settings.
        HomeFragment storeHome = (HomeFragment) top.getContentFragment();
        TabLayout storeTabs = tabLayout(storeHome);
        assertEquals(3, storeTabs.getTabCount());
        assertTrue(shownIn(storeHome) instanceof StoreTopFragment);
        storeTabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownIn(storeHome) instanceof StoreMyListFragment);
        DrawerLayout layout = top.findViewById(R.id.drawer_layout);

        // With the drawer open, back closes it instead of leaving the shell.
        layout.openDrawer(GravityCompat.START, false);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        top.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(top.isFinishing());

        // Back to the regular service (the drawer takes one tap a second), and the shell is closed before its loading
        // screen fades: the fade passes quietly.
        AppRun.sleep(1_100);
        layout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) top.findViewById(R.id.drawer_recyclerview)).getChildAt(0).findViewById(R.id.drawer_item_root).performClick();
        assertFalse(top.isStore());
        shell.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void signedInTheReminderOpensTheHomePagerWhoseTabsAndCardsOpenTheirScreens() throws Exception {
        server = AppRun.startServer();
        TopActivity top = shellHome();
        HomeFragment home = (HomeFragment) top.getContentFragment();
        assertTrue(home instanceof HuluHomeFragment);
        assertTrue(AppRun.visibleTexts(top).toString(), AppRun.visibleTexts(top).containsAll(Arrays.asList("Featured", "Continue Watching")));
        // The top's second category (the stand-in's link names no canvas) is the home canvas, on the top's canvas page,
        // which names its screen as the home.
        FragmentTopBinding topBinding = DataBindingUtil.findBinding(shownIn(home).requireView());
        topBinding.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ホーム", ((HuluTopFragment) shownIn(home)).getScreenName());

        // The bottom tabs: home, search, my list, real time, settings.
        TabLayout tabs = tabLayout(home);
        Class<?>[] screens = {SearchTopFragment.class, HuluMyListFragment.class, HuluSettingMenuFragment.class};
        int[] positions = {1, 2, 4};
        for (int i = 0; i < screens.length; i++) {
            tabs.getTabAt(positions[i]).view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(shownIn(home)));
        }

        // Back on the home tab, a series card opens the series page inside the tab.
        tabs.getTabAt(0).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (The card view is the one inside leanback's shadow container.)
        AppRun.follow(top, a -> firstTitleCard(home) != null, 10_000);
        View card = firstTitleCard(home);
        ((ViewGroup) card).getChildAt(0).performClick();
        AppRun.follow(top, a -> shownIn(home) instanceof SeriesFragment, 10_000);
        assertTrue(shownIn(home) instanceof SeriesFragment);
        // Back goes back one screen, to the tab's top, and the shell stays.
        top.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownIn(home) instanceof HuluTopFragment);
        assertFalse(top.isFinishing());
    }

    /**
     * Signed in, Hana's shell as a reminder's launch opens it (call after AppRun.startServer), once the splash has handed
     * on to the home pager, whose home tab shows the stand-in's canvas rows.
     */
    static TopActivity shellHome() {
        assertTrue(AppRun.signIn());
        // Hana, the owner's profile (stubs/server/data.json), chosen as on the profile select.
        DataManager.peekInstance().setUserId(1001);
        // The reminder was set in an earlier run of the app, which kept the service's config.
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        // and the account's profiles, as the app's sync stores them.
        jp.obnovio.android.manager.DataManager.getInstance().updateUserProfiles(AppRun.fetch(Api.requestUserToken(true)).userProfiles);
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setProfileId(1001);
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TopActivity top = Robolectric.buildActivity(TopActivity.class, started).setup().get();
        AppRun.follow(top, a -> AppRun.visibleTexts(a).containsAll(Arrays.asList("Featured", "Continue Watching")), 15_000);
        return top;
    }

    /** In the signed-in shell the settings tab's items open their screens, and log-out signs out and closes the shell. */
    @Test
    public void settingsItemsOpenTheirScreensAndLogOutSignsOut() throws Exception {
        TopActivity top = signedInShell();
        HomeFragment home = (HomeFragment) top.getContentFragment();
        tabLayout(home).getTabAt(4).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View settings = shownIn(home).requireView();

        clickItem(settings, SettingMenuItem.Type.ACCOUNT_SETTING);
        assertEquals(EditAccountActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        clickItem(settings, SettingMenuItem.Type.LICENSE);
        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/license_android.html", page.getStringExtra("URL"));
        clickItem(settings, SettingMenuItem.Type.LOGOUT);
        assertTrue(DownloadTest.runUntil(() -> !jp.obnovio.android.utils.Utils.isLoggedIn(), 10_000));
        // The log-out starts the app again on a cleared task, which destroys the shell and its settings page.
        Intent restart = shadowOf(top).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        android.app.Instrumentation instrumentation = org.robolectric.util.ReflectionHelpers.getField(top, "mInstrumentation");
        instrumentation.callActivityOnPause(top);
        instrumentation.callActivityOnStop(top);
        instrumentation.callActivityOnDestroy(top);
        assertTrue(top.isDestroyed());
    }

    /**
     * With fingerprint log-in on, a profile without a PIN picked in the settings tab's profile row asks to reset the
     * fingerprint settings; Reset turns them off and the switch goes on to the home.
     */
    @Test
    public void resetOnTheFingerprintPromptFinishesTheProfileSwitch() throws Exception {
        TopActivity top = signedInShell();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        PreferenceUtil.setFingerprintAuthEnabled(app, true);
        HomeFragment home = (HomeFragment) top.getContentFragment();
        tabLayout(home).getTabAt(4).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView profiles = ((FragmentSettingMenuBinding) DataBindingUtil.getBinding(shownIn(home).requireView())).menuList;
        AppRun.follow(top, a -> profiles.getAdapter() != null, 10_000);
        // One profile fills the row's width: it scrolls to the others.
        for (int i = 0; i < 6 && AppRun.viewWithText(profiles, "Sora") == null; i++) {
            profiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View row = AppRun.viewWithText(profiles, "Sora");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        FragmentManager menu = shownIn(home).getChildFragmentManager();
        AppRun.follow(top, a -> prompt(menu) != null, 10_000);
        assertEquals(top.getString(R.string.fingerprint_reset_message), shadowOf(prompt(menu)).getMessage().toString());
        prompt(menu).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.follow(top, a -> top.getContentFragment() != home, 5_000);
        assertTrue(top.getContentFragment() instanceof HuluHomeFragment && top.getContentFragment() != home);
        assertFalse(PreferenceUtil.isFingerprintAuthEnabled(app));
    }

    /**
     * A store title that the account hasn't bought, opened from the store home (the drawer's store entry) as
     * its card opens it, shows the how-to-play dialog over its episode page, listing the title's products from the
     * stand-in.
     */
    @Test
    public void anUnboughtStoreTitleShowsHowToPlayItWithItsProducts() throws Exception {
        TopActivity top = signedInShell();
        pressStoreEntry(top);
        AppRun.follow(top, a -> top.isStore() && DownloadTest.firstStoreCard(top) != null, 15_000);
        HomeFragment home = (HomeFragment) top.getContentFragment();
        ((ViewGroup) DownloadTest.firstStoreCard(top)).getChildAt(0).performClick();
        AppRun.follow(top, a -> productRow(home) != null, 15_000);
        assertTrue(productRow(home) != null);
    }

    /**
     * A cancelled subscriber (the stand-in's cancelled@example.com), signed in through the shell's log-in form,
     * sees the restart button on a series page that a home card opens; it opens the restart screen, whose restart stops
     * at the store check (no store behind the billing client).
     */
    @Test
    public void aCancelledSubscribersSeriesPageOpensTheRestartScreen() throws Exception {
        server = AppRun.startServer();
        TopActivity top = PhoneAccountTest.openShell();
        PhoneAccountTest.logIn(top, "cancelled@example.com", "stand-in-pass3");
        AppRun.follow(top, a -> top.getContentFragment() instanceof ProfileSelectFragment && PhoneAccountTest.tile(top, "Mika") != null, 10_000);
        PhoneAccountTest.tile(top, "Mika").findViewById(R.id.G2).performClick();
        AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment && AppRun.visibleTexts(a).contains("Featured"), 15_000);
        HomeFragment home = (HomeFragment) top.getContentFragment();
        AppRun.follow(top, a -> firstTitleCard(home) != null, 10_000);
        ((ViewGroup) firstTitleCard(home)).getChildAt(0).performClick();
        AppRun.follow(top, a -> shownIn(home) instanceof SeriesFragment && restartButton(home).getTag() != null, 15_000);
        assertEquals(top.getString(R.string.resume), restartButton(home).getText().toString());

        restartButton(home).performClick();
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(GoogleIabSubscriptionRestartActivity.class.getName(), started.getComponent().getClassName());
        GoogleIabSubscriptionRestartActivity restart = Robolectric.buildActivity(GoogleIabSubscriptionRestartActivity.class, started).setup().get();
        AppRun.click(restart, restart.getString(R.string.restart));
        String refused = restart.getString(R.string.alert_error_validate_prev_purchase_failed_body);
        AppRun.follow(restart, a -> refused.equals(latestDialogMessage()), 10_000);
        assertEquals(refused, latestDialogMessage());
    }

    /** The dialog of the prompt that the fragments of this manager show, once made. */
    private static android.app.AlertDialog prompt(FragmentManager fragments) {
        Fragment dialog = fragments.findFragmentByTag(GeneralDialogFragment.TAG);
        return dialog == null ? null : (android.app.AlertDialog) ((GeneralDialogFragment) dialog).getDialog();
    }

    private static String latestDialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The unplayable header's action button on the series page that the home's current tab shows. */
    private static android.widget.TextView restartButton(HomeFragment home) {
        FragmentSeriesBinding page = DataBindingUtil.getBinding(shownIn(home).requireView());
        return page.headerItem.unplayableBinding.actionText;
    }

    /** The how-to-play dialog's row of the store title's product, once the dialog shows over the episode page. */
    private static View productRow(HomeFragment home) {
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        Fragment dialog = page == null ? null : page.getChildFragmentManager().findFragmentByTag(HowToPlayDialogFragment.TAG);
        return dialog == null || dialog.getView() == null ? null : AppRun.viewWithText(dialog.getView(), "Moon Orchard (2-day rental)");
    }

    /** The shell as a reminder starts it, signed in with the owner's profile, once its home shows. */
    private TopActivity signedInShell() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        DataManager.peekInstance().setUserId(1001);
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
        Context app = RuntimeEnvironment.getApplication();
        NotificationRealTime reminder = new NotificationRealTime();
        reminder.setRefId("1001");
        reminder.setProfileId(1001);
        new NotificationReceiver().onReceive(app, NotificationReceiver.createIntent(app, "launch", reminder));
        TopActivity top = Robolectric.buildActivity(TopActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity()).setup().get();
        return (TopActivity) AppRun.follow(top, a -> top.getContentFragment() instanceof HomeFragment && top.getContentFragment().getView() != null, 15_000);
    }

    /** Opens the drawer and presses its store entry (the second). */
    static void pressStoreEntry(TopActivity top) {
        ((DrawerLayout) top.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menus = top.findViewById(R.id.drawer_view).findViewById(R.id.drawer_recyclerview);
        menus.getChildAt(1).findViewById(R.id.drawer_item_root).performClick();
    }

    /** Clicks the settings row of the type; the menu takes the next click a second later. */
    private static void clickItem(View view, SettingMenuItem.Type type) {
        if (view.getTag() instanceof SettingMenuItem && ((SettingMenuItem) view.getTag()).getType() == type) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickItem(((ViewGroup) view).getChildAt(i), type);
        }
    }

    /** The home tab's first card once it holds its title: a row shows placeholder cards until its palette answers. */
    private static View firstTitleCard(HomeFragment home) {
        View card = MainScreenTest.firstCard(home.getCurrentTab().requireView());
        return MainScreenTest.item(card) instanceof Meta ? card : null;
    }

    /** The pager home's bottom tabs. */
    static TabLayout tabLayout(HomeFragment home) {
        ViewGroup root = (ViewGroup) home.requireView();
        for (int i = 0; ; i++) {
            if (root.getChildAt(i) instanceof TabLayout) {
                return (TabLayout) root.getChildAt(i);
            }
        }
    }

    /** The screen that the home's current tab shows. */
    static Fragment shownIn(HomeFragment home) {
        return ((PagerItemFragment) home.getCurrentTab()).getCurrentChildFragment();
    }
}
