package jp.obnovio.android;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;

import jp.melrovio.streaksplayer.service.PlayerService;
import jp.melrovio.streaksplayer.service.PlayerServiceSettings;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.playback.PlaybackApi;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment;

import org.json.JSONObject;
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
 * Issue 16, the embedded player: with the episode's play auth from the stand-in server, the phone
 * player fragment binds the SDK's player service, opens the playback session and plays the
 * stand-in stream. The episode page that hosts it doesn't build yet, so the fragment stands in the
 * phone shell's content frame, made as the page makes it (InstantiateParams from auth and meta).
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedPlayerTest {

    @Test
    public void embeddedPlayerPlaysTheEpisode() throws Exception {
        StubServer server = AppRun.startServer();
        try {
            MediaFormat mp3 = new MediaFormat();
            mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.mp3")
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build()).build());
            ShadowMediaCodec.addDecoder("passthrough.mp3", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
            assertTrue(AppRun.signIn());
            EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
            JSONObject param = new JSONObject().put("meta_id", episode.getModelId());
            PlayAuth auth = new PlayAuth(AppRun.fetch(PlaybackApi.requestPlayAuth(false, param)));

            // Robolectric creates no service for a bind: the test does it as the system would.
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent serviceIntent = PlayerService.newInstance(app, new PlayerServiceSettings.Builder().build(), null);
            PlayerService service = Robolectric.buildService(PlayerService.class, serviceIntent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(serviceIntent));
            TopActivity top = Robolectric.buildActivity(TopActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopActivity.class)).setup().get();
            StreaksPlayerFragment player = StreaksPlayerFragment.newInstance(new StreaksPlayerFragment.InstantiateParams(auth, episode));
            top.replaceContent(player, StreaksPlayerFragment.TAG);
            assertTrue(DownloadTest.runUntil(() -> player.getCurrentPosition() > 1000, 20_000));
            top.finish();
        } finally {
            server.stop();
        }
    }
}
