package jp.melrovio.streaksplayer.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRMetrics;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.streaks_api.PlaybackApiImpl;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;
import jp.obnovio.android.AppRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The SDK's engine: the controller plays a source through its session's player, and pause and seek act on it. */
@RunWith(RobolectricTestRunner.class)
public class STRPlayBackControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void playbackAdvancesAndPauseAndSeekActOnThePlayer() throws Exception {
        server = AppRun.startServer();
        STRPlayBackController controller = new STRPlayBackController.Builder(RuntimeEnvironment.getApplication()).build();
        controller.createPlayer(new PlayerParams());
        // The app asks for Cronet; without an engine the default HTTP stack serves.
        controller.getCurrentPlaybackParams().networkLibrary(PlaybackParams.NETWORK_LIBRARY_CRONET);
        controller.setSource(Collections.singletonList(
                new STRSource(Uri.fromFile(silence(4)).toString(), DeliveryMethod.MP4)));
        controller.prepare();

        // The player's thread loads in real time while the clock here moves in steps: on a busy machine it may
        // be buffering for a moment, so the wait is for it to play past a second.
        assertTrue(runUntil(() -> controller.getCurrentMsPosition() > 1000 && controller.isPlaying()));
        assertEquals(4, controller.getDuration());

        controller.pause();
        assertTrue(runUntil(() -> !controller.isPlaying()));
        long paused = controller.getCurrentMsPosition();
        runUntil(() -> false, 300);
        assertEquals(paused, controller.getCurrentMsPosition());

