package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import jp.melrovio.streaksplayer.download.STROfflinePlaybackManager;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRMetrics;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.obnovio.android.adapter.DownloadListRecyclerAdapter;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListContentsItem;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListEpisodeItem;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.AdapterListPlayRightsProductBinding;
import jp.obnovio.android.databinding.DialogTermsOfUseBinding;
import jp.obnovio.android.databinding.FragmentDownloadListBinding;
import jp.obnovio.android.databinding.FragmentProductsDialogBinding;
import jp.obnovio.android.databinding.FragmentViewPagerBaseBinding;
import jp.obnovio.android.download.DownloadCheckAvailabilityResult;
import jp.obnovio.android.download.DownloadCheckResult;
import jp.obnovio.android.download.DownloadTaskRequest;
import jp.obnovio.android.download.entity.VideoInfo;
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment;
import jp.obnovio.android.interfaces.DownloadDataManagerListener;
import jp.obnovio.android.manager.OfflineTrackManager;
import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.model.realm.DBDownloadContentsEntity;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.ui.fragment.DownloadParentListFragment;
import jp.obnovio.android.ui.fragment.EpisodeFragment;
import jp.obnovio.android.ui.fragment.HomeFragment;
import jp.obnovio.android.ui.fragment.HowToPlayDialogFragment;
import jp.obnovio.android.ui.fragment.PagerItemFragment;
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment;
import jp.obnovio.android.ui.fragment.StoreMyListFragment;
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
 * An episode's download button (TopActivity.startDownload) through the download manager,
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
        // The service's config from an earlier run, as PhoneShellTest.shellHome has it (a late answer leaves the sort list empty).
        DataManager.peekInstance().setConfig(AppRun.fetch(Api.fetchConfig("config.json")));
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
        boolean[] logged = {false};
        Api.logBeacon(beacon).subscribe(answer -> logged[0] = true, error -> logged[0] = true);
        runUntil(() -> logged[0], 10_000);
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

    /**
     * In the phone shell: the drawer's store entry opens the store home, whose card opens the store title's (Moon
     * Orchard's) episode page; its how-to-play rental buys it with points; the page's own button downloads it; the store
     * my list tab's download page shows it as its own row, named by it; with the network gone that row plays it offline
     * in the home's player layer; online again, edit mode deletes it.
     */
    @Test
    public void storeTitleBoughtWithPointsDownloadsFromItsButtonPlaysOfflineFromTheListAndIsDeleted() throws Exception {
        freeSpace(4L << 30);
        PlaybackTest.addMp3Decoder();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        AppRun.bindPlayerService();
        TopActivity top = PhoneShellTest.shellHome();
        // the drawer, opened from the edge: its store entry switches the shell to the store home
        PhoneShellTest.pressStoreEntry(top);
        assertTrue(runUntil(() -> top.isStore() && firstStoreCard(top) != null, 15_000));
        HomeFragment home = (HomeFragment) top.getContentFragment();

        // the store home's card: the unbought title's page shows how to play it; its rental opens the products
        ((ViewGroup) firstStoreCard(top)).getChildAt(0).performClick();
        assertTrue(runUntil(() -> rentalButton(home) != null, 15_000));
        rentalButton(home).performClick();
        assertTrue(runUntil(() -> productsDialog(top) != null && grid(productsDialog(top)).getChildCount() == 1, 15_000));
        ProductsDialogFragment products = productsDialog(top);
        ((ViewGroup) grid(products).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(runUntil(() -> products.getChildFragmentManager().findFragmentByTag(ProductsDialogFragment.TAG) != null, 5_000));
        DialogTermsOfUseBinding terms = DataBindingUtil.getBinding(products.getChildFragmentManager()
                .findFragmentByTag(ProductsDialogFragment.TAG).requireView());
        terms.agreeCheckBox.setChecked(true);
        terms.negativeButton.performClick();
        // 300 of the account's 500 points pay for it
        assertTrue(runUntil(() -> productsDialog(top) == null, 15_000));
        assertEquals(200, PurchaseTest.points());

        // the page's own download button
        assertTrue(runUntil(() -> downloadButton(home) != null && downloadButton(home).isShown(), 15_000));
        downloadButton(home).performClick();
        EpisodeMeta title = (EpisodeMeta) AppRun.fetch(Api.getMetaDetail("420"));
        assertTrue(runUntil(() -> stored(title) != null && stored(title).canPlayOffline(), 120_000));
        top.onBackPressed();

        // the store my list tab's download page: the title, which has no series, stands as its own row under its name
        PhoneShellTest.tabLayout(home).getTabAt(1).view.performClick();
        PagerItemFragment tab = (PagerItemFragment) home.getCurrentTab();
        assertTrue(runUntil(() -> tab.getCurrentChildFragment() instanceof StoreMyListFragment, 10_000));
        FragmentViewPagerBaseBinding myList = DataBindingUtil.getBinding(tab.getCurrentChildFragment().requireView());
        myList.viewPager.setCurrentItem(1);
        Fragment downloads = tab.getCurrentChildFragment().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadParentListFragment).findFirst().get();
        assertTrue(runUntil(() -> downloads.getView() != null && rowOf(downloads) != null, 10_000));
        assertEquals("Moon Orchard", nameOf(rowOf(downloads)));

        // with the network gone (no server answers), the row plays it offline in the player layer, once its viewing
        // period is accepted: its position advances
        network(-1);
        StubServer gone = StubServer.start(0);
        gone.stop();
        AppRun.pointAt(gone.baseUrl());
        ShadowAlertDialog.reset();
        rowOf(downloads).performClick();
        assertTrue(runUntil(() -> player(home) != null && episodePage(home).getCurrentMetaId() == 420
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15_000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long start = player(home).getCurrentPosition();
        assertTrue(runUntil(() -> player(home).getCurrentPosition() > start + 1000, 20_000));
        // its first play is stored, and the first-play column finds it
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(DBDownloadContentsEntity.class).equalTo("assetId", title.getAssetId())
                .isNotNull(DBDownloadContentsEntity.DBDownloadContentsColumn.FIRST_PLAY_AT.getValue()).findAll().size());
        realm.close();
        top.onBackPressed();

        // online again, edit mode: tick the title, finish, confirm; it goes (its download session released)
        AppRun.pointAt(server.baseUrl());
        network(ConnectivityManager.TYPE_WIFI);
        FragmentDownloadListBinding list = DataBindingUtil.getBinding(downloads.requireView());
        assertTrue(runUntil(() -> rowOf(downloads) != null, 5_000));
        list.deleteButton.getRoot().performClick();
        assertTrue(runUntil(() -> list.recyclerView.findViewById(R.id.checkbox) != null && list.recyclerView.findViewById(R.id.checkbox).isShown(), 5_000));
        rowOf(downloads).performClick();
        list.completeButton.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> stored(title) == null && tab.getCurrentChildFragment() instanceof StoreMyListFragment
                && (rowOf(downloads) == null || !rowOf(downloads).isShown()), 10_000));
        assertFalse(top.isFinishing());
    }

    /** The first card of the store home's top once it holds its title, or null. */
    static View firstStoreCard(TopActivity top) {
        if (!(top.getContentFragment() instanceof HomeFragment) || ((HomeFragment) top.getContentFragment()).getCurrentTab() == null) {
            return null;
        }
        Fragment shown = PhoneShellTest.shownIn((HomeFragment) top.getContentFragment());
        View card = shown == null || shown.getView() == null ? null : MainScreenTest.firstCard(shown.getView());
        return MainScreenTest.item(card) instanceof EpisodeMeta ? card : null;
    }

    /** The rental button of the how-to-play dialog's product row over the episode page, or null. */
    private static View rentalButton(HomeFragment home) {
        EpisodeFragment page = episodePage(home);
        Fragment dialog = page == null ? null : page.getChildFragmentManager().findFragmentByTag(HowToPlayDialogFragment.TAG);
        View row = dialog == null || dialog.getView() == null ? null : AppRun.viewWithText(dialog.getView(), "Moon Orchard (2-day rental)");
        while (row != null && !(DataBindingUtil.getBinding(row) instanceof AdapterListPlayRightsProductBinding)) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((AdapterListPlayRightsProductBinding) DataBindingUtil.getBinding(row)).rentalButton;
    }

    private static ProductsDialogFragment productsDialog(TopActivity top) {
        return (ProductsDialogFragment) top.getSupportFragmentManager().findFragmentByTag(ProductsDialogFragment.TAG);
    }

    private static VerticalGridView grid(ProductsDialogFragment products) {
        return ((FragmentProductsDialogBinding) DataBindingUtil.getBinding(products.requireView())).productsGrid;
    }

    private static DownloadContents stored(EpisodeMeta title) {
        return DownloadUtil.findDownloadContentsByAsset(title.getAssetId(), VODType.TVOD);
    }

    /** The download button of the episode page in the home's player layer, or null. */
    private static View downloadButton(HomeFragment home) {
        EpisodeFragment page = episodePage(home);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.episode_download_area);
    }

    private static EpisodeFragment episodePage(HomeFragment home) {
        Fragment page = home.getChildFragmentManager().findFragmentById(R.id.home_detail_fragment);
        return page instanceof EpisodeFragment ? (EpisodeFragment) page : null;
    }

    /** Taps the row that shows the view. */
    private static void press(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The embedded player of the layer's episode page, or null. */
    private static StreaksPlayerFragment player(HomeFragment home) {
        EpisodeFragment page = episodePage(home);
        return page == null ? null : (StreaksPlayerFragment) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StreaksPlayerFragment).findFirst().orElse(null);
    }

    /** The name that a download list's row shows. */
    private static String nameOf(View row) {
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tx_title)).getText().toString();
    }

    /** The first row of a download list. */
    private static View rowOf(Fragment downloadList) {
        FragmentDownloadListBinding list = DataBindingUtil.getBinding(downloadList.requireView());
        return list == null ? null : list.recyclerView.findViewById(R.id.click_area);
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

    /** A source whose playback answer brought monitoring settings is stored with its media and read back. */
    @Test
    public void aSourceWithMonitoringSettingsIsStoredWithItsMedia() {
        STRSource source = new STRSource("index.m3u8", DeliveryMethod.HLS);
        source.setApiFields("source", null, null, new STRMetrics("monitor", "session", 0, 10, 600), "media", null, null, null, null);
        STRMediaData.getInstance().update(activity, "monitored", null, new STRMedia(source), null, -1, -1, null);
        assertEquals("index.m3u8", STRMediaData.getInstance().getMedia(activity, "monitored").getCurrentSource().getVideoUrl());
    }

    /** A series' download list: episodes that have no season number stand in one section, by episode number. */
    @Test
    public void episodesWithoutASeasonAreListedByNumber() {
        List<DownloadListContentsItem> downloaded = new ArrayList<>();
        for (String number : new String[] {"3", "1", "2"}) {
            DBDownloadContentsEntity row = new DBDownloadContentsEntity();
            row.setAssetId("90" + number);
            row.setEpisodeNumber(number);
            downloaded.add(new DownloadListEpisodeItem("Episode " + number, new DownloadContents(row)));
        }
        DownloadListRecyclerAdapter adapter = new DownloadListRecyclerAdapter(activity);
        adapter.replaceItems(downloaded);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            order.add(((DownloadListEpisodeItem) adapter.getItem(i)).getContents().getEpisodeNumber());
        }
        assertEquals(Arrays.asList(1, 2, 3), order);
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

    /** Where the app stores downloads, and its files (which the player checks), with that many bytes free. */
    private static void freeSpace(long bytes) {
        String path = Application.getInstance().getStorageStateManager().getInternalStorageInfo().getPath();
        ShadowStatFs.registerStats(path, (int) (bytes >> 12), (int) (bytes >> 12), (int) (bytes >> 12));
        ShadowStatFs.registerStats(Application.getInstance().getFilesDir(), (int) (bytes >> 12), (int) (bytes >> 12), (int) (bytes >> 12));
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
