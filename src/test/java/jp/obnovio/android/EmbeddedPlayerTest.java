package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import java.time.Duration;
import java.util.Collections;

import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.service.PlayerService;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.databinding.FragmentStreaksPlayerBinding;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.MultiSettingCaptionFragment;
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * The embedded player: with the episode's play auth from the stand-in server, the phone
 * player fragment binds the SDK's player service, opens the playback session and plays the
 * stand-in stream. The episode page that hosts it doesn't build yet, so the fragment stands in the
 * phone shell's content frame, made as the page makes it (InstantiateParams from auth and meta).
 * Robolectric creates no service for a start or a bind: the test does it as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedPlayerTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private PlayerService service;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void embeddedPlayerPlaysTheEpisode() throws Exception {
        StreaksPlayerFragment player = startPlayer();
        assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() > 1000, 20_000));
    }

    /** Leaving the app stops and releases the player, and with it ends the playback's beacon thread. */
    @Test
    public void leavingThePlayerEndsItsBeaconThread() throws Exception {
        // background play off, as the settings' switch stores it
        PlayerSettingsManager.getInstance().setSubtitleEnabled(false);
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        StreaksPlayerFragment player = startPlayer();
        assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() > 1000, 20_000));
        Thread beacons = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("BeaconManager") && !before.contains(t)).findFirst().get();
        // as on a device, the page's unbind tells its connection of no disconnect
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        AppRun.pressHome(player.requireActivity());
        beacons.join(2_000);
        assertFalse(beacons.isAlive());
    }

    /** A configured minimum buffer under the 5 s rebuffer default (2 s here) still builds the player. */
    @Test
    public void shortMinimumBufferStillBuildsThePlayer() {
        STRPlayBackController controller = new STRPlayBackController(app);
        controller.createPlayer(new PlayerParams().maxBufferMs(300000).minBufferMs(2000));
        assertFalse(controller.isReleased());
        controller.release();
    }

    /**
     * Background play on: once the app leaves the front, the service the player started shows its notification, whose
     * pause and play reach the player.
     */
    @Test
    public void notificationControlsActOnTheEmbeddedPlayer() throws Exception {
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // background play on, as the settings' switch stores it
        PlayerSettingsManager.getInstance().setSubtitleEnabled(true);
        StreaksPlayerFragment player = startPlayer();
        assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() > 1000, 20_000));
        // the notification shows once the app leaves the front (the page unbinds the service there, which, as on a
        // device, tells its connection of no disconnect)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        AppRun.pressHome(player.requireActivity());
        assertTrue(DownloadTest.runUntil(() -> notification() != null, 5_000));

        STRPlayBackController controller = service.getPlaybackController();
        press("pause");
        assertTrue(DownloadTest.runUntil(() -> !controller.isPlaying(), 5_000));
        long paused = controller.getCurrentMsPosition();
        press("play");
        assertTrue(DownloadTest.runUntil(() -> controller.getCurrentMsPosition() > paused + 500, 10_000));
    }

    /** Forward and then rewind tapped at once on the paused player: only the rewind seeks, 10 s back, once. */
    @Test
    public void rewindTappedRightAfterForwardSeeksBackOnce() throws Exception {
        StreaksPlayerFragment player = startPlayer();
        assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() > 1000, 20_000));
        service.getPlaybackController().pause();
        player.seekTo(60_000);
        assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() == 60_000, 5_000));
        View controls = ((FragmentStreaksPlayerBinding) DataBindingUtil.getBinding(player.requireView())).controllerView;
        controls.findViewById(R.id.forwardButton).performClick();
        controls.findViewById(R.id.rewindButton).performClick();
        DownloadTest.runUntil(() -> false, 1_500);
        assertEquals(50_000, player.getCurrentPosition());
    }

    /** The caption choices that the player's settings hand on read back, state kept, from saved state. */
    @Test
    public void captionChoicesReadBackFromSavedState() {
        Bundle args = MultiSettingCaptionFragment.newInstance(false,
                Collections.singletonList(new SelectableCaptionLanguageItem("English", true, true, 1))).getArguments();
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SelectableCaptionLanguageItem item = ((SelectableCaptionLanguageItem[]) Bundle.CREATOR.createFromParcel(parcel)
                .getSerializable("selectableCaptionLanguageItem"))[0];
        assertTrue(item.isSelected() && item.isEnabled());
    }

    private StreaksPlayerFragment startPlayer() throws Exception {
        server = AppRun.startServer();
        PlaybackTest.addMp3Decoder();
        assertTrue(AppRun.signIn());
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        PlayAuth auth = new PlayAuth(AppRun.fetch(PlaybackApi.requestPlayAuth(false, new JSONObject().put("meta_id", episode.getModelId()))));

        service = AppRun.bindPlayerService();
        TopActivity top = Robolectric.buildActivity(TopActivity.class, new Intent(app, TopActivity.class)).setup().get();
        StreaksPlayerFragment player = StreaksPlayerFragment.newInstance(new StreaksPlayerFragment.InstantiateParams(auth, episode));
        top.replaceContent(player, StreaksPlayerFragment.TAG);
        // The player starts the service, then binds it; the start reaches the service before the connection.
        for (long end = System.currentTimeMillis() + 10_000; shadowOf(app).peekNextStartedService() == null
                && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        return player;
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> n.actions != null && n.actions.length > 0).findFirst().orElse(null);
    }

    /** Presses the notification's button whose broadcast ends with that action. */
    private void press(String action) throws Exception {
        for (Notification.Action button : notification().actions) {
            if (shadowOf(button.actionIntent).getSavedIntent().getAction().endsWith("." + action)) {
                button.actionIntent.send();
                return;
            }
        }
        throw new AssertionError("no " + action + " button");
    }
}