        controller.seekTo(3000);
        controller.play();
        assertTrue(runUntil(() -> controller.getCurrentMsPosition() >= 3000));
        controller.release();
        assertTrue(controller.isReleased());
    }

    /** With monitoring on, a source with metrics on the single player reports a pause, then the resume after it, and no ad start. */
    @Test
    public void monitorReportsAPauseAndTheResumeAfterIt() throws Exception {
        STRPlayBackSession session = new STRPlayBackSession(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), "test", "player", true, null);
        List<String> reported = new ArrayList<>();
        session.addMonitorEventListener((MonitorLoader.MonitorEventListener) Proxy.newProxyInstance(
                MonitorLoader.class.getClassLoader(), new Class<?>[] {MonitorLoader.MonitorEventListener.class},
                (proxy, method, args) -> {
                    reported.add(method.getName());
                    return null;
                }));
        session.restart(new PlayerParams());
        STRSource source = new STRSource(Uri.fromFile(silence(4)).toString(), DeliveryMethod.MP4);
        source.setApiFields("source", null, null, new STRMetrics("localhost:9", "session", 0, 10, 600), "media", null, null, null, null);
        session.setSingleSource(source);
        session.prepareMedia();
        session.play();
        assertTrue(runUntil(() -> session.getCurrentPosition() > 1000));

        session.pause();
        assertTrue(String.valueOf(reported), runUntil(() -> reported.contains("onPause")));
        session.play();
        assertTrue(String.valueOf(reported), runUntil(() -> reported.contains("onResume")));
        // No ad played, so no ad start was reported.
        assertFalse(String.valueOf(reported), reported.contains("onAdStart"));
        session.release();
    }

    /**
     * The session plays a VOD through the Composite player with the ad breaks of a VMAP from the
     * stand-in: the pre-roll's ad tag is asked for first (no ad server answers it), then the
     * content plays on.
     */
    @Test
    public void vodWithAVmapAsksForThePreRollThenPlaysTheContent() throws Exception {
        server = AppRun.startServer();
        STRPlayBackSession session = new STRPlayBackSession(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), "test", "player", false, null);
        List<Throwable> adErrors = new ArrayList<>();
        session.addPlayerListenerSafely(new STRPlayerListener() {
            @Override
            public void onAdError(STRAdLoadException error) {
                adErrors.add(error);
            }
        });
        session.restart(new PlayerParams().adLibraryType(PlayerParams.AD_LIBRARY_TYPE_CUSTOM_MULTI));
        AdParams adParams = new AdParams();
        adParams.url = server.baseUrl() + "ads/vmap?breaks=start,00:00:03,end";
        session.setAdParams(adParams);
        session.setSingleSource(new STRSource(Uri.fromFile(silence(6)).toString(), DeliveryMethod.MP4));
        session.prepareMedia();

        assertTrue(runUntil(() -> session.getCurrentPosition() > 1000));
        // The first error is the pre-roll's (a slow machine may already have reached the mid-roll's).
        assertFalse(adErrors.isEmpty());
        assertTrue(String.valueOf(adErrors.get(0).getCause()), causes(adErrors.get(0)).contains("ads/vast?break=0"));
        session.release();
    }

    /** The DVR player places an ad break between the stream's SCTE-35 date ranges that open and close it. */
    @Test
    public void dvrPlayerPlacesTheBreakBetweenTheDateRangesThatOpenAndCloseIt() throws Exception {
        server = AppRun.startServer();
        STRPlayBackSession session = new STRPlayBackSession(RuntimeEnvironment.getApplication(),
                Looper.getMainLooper(), "test", "player", false, null);
        List<long[][]> adStatus = new ArrayList<>();
        session.addPlayerListenerSafely(new STRPlayerListener() {
            @Override
            public void notifyLiveAdStatus(long[][] adTimesMs) {
                adStatus.add(adTimesMs);
            }
        });
        session.restart(new PlayerParams().adLibraryType(PlayerParams.AD_LIBRARY_TYPE_DVR));
        AdParams adParams = new AdParams();
        adParams.ads = Collections.singletonList(new STRCSAIAd("vast", server.baseUrl() + "ads/vast?break=0", "oncue"));
        session.setAdParams(adParams);
        session.setSingleSource(new STRSource(server.baseUrl() + "ads/hls/video-111/index.m3u8?break=20,40", DeliveryMethod.HLS));
        session.prepareMedia();

        assertTrue(runUntil(() -> !adStatus.isEmpty()));
        assertArrayEquals(new long[]{20_000, 40_000, 20_000}, adStatus.get(0)[0]);
        session.release();
    }

    /** The SDK's playback API takes its host from the app's one host setting: the stand-in answers the media. */
    @Test
    public void playbackApiFetchesTheMediaFromTheStandInThroughTheHostSetting() throws Exception {
        server = AppRun.startServer();
        PlaybackApiImpl api = new PlaybackApiImpl();
        List<Object> answers = new ArrayList<>();
        api.addCallback(new StreaksApiCallback.PlaybackApiCallback() {
            @Override
            public void onGetMedia(STRMedia model) {
                answers.add(model);
            }

            @Override
            public void onGetModel(String model) {
            }

            @Override
            public void onGetModelFailed(Exception e) {
                answers.add(e);
            }
        });
        api.getOnce(new PlaybackApiSettings.Builder(RuntimeEnvironment.getApplication())
                .projectId("project").mediaId("video-111").build());

        assertTrue(runUntil(() -> !answers.isEmpty()));
        STRMedia media = (STRMedia) answers.get(0);
        assertEquals("video-111", media.getId());
        assertTrue(media.getCurrentSource().getVideoUrl(), media.getCurrentSource().getVideoUrl()
                .startsWith(server.baseUrl()) && media.getCurrentSource().getVideoUrl().endsWith("video-111/index.m3u8"));
        // Once its only source has failed, the media has no asset id.
        media.setError(media.getCurrentSource());
        assertNull(media.getAssetId());
    }

    /** The live ad player tells the tracking monitor that an ad starts when IMA starts it and ends when IMA completes it. */
    @Test
    public void imaAdStartAndCompletionReachTheTrackingMonitorInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> tracked = new ArrayList<>();
        AdTrackingListener monitor = new AdTrackingListener() {
            public void notifyAdBreak(String breakId, String vastTagUrl, String clientId) { }
            public void notifyAdError(String breakId, String errorCode, String message) { }
            public void notifyAdStart(STRAd ad) { tracked.add("start " + ad.getAdId()); }
            public void notifyAdEnd(STRAd ad) { tracked.add("end " + ad.getAdId()); }
            public void notifyAdClick(String breakId, String vastTagUrl, String clientId) { }
        };
        DefaultTrackSelector contentSelector = new DefaultTrackSelector(context);
        DefaultTrackSelector adSelector = new DefaultTrackSelector(context);
        CompositeDVRVideoPlayer player = new CompositeDVRVideoPlayer.Builder(context,
                new ExoPlayer.Builder(context).setTrackSelector(contentSelector).build(), contentSelector,
                new PlayerDataSourceProvider("test", context, PlaybackParams::new),
                new ExoPlayer.Builder(context).setTrackSelector(adSelector).build(), adSelector)
                .setMonitorAdListener(monitor).build();
        player.initialize();
        // IMA's manager holds the playing ad, and its events come to the player's listener.
        player.adsManager = answering(AdsManager.class, answering(Ad.class, "ad-1"));
        player.componentListener.onAdEvent(answering(AdEvent.class, AdEvent.AdEventType.STARTED));
        player.componentListener.onAdEvent(answering(AdEvent.class, AdEvent.AdEventType.COMPLETED));

        assertEquals(Arrays.asList("start ad-1", "end ad-1"), tracked);
    }

    /** An IMA interface whose getters give the answer where its type fits, else false, zero or null. */
    private static <T> T answering(Class<T> type, Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getReturnType().isInstance(answer) ? answer
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? (Object) 0
                        : method.getReturnType() == double.class ? (Object) 0.0 : null));
    }

    private static String causes(Throwable error) {
        StringBuilder messages = new StringBuilder();
        for (Throwable t = error; t != null; t = t.getCause()) {
            messages.append(t.getMessage()).append('\n');
        }
        return messages.toString();
    }

    private static boolean runUntil(BooleanSupplier done) {
        return runUntil(done, 20000);
    }

    /** Advances the main looper's clock in 10 ms steps, so that ExoPlayer's clock moves. */
    private static boolean runUntil(BooleanSupplier done, long maxMs) {
        for (long ms = 0; ms < maxMs; ms += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The player's thread needs real time too; an interrupt that an earlier test left on
            // this thread would make the sleep return at once.
            Thread.interrupted();
            AppRun.sleep(1);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A WAV file of silence: 8 kHz, mono, 16 bit. */
    private File silence(int seconds) throws IOException {
        int dataSize = 8000 * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        File file = folder.newFile("silence.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }
}
