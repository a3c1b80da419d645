package jp.obnovio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import androidx.databinding.DataBindingUtil;

import java.time.Duration;
import java.util.Collections;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.service.PlayerService;
import jp.melrovio.streaksplayer.service.PlayerServiceSettings;
import jp.obnovio.android.databinding.FragmentSettingBinding;
import jp.obnovio.android.databinding.FragmentViewPagerBaseBinding;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HuluMyListFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.SettingFragment;
import jp.obnovio.android.ui.fragment.SettingMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * Background play: with the app in the background, the player service that the episode
 * page starts (with the page's service settings) shows its notification, and the notification's
 * pause and play act on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {

    @Test
    public void notificationPauseAndPlayActOnThePlayer() throws Exception {
        StubServer server = AppRun.startServer();
        try {
            PlaybackTest.addMp3Decoder();
            android.app.Application app = RuntimeEnvironment.getApplication();
            PlayerServiceSettings settings = new PlayerServiceSettings.Builder()
                    .channelId(app.getString(2131821564))
                    .channelName(2131821565)
                    .channelDescription(2131821563)
                    .notificationId(2131361871)
                    .smallIconRes(2131231340)
                    .enableBackgroundPlaying(true)
                    .isStoppable(true)
                    .contentTitle("Harbor Lights S1 Ep1")
                    .build();
            PlayerService service = Robolectric.buildService(PlayerService.class, PlayerService.newInstance(app, settings, null))
                    .create().startCommand(0, 1).get();
            STRPlayBackController controller = service.setup(null, null);
            controller.createPlayer(new PlayerParams());
            controller.setSource(Collections.singletonList(new STRSource(server.baseUrl() + "hls/video-111/index.m3u8", DeliveryMethod.HLS)));
            controller.prepare();
            assertTrue(DownloadTest.runUntil(() -> controller.getCurrentMsPosition() > 1000 && notification() != null, 20_000));

            control(notification(), "pause");
            assertTrue(DownloadTest.runUntil(() -> !controller.isPlaying(), 5_000));
            long paused = controller.getCurrentMsPosition();
            DownloadTest.runUntil(() -> false, 500);
            assertFalse(controller.isPlaying());

            control(notification(), "play");
            assertTrue(DownloadTest.runUntil(() -> controller.getCurrentMsPosition() > paused + 500, 10_000));
            service.releasePlayer();
        } finally {
            server.stop();
        }
    }

    /**
     * In the phone shell: the settings' background play row (shown as init's playback_setting allows it) stores the flag
     * that the episode page's player reads; the page then starts its player service with background play on, and the
     * service posts its notification once the app goes to the background, not while it is in front.
     */
    @Test
    public void theSettingsSwitchLetsTheEpisodePagesServicePostItsNotificationInTheBackground() throws Exception {
        StubServer server = AppRun.startServer();
        try {
            PlaybackTest.addMp3Decoder();
            android.app.Application app = RuntimeEnvironment.getApplication();
            // The app is already exempt from battery optimisation, so the page's doze check lets it play.
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            PlayerService service = AppRun.bindPlayerService();
            TopActivity top = PhoneShellTest.shellHome();
            HomeFragment home = (HomeFragment) top.getContentFragment();

            PhoneShellTest.tabLayout(home).getTabAt(4).view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            appSettingsRow(PhoneShellTest.shownIn(home).requireView()).performClick();
            assertTrue(DownloadTest.runUntil(() -> PhoneShellTest.shownIn(home) instanceof SettingFragment, 10_000));
            FragmentSettingBinding settings = DataBindingUtil.getBinding(PhoneShellTest.shownIn(home).requireView());
            assertTrue(settings.constraintThree.isShown());
            settings.switchSix.performClick();
            assertTrue(settings.switchSix.isChecked());

            // an episode from the my list tab's continue-watching row plays in the home's player layer
            PhoneShellTest.tabLayout(home).getTabAt(2).view.performClick();
            PagerItemFragment tab = (PagerItemFragment) home.getCurrentTab();
            assertTrue(DownloadTest.runUntil(() -> tab.getCurrentChildFragment() instanceof HuluMyListFragment, 10_000));
            FragmentViewPagerBaseBinding myList = DataBindingUtil.getBinding(tab.getCurrentChildFragment().requireView());
            myList.viewPager.setCurrentItem(3);
            assertTrue(DownloadTest.runUntil(() -> AppRun.viewWithText(myList.viewPager, "Harbor Lights S1 Ep2") != null, 10_000));
            android.view.View row = AppRun.viewWithText(myList.viewPager, "Harbor Lights S1 Ep2");
            while (!row.hasOnClickListeners()) {
                row = (android.view.View) row.getParent();
            }
            row.performClick();
            // The page's player starts its service, then binds it; the start reaches the service (as the system
            // delivers it) before the connection.
            for (long end = System.currentTimeMillis() + 20_000; shadowOf(app).peekNextStartedService() == null
                    && System.currentTimeMillis() < end; ) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                    AppRun.sleep(5);
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            // While the shell is in front the service plays with no notification; the home key puts the app in the
            // background, and the service then posts its notification.
            assertTrue(DownloadTest.runUntil(() -> service.getPlaybackController() != null && !service.isBackGround(), 20_000));
            DownloadTest.runUntil(() -> false, 500);
            assertNull(notification());
            AppRun.pressHome(top);
            assertTrue(DownloadTest.runUntil(() -> notification() != null, 20_000));
            assertTrue(service.isBackGround());
        } finally {
            server.stop();
        }
    }

    /** The settings menu's row of the app settings. */
    private static android.view.View appSettingsRow(android.view.View view) {
        if (view.getTag() instanceof SettingMenuItem
                && ((SettingMenuItem) view.getTag()).getType() == SettingMenuItem.Type.APPLICATION_SETTING) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View row = appSettingsRow(((android.view.ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows the view. */
    private static void press(android.view.View view) {
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Notification notification() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications().stream().filter(n -> n.actions != null && n.actions.length > 0)
                .findFirst().orElse(null);
    }

    /** Presses the notification's button whose broadcast ends with that action. */
    private static void control(Notification notification, String action) throws Exception {
        for (Notification.Action button : notification.actions) {
            if (shadowOf(button.actionIntent).getSavedIntent().getAction().endsWith("." + action)) {
                button.actionIntent.send();
                return;
            }
        }
        throw new AssertionError("no " + action + " button");
    }
}
