package jp.obnovio.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.MediaFormat;

import java.util.Collections;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.service.PlayerService;
import jp.melrovio.streaksplayer.service.PlayerServiceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import stubserver.StubServer;

/**
 * Background play (issue 16): with the app in the background, the player service that the episode
 * page starts (with the page's service settings) shows its notification, and the notification's
 * pause and play act on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {

    @Test
    public void notificationPauseAndPlayActOnThePlayer() throws Exception {
        StubServer server = AppRun.startServer();
        try {
            MediaFormat mp3 = new MediaFormat();
            mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.mp3")
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build()).build());
            ShadowMediaCodec.addDecoder("passthrough.mp3", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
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
