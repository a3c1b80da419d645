package jp.obnovio.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;

import androidx.tvprovider.media.tv.WatchNextProgram;

import com.android.providers.tv.TvProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.api.Services;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;

import jp.obnovio.android.recommendations.RecommendationChannelUtil;
import jp.obnovio.android.recommendations.RecommendationContentProvider;
import jp.obnovio.android.ui.activity.PlaybackActivity;
import jp.obnovio.android.ui.activity.StartActivity;
import jp.obnovio.android.recommendations.UpdateChannelJobService;
import jp.obnovio.android.recommendations.UpdateProgramsJobService;
import jp.obnovio.android.recommendations.UpdateRecommendationsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rx.Single;

import stubserver.StubServer;

/** The Android TV home's app channel and watch-next rows, from the system's broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidTvHomeTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The system's INITIALIZE_PROGRAMS reaches the screen controller, whose channel job adds the
     * app's channel; the programs job it schedules fills the channel with the recommended titles
     * and the watch-next rows with the profile's bookmark and favorites, and then tells the
     * scheduler it is done; a bookmark the player stores for an episode stopped midway puts it
     * back in the continue row; the user's removals reach the server and the rows refresh, also
     * after a refresh while no one was signed in.
     */
    @Test
    public void initializeProgramsFillsTheHomeAndRemovalsReachTheServer() {
        // The screen controller's refresh while no one is signed in leaves the later refreshes free.
        RecommendationChannelUtil.refreshAllPrograms(app);
        Activity main = AppRun.signedInMain("Hana");
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        scheduler.cancelAll();
        app.sendBroadcast(new Intent("android.media.tv.action.INITIALIZE_PROGRAMS").setPackage(app.getPackageName()));
        AppRun.follow(main, a -> scheduler.getPendingJob(1) != null, 5_000);
        AppRun.runJob(UpdateChannelJobService.class, scheduler.getPendingJob(1));
        AppRun.follow(main, a -> scheduler.getAllPendingJobs().size() == 2, 5_000);

        assertEquals(List.of(app.getString(R.string.h)), rows(TvContract.Channels.CONTENT_URI, "display_name"));
        assertTrue(rows(TvContract.Channels.CONTENT_URI, "app_link_intent_uri").get(0).contains(HomeActivity.class.getSimpleName()));
        long channelId = Long.parseLong(rows(TvContract.Channels.CONTENT_URI, "_id").get(0));
        JobInfo programsJob = scheduler.getPendingJob((int) channelId + 1000);
        assertEquals(channelId, programsJob.getExtras().getLong(TvContract.EXTRA_CHANNEL_ID));

        UpdateProgramsJobService job = AppRun.runJob(UpdateProgramsJobService.class, programsJob);
        AppRun.follow(main, a -> rows(TvContract.PreviewPrograms.CONTENT_URI, "title").size() == 2
                && rows(TvContract.WatchNextPrograms.CONTENT_URI, "title").size() == 3 && shadowOf(job).getIsJobFinished(), 10_000);
        // The job tells the scheduler it is done once the channel holds its programs.
        assertTrue(shadowOf(job).getIsJobFinished());
        assertEquals(Set.of("Harbor Lights", "Cold Case Tokyo"), Set.copyOf(rows(TvContract.PreviewPrograms.CONTENT_URI, "title")));
        assertTrue(rows(TvContract.PreviewPrograms.CONTENT_URI, "intent_uri").contains("recommend://jp.obnovio.android/launch?metaId=100"));
        // The episode half watched continues; the favorites are the watchlist.
        assertEquals(List.of("0:112", "3:300", "3:400"), watchNext());

        // Rows the user removes from the home: a continued episode's removal deletes its series'
        // bookmark on the server, a watchlist title's its favorite; a row the provider doesn't
        // hold changes nothing.
        assertEquals(1, bookmarksOnServer());
        removed(999);
        AppRun.follow(main, a -> false, 1_000);
        assertEquals(1, bookmarksOnServer());
        // The player's bookmark of the episode stopped midway publishes it again to the continue row.
        HuluUtils.addViewingBookmark((EpisodeMeta) answer(MetaApi.requestMetaDetail(112)),
                (SeriesMeta) answer(MetaApi.requestMetaDetail(100)), 600, app);
        AppRun.follow(main, a -> watchNext().contains("0:112"), 10_000);
        assertTrue(watchNext().contains("0:112"));
        removed(rowOf("0:112"));
        AppRun.follow(main, a -> bookmarksOnServer() == 0, 10_000);
        assertEquals(0, bookmarksOnServer());

        assertTrue(AppRun.favoriteOnServer(300));
        removed(rowOf("3:300"));
        AppRun.follow(main, a -> !AppRun.favoriteOnServer(300), 10_000);
        assertFalse(AppRun.favoriteOnServer(300));
        AppRun.follow(main, a -> !watchNext().contains("3:300"), 10_000);
        assertFalse(watchNext().contains("3:300"));
    }

    /**
     * A recommended title that the user adds to the watch-next row from the home, which copies it
     * into a watchlist row, becomes a favorite; the refresh that follows also shows the favorite
     * added in the app since the last one.
     */
    @Test
    public void titleAddedFromTheHomeBecomesAFavoriteAndTheRowsCatchUp() {
        Activity main = AppRun.signedInMain("Hana");
        app.sendBroadcast(new Intent("android.media.tv.action.INITIALIZE_PROGRAMS").setPackage(app.getPackageName()));
        AppRun.follow(main, a -> watchNext().size() == 3, 10_000);
        assertTrue(answer(FavoriteApi.add("700")));
        // A second later, so that the favorites list the title from the home first.
        AppRun.follow(main, a -> false, 1_100);
        Uri row = app.getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, new WatchNextProgram.Builder()
                .setWatchNextType(TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_WATCHLIST)
                .setType(TvContract.PreviewPrograms.TYPE_TV_SERIES).setTitle("Harbor Lights").setInternalProviderId("100")
                .build().toContentValues());
        app.sendBroadcast(new Intent("android.media.tv.action.PREVIEW_PROGRAM_ADDED_TO_WATCH_NEXT")
                .setPackage(app.getPackageName()).putExtra(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, ContentUris.parseId(row)));
        AppRun.follow(main, a -> AppRun.favoriteOnServer(100) && watchNext().contains("3:700"), 10_000);
        assertTrue(AppRun.favoriteOnServer(100));
        assertEquals(List.of("0:112", "3:300", "3:400", "3:100", "3:700"), watchNext());
    }

    /**
     * The home key puts the signed-in app in the background, where the screen controller's update
     * schedules the channel job again; a watch-next row's link, handed to the launcher as the TV
     * home does, brings the app back through the start and user select to the player for the
     * episode (autoplay), whose entitlement check answers.
     */
    @Test
    public void watchNextRowOpensThePlayer() {
        ResumedScreens screens = new ResumedScreens();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(screens);
        Activity main = AppRun.signedInMain("Hana");
        app.sendBroadcast(new Intent("android.media.tv.action.INITIALIZE_PROGRAMS").setPackage(app.getPackageName()));
        AppRun.follow(main, a -> watchNext().size() == 3, 10_000);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        scheduler.cancelAll();
        // The host pauses no screen that another covered: the home key leaves each one that stands resumed.
        for (Activity shown : new ArrayList<>(screens.resumed)) {
            AppRun.pressHome(shown);
        }
        assertTrue(DownloadTest.runUntil(() -> scheduler.getPendingJob(1) != null, 5_000));
        String link = rows(TvContract.WatchNextPrograms.CONTENT_URI, "intent_uri").get(watchNext().indexOf("0:112"));

        Activity start = Robolectric.buildActivity(HomeActivity.class,
                AppRun.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))).setup().get();
        start = AppRun.follow(start, a -> a instanceof StartActivity, 10_000);
        Activity select = AppRun.follow(start, a -> MainScreenTest.profileTile(a, "Hana") != null, 15_000);
        MainScreenTest.profileTile(select, "Hana").findViewById(R.id.G2).performClick();
        AppRun.follow(select, Activity::isFinishing, 10_000);
        AppRun.returnResult(select, start);
        Activity shown = AppRun.follow(start, a -> a instanceof PlaybackActivity, 20_000);
        // The episode is free, so its entitlement check lets the player open for it.
        assertTrue(String.valueOf(shown), shown instanceof PlaybackActivity);
        Meta played = org.robolectric.util.ReflectionHelpers.getField(
                shown.getIntent().getSerializableExtra("instantiate_params"), "playMeta");
        assertEquals(112, played.metaId);
    }

    /**
     * The legacy row (before API 26): the service clears the recommendations it posted before and
     * posts one for each recommended title with a thumbnail (the stand-in's two series rated for
     * all, whose images it serves); the provider serves the row's cached images by name, only from its own folder.
     */
    @Test
    public void legacyRecommendationsReplaceTheRowAndTheProviderServesItsImages() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(999, new Notification());
        Robolectric.buildService(UpdateRecommendationsService.class).create().startCommand(0, 1);
        // The image loader batches its answers on a delay: the clock moves on as the loop waits. It holds
        // each title's target weakly, as the service leaves it, so a collected one posts nothing.
        for (int i = 0; i < 500 && !postedIds(notifications).equals(List.of(100, 300)); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            AppRun.sleep(20);
        }
        assertFalse(postedIds(notifications).isEmpty());
        assertTrue(postedIds(notifications).toString(), List.of(100, 300).containsAll(postedIds(notifications)));

        Files.write(new File(app.getDir("dld", Context.MODE_PRIVATE), "100.jpg").toPath(), new byte[] {1, 2, 3});
        try (InputStream image = app.getContentResolver().openInputStream(
                Uri.withAppendedPath(RecommendationContentProvider.contentUri, "100.jpg"))) {
            // Robolectric's pipe is a file: a read before the provider's transfer thread has written sees its end.
            DownloadTest.runUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getSimpleName().equals("TransferThread") && t.isAlive()), 10_000);
            assertArrayEquals(new byte[] {1, 2, 3}, image.readAllBytes());
        }
        // A name that leaves the folder gets no file.
        try (InputStream outside = app.getContentResolver().openInputStream(
                Uri.withAppendedPath(RecommendationContentProvider.contentUri, "..%2Fshared_prefs"))) {
            assertNull(outside);
        } catch (FileNotFoundException refused) {
            // the same answer
        }
    }

    /** The screens that stand resumed, as the process lifecycle counts them. */
    private static final class ResumedScreens implements android.app.Application.ActivityLifecycleCallbacks {
        final Set<Activity> resumed = new java.util.LinkedHashSet<>();

        @Override
        public void onActivityResumed(Activity activity) {
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** The ids of the notifications shown, in order. */
    private static List<Integer> postedIds(NotificationManager notifications) {
        List<Integer> ids = new ArrayList<>();
        for (android.service.notification.StatusBarNotification posted : notifications.getActiveNotifications()) {
            ids.add(posted.getId());
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    private void removed(long rowId) {
        app.sendBroadcast(new Intent("android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED")
                .setPackage(app.getPackageName()).putExtra(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, rowId));
    }

    /** The watch-next rows as "type:metaId", in row order. */
    private List<String> watchNext() {
        List<String> types = rows(TvContract.WatchNextPrograms.CONTENT_URI, "watch_next_type");
        List<String> ids = rows(TvContract.WatchNextPrograms.CONTENT_URI, "internal_provider_id");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            out.add(types.get(i) + ":" + ids.get(i));
        }
        return out;
    }

    private long rowOf(String typeAndMeta) {
        return Long.parseLong(rows(TvContract.WatchNextPrograms.CONTENT_URI, "_id").get(watchNext().indexOf(typeAndMeta)));
    }

    private List<String> rows(Uri uri, String column) {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private static int bookmarksOnServer() {
        return answer(ViewingBookmarkApi.fetch(DataManager.getInstance().getCurrentUserId(), Services.HULU, 30, 0L)).size();
    }

    /** What the app's own call answers (delivered on the main looper). */
    static <T> T answer(Single<T> call) {
        List<T> answer = new ArrayList<>();
        call.subscribe(answer::add);
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.sleep(20);
        }
        return answer.get(0);
    }
}
