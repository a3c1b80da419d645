package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentDownloadListBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.manager.OfflineTrackManager;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.DownloadParentListFragment;
import jp.obnovio.android.utils.DownloadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * Job 27: an episode's download button (TopActivity.startDownload) through the download manager,
 * the stand-in's download checks and the SDK's offline manager; the stored stream plays with the
 * network off while its viewing log is kept by the offline log tracker and sent once online, and
 * deleting it removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private StubServer server;
    private TopActivity activity;

    @Before
    public void signedInOnWifi() throws Exception {
        server = AppRun.startServer();
        assertTrue(AppRun.signIn());
        network(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        // as the episode page answers the download manager
        Application.getDownloadDataManager().addListener(new DownloadDataManagerListener() {
            @Override
            public void onCheckError(DownloadCheckResult result) {
                activity.onDownloadCheckError(result, null);
            }

            @Override
            public void onConfirm(DownloadTaskRequest request, DownloadCheckAvailabilityResult result) {
                activity.showDownloadConfirmDialog(request, result);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadCompletesPlaysOfflineSendsItsLogOnceOnlineAndIsDeleted() throws Exception {
        freeSpace(4L << 30);
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        activity.startDownload(episode, null);
        assertTrue(runUntil(() -> contents(episode) != null && contents(episode).canPlayOffline(), 120_000));
        VideoInfo video = DownloadUtil.getOfflineVideoInfo(episode.getAssetId(), VODType.SVOD);
        STROfflinePlaybackManager sdk = STROfflinePlaybackManager.getInstance();

        // offline: the stream plays from the store alone and the beacon goes to the local log server
        network(-1);
        OfflineTrackManager tracker = OfflineTrackManager.getInstance();
        tracker.startTracking(true, video, episode.getAssetId(), false);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("passthrough.mp3")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(mp3()).build()).build());
        ShadowMediaCodec.addDecoder("passthrough.mp3", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        player.setMediaSource(new HlsMediaSource.Factory(sdk.getOfflineDataSourceFactory(video.getVideoId()))
                .createMediaSource(MediaItem.fromUri(sdk.getMedia(activity, video.getVideoId()).getCurrentSource().getVideoUrl())));
        player.prepare();
        player.play();
        assertTrue(runUntil(() -> player.getCurrentPosition() > 2000, 20_000));
        player.release();
        HashMap<String, String> beacon = new HashMap<>();
        beacon.put("meta_id", "111");
        Api.logBeacon(beacon).subscribe(answer -> { }, error -> { });
        runUntil(() -> false, 1000);
        tracker.startTracking(false, null, null, false);
        tracker.uploadLogs();
        runUntil(() -> false, 1000);

        // online again: the log reaches the stand-in
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(runUntil(() -> server.offlineLogs().stream().anyMatch(log -> log.contains("beacon?meta_id=111")), 10_000));

        File dir = new File(sdk.getPath(video.getVideoId()));
        Application.getDownloadDataManager().deleteDownloadData(episode.getAssetId(), VODType.SVOD);
        assertTrue(runUntil(() -> contents(episode) == null && !dir.exists(), 10_000));
    }

    @Test
    public void downloadListShowsTheCompletedSeriesAndDeletesItInEditMode() throws Exception {
        AppRun.signedInMain("Hana");
        freeSpace(4L << 30);
        EpisodeMeta episode = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        activity.startDownload(episode, null);
        assertTrue(runUntil(() -> contents(episode) != null && contents(episode).canPlayOffline(), 120_000));

        activity.replaceContent(DownloadParentListFragment.newInstance(true), null);
        runUntil(() -> AppRun.visibleTexts(activity).contains("Harbor Lights"), 10_000);
        assertTrue(AppRun.visibleTexts(activity).toString(), AppRun.visibleTexts(activity).contains("Harbor Lights"));

        // edit mode: tick the series row, finish, confirm; its download goes
        FragmentDownloadListBinding list = DataBindingUtil.getBinding(activity.getContentFragment().requireView());
        list.deleteButton.getRoot().performClick();
        assertTrue(runUntil(() -> list.recyclerView.findViewById(R.id.checkbox).isShown(), 5_000));
        list.recyclerView.findViewById(R.id.click_area).performClick();
        list.completeButton.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> contents(episode) == null && !AppRun.visibleTexts(activity).contains("Harbor Lights"), 10_000));
    }

    @Test
    public void mobileNetworkNoSpaceAndNoRightShowTheCodesMessages() throws Exception {
        EpisodeMeta free = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("111"));
        ShadowAlertDialog.reset();
        network(ConnectivityManager.TYPE_MOBILE);
        activity.startDownload(free, null);
        assertEquals(activity.getString(R.string.network_failed_download), shownMessage());

        network(ConnectivityManager.TYPE_WIFI);
        freeSpace(100L << 20);
        activity.startDownload(free, null);
        assertEquals(activity.getString(R.string.insufficient_space_error), shownMessage());

        freeSpace(4L << 30);
        EpisodeMeta paid = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("113"));
        activity.startDownload(paid, null);
        assertEquals(activity.getString(R.string.string_7f1101d9), shownMessage());
        assertNull(contents(paid));
    }

    private String shownMessage() {
        assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        ShadowAlertDialog.reset();
        return message;
    }

    private static DownloadContents contents(EpisodeMeta episode) {
        return DownloadUtil.findDownloadContentsByAsset(episode.getAssetId(), VODType.SVOD);
    }

    private static MediaFormat mp3() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        return format;
    }

    /** Where the app stores downloads, with that many bytes free. */
    private static void freeSpace(long bytes) {
        String path = Application.getInstance().getStorageStateManager().getInternalStorageInfo().getPath();
        ShadowStatFs.registerStats(path, (int) (bytes >> 12), (int) (bytes >> 12), (int) (bytes >> 12));
    }

    /** The active network of that type, or none (-1); the app hears of the change. */
    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the main looper (where the download manager's work lands) and real time, until done. */
    static boolean runUntil(BooleanSupplier done, long maxMs) {
        for (long ms = 0; ms < maxMs; ms += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            AppRun.sleep(10);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
