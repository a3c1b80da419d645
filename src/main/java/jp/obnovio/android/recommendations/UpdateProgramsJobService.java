/*
 * Runs as a scheduled job that, given a channel id in its extras, replaces the channel's preview
 * programs with freshly fetched recommended metas and rebuilds the continue, next and watchlist
 * rows of the watch next provider from the signed-in user's viewing bookmarks and favorites.
 * onStartJob starts both the recommendation fetch and updateRecommendations. updateRecommendations
 * chains fetchViewingBookmarks, then fetchFavorites, then a reset of the updating flag through
 * Listener callbacks, and the flag keeps a second run from starting while one is in flight. Each
 * row is brought in line by syncWatchNextList, which compares the wanted metas with rows read back
 * through queryWatchNextPrograms, deletes unwanted rows and inserts missing ones. Public helpers
 * remove single rows, toggle a favorite or delete a series bookmark, and getInstance lazily
 * creates and then returns one static instance.
 */
package jp.obnovio.android.recommendations;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.Services;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.viewingbookmarks.ViewingBookmarkApi;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.ThumbnailUrlConverter;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocalBookmarkManager;
import jp.obnovio.android.manager.RecommendedMetaManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.ViewingData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// keeps the recommendation channel and the watch next rows of Android TV up to date
public class UpdateProgramsJobService extends JobService {

    private static final String LOG_TAG = UpdateProgramsJobService.class.getSimpleName();

    /**
     * Only these four columns are read back; queryWatchNextPrograms maps them to ProgramData,
     * reading the internal provider id (the meta id written as text by buildWatchNextProgram) as
     * an int.
     */
    private static final String[] WATCH_NEXT_PROJECTION = {
            TvContract.WatchNextPrograms._ID,
            TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE,
            TvContract.WatchNextPrograms.COLUMN_TYPE,
            TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID
    };

    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static UpdateProgramsJobService instance = null;

    /**
     * Preview programs built by publishPreviewPrograms are attached to this channel; -1 means the
     * job extras carried no channel id.
     */
    private long channelId;

    /**
     * Set in onStartJob, and handed to jobFinished once the channel's programs are published.
     */
    private JobParameters jobParams;

    /**
     * True while an updateRecommendations chain is running; it is cleared only after the favorites
     * step calls back, so any call made before then returns at once.
     */
    private boolean updating = false;

    /**
     * Falls back to -1 when the extras lack the key, which onStartJob treats as nothing to do.
     */
    private long getChannelId(JobParameters jobParams) {
        PersistableBundle extras = jobParams.getExtras();
        return extras.getLong(TvContract.EXTRA_CHANNEL_ID, -1);
    }

    /**
     * episode_runtime is multiplied by 1000, so it is taken as seconds; for example 1500 gives
     * 1500000 ms, and any non-episode meta reports a duration of 0.
     */
    private static int getEpisodeRuntimeMillis(Meta meta) {
        if (meta instanceof EpisodeMeta) {
            return ((EpisodeMeta)meta).episode_runtime * 1000;
        } else {
            return 0;
        }

    }

    /**
     * Uses the same seconds-to-milliseconds scaling for the last viewing position, and gives 0
     * when the meta has no viewing data.
     */
    private static int getPlaybackPositionMillis(Meta meta) {
        ViewingData viewingData = meta.getViewingData();
        if (viewingData != null) {
            return viewingData.position * 1000;
        }

        return 0;
    }

    /**
     * Only the exact string movie maps to a movie; any other media type, null included, is shown
     * as a TV episode.
     */
    private int getProgramType(String mediaType) {
        return TextUtils.equals(mediaType, "movie") ?
                TvContractCompat.PreviewPrograms.TYPE_MOVIE:
                TvContractCompat.PreviewPrograms.TYPE_TV_EPISODE;
    }

    /**
     * Returns an empty string rather than null when there is no thumbnail set, so the URL builder
     * and the log lines still receive a string.
     */
    private String getThumbnailUrl(Meta meta) {
        final ImageUrlSet urlSet = meta.getThumbnailUrlSet();

        if (urlSet != null) {
            return urlSet.getPrimaryUrlSet().getUrl();
        }

        return "";
    }

    /**
     * Reads every watch next row and keeps those whose watch next type is in filterTypes, in
     * cursor order; with no filter types nothing matches and the list is empty.
     */
    private List<ProgramData> queryWatchNextPrograms(Context context, final int... filterTypes) {
        List<ProgramData> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                WATCH_NEXT_PROJECTION, null, null, null);

        if (cursor != null) {
            // The break after a match keeps a row from being added twice when the same type is
            // passed more than once.
            while (cursor.moveToNext()) {
                for (int i : filterTypes) {
                    int type = cursor.getInt(cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE));
                    if (i == type) {
                        int rowId = cursor.getInt(cursor.getColumnIndex(TvContract.WatchNextPrograms._ID));
                        int infoType = cursor.getInt(cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_TYPE));
                        int metaId = cursor.getInt(cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID));
                        ProgramData data = new ProgramData(rowId, infoType, metaId);
                        list.add(data);
                        break;
                    }
                }
            }

            // A null cursor simply yields an empty list.
            cursor.close();
        }

        return list;
    }

    private void insertWatchNextProgram(
            final Meta meta,
            int watchNextType,
            Context context) {

        // WatchNextType.NEW maps to -1 in toProgramType, so a call with that type inserts nothing.
        if (watchNextType < 0) {
            return;
        }

        WatchNextProgram program = buildWatchNextProgram(meta, watchNextType);

        context.getContentResolver().insert(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                program.toContentValues());
    }

    private void addSeriesOfEpisode(Context context, Meta meta) {

        if (meta == null) {
            return;
        }

        // The meta here is the episode; its series_meta_id drives a second detail lookup, and that
        // series meta is needed to delete the bookmark.
        fetchSeriesBookmark(meta.series_meta_id, meta, context);
    }

    private static void ignoreDetailError(Throwable e) {
        // no-op
    }

    private static void removeLocalBookmark(Meta meta) {

        // 無効になった済みマークをLocalから削除
        LocalBookmarkManager localBookmarkManager = new LocalBookmarkManager();
        localBookmarkManager.deleteBookmark(meta.metaId);
        // The manager is closed straight after the delete, so each call opens and releases its own
        // instance.
        localBookmarkManager.close();
    }

    private static void ignoreBookmarkError(Throwable e) {
        // no-op
    }

    /**
     * Returns quietly when the looked-up meta is not a SeriesMeta or no user is signed in (id -1);
     * otherwise it asks the server to delete the episode's bookmark under the series and drops the
     * local copy only when that succeeds.
     */
    private static void deleteSeriesBookmark(Meta episodeMeta, Context context, Meta seriesMeta) {
        if (!(seriesMeta instanceof SeriesMeta)) {
            return;
        }

        int userId = DataManager.getInstance().getCurrentUserId();
        if (userId == -1) {
            return;
        }

        ViewingBookmarkApi.delete(userId, episodeMeta.getSchemaIdInSchema(), seriesMeta.getSchemaIdInSchema(), context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> removeLocalBookmark(episodeMeta), UpdateProgramsJobService::ignoreBookmarkError);
    }

    private static void ignoreSeriesError(Throwable e) {
        // no-op
    }

    /**
     * Splits the viewing bookmarks into at most five in-progress episodes and at most five watched
     * episodes that have a following one, then syncs both rows; the listener runs on every path so
     * the chain moves on.
     */
    private void updateContinueAndNext(final Listener listener, Context context, List<Meta> list) {
        if (list.isEmpty()) {
            listener.onDone();
            return;
        }

        List<Meta> continueList = new ArrayList<>();
        List<Meta> nextList = new ArrayList<>();

        for (Meta meta : list) {
            // Metas whose publishing has ended never reach either row, and non-episode metas are
            // dropped as well because only the EpisodeMeta branch adds anything.
            if(meta.isPublishEnded()) {
                continue;
            }

            if(meta instanceof EpisodeMeta) {
                EpisodeMeta episodeMeta = (EpisodeMeta) meta;
                ViewingData viewingData = episodeMeta.getViewingData();

                if (viewingData == null) {
                    continue;
                }

                // The margin is 5% of the runtime, capped at 60000 (one minute in millis): a
                // runtime of 1000 gives a margin of 50 and a finishTime of 950; a runtime of
                // 2000000 gives a margin of 100000, which is over the cap, so finishTime is
                // 2000000 - 60000 = 1940000.
                int finishMargin = (int) (episodeMeta.episode_runtime * 0.05);
                float finishTime = finishMargin > TimeUnit.MINUTES.toMillis(1) ?
                        (float) (episodeMeta.episode_runtime - TimeUnit.MINUTES.toMillis(1)) :
                        episodeMeta.episode_runtime - finishMargin;

                // A position before finishTime that is not at the start counts as in progress and
                // goes to continue; anything else is treated as watched and goes to next, but only
                // if the episode has a next meta.
                if (viewingData.position < finishTime && !viewingData.isAtStart()) {
                    if (continueList.size() == 5) {
                        continue;
                    }
                    continueList.add(episodeMeta);
                } else {
                    if (nextList.size() == 5 || !episodeMeta.hasNextMeta()) {
                        continue;
                    }
                    nextList.add(episodeMeta);
                }

            }

            // Stops scanning early once both lists hold five entries.
            if (continueList.size() == 5 && nextList.size() == 5) {
                break;
            }
        }

        // Both rows are synced even when a list ends up empty, which deletes that type's old rows,
        // unless the current profile is a kids profile.
        syncWatchNextList(context, continueList, WatchNextType.CONTINUE);
        syncWatchNextList(context, nextList, WatchNextType.NEXT);

        listener.onDone();
    }

    /**
     * Drops metas whose publishing has ended and emits the rest as one list; the Single always
     * succeeds, even when the list is empty.
     */
    private static void emitVisibleMetas(List<Meta> metas, SingleSubscriber<? super List<Meta>> subscriber) {
        List<Meta> filtered = new ArrayList<>();
        for (Meta meta : metas) {
            if (!meta.isPublishEnded()) {
                filtered.add(meta);
            }
        }

        subscriber.onSuccess(filtered);
    }

    private static Single<List<Meta>> visibleMetasSingle(List<Meta> metas) {
        return Single.create(subscriber -> emitVisibleMetas(metas, subscriber));
    }

    /**
     * An empty favorites list skips the sync entirely, so existing watchlist rows are left as they
     * are.
     */
    private void updateWatchlist(final Listener listener, Context context, List<Meta> list) {
        if (list.isEmpty()) {
            listener.onDone();
            return;
        }

        syncWatchNextList(context, list, WatchNextType.WATCHLIST);
        listener.onDone();
    }

    private void resetUpdating() {
        updating = false;
    }

    /**
     * This is the last link of the chain: on every path through fetchFavorites its listener clears
     * updating, so the next updateRecommendations call can run.
     */
    private void updateFavoritesThenReset(Context context) {
        fetchFavorites(context, this::resetUpdating);
    }

    private static void logRecommendationError(Throwable e) {
        Log.error(LOG_TAG, "fetch-onError e:" + e);
    }

    private static void logRecommendationSuccess(Api.MetasResponse response) {
        Log.debug(LOG_TAG, "fetch-onSuccess");
    }

    /**
     * Runs on the io thread chosen in onStartJob, where publishPreviewPrograms does its provider
     * writes.
     */
    private void onRecommendedMetas(Api.MetasResponse response) {
        publishPreviewPrograms(response.getParsedMetas());
    }

    /**
     * On a failed fetch an empty list goes through the same path, so the channel is still cleared
     * and the job is still finished.
     */
    private void onRecommendedError(Throwable throwable) {
        publishPreviewPrograms(Collections.emptyList());
    }

    /**
     * Called after a favorite has been deleted, so the watchlist row drops it.
     */
    private void refreshWatchNext(Context context) {
        updateRecommendations(context);
    }

    private static void ignoreFavoriteDeleteError(Throwable e) {
        // no-op
    }

    /**
     * Only a true result from the add call triggers a refresh.
     */
    private void refreshIfAdded(Context context, Boolean added) {
        if (added) {
            updateRecommendations(context);
        }
    }

    private static void ignoreFavoriteAddError(Throwable e) {
        // no-op
    }

    private void fetchViewingBookmarks(final Context context, final Listener listener) {
        int userId = DataManager.getInstance().getCurrentUserId();

        // With no signed-in user, or an error, the listener still runs, so the chain moves on to
        // favorites.
        if (userId == -1) {
            listener.onDone();
            return;
        }

        // Results are handled on the main thread; a failure skips the row update but still calls
        // the listener.
        ViewingBookmarkApi.fetch(userId, Services.HULU, 30, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> updateContinueAndNext(listener, context, list), e -> listener.onDone());
    }

    private void fetchFavorites(final Context context, final Listener listener) {

        int userId = DataManager.getInstance().getCurrentUserId();

        // Follows the same pattern as the bookmark step: without a signed-in user the listener
        // runs at once.
        if (userId == -1) {
            listener.onDone();
            return;
        }

        // Metas whose publishing has ended are filtered out by visibleMetasSingle before
        // updateWatchlist sees them; any error still calls the listener.
        FavoriteApi.fetch(userId, 5, 1, 0L, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(UpdateProgramsJobService::visibleMetasSingle)
                .subscribe(list -> updateWatchlist(listener, context, list), e -> listener.onDone());
    }

    public static UpdateProgramsJobService getInstance() {
        // Creates the shared instance on the first call and returns that same instance on every
        // later call.
        if (instance == null) {
            instance = new UpdateProgramsJobService();
        }
        return instance;
    }


    private void publishPreviewPrograms(List<Meta> recommendedList) {
        // The delete has no selection, so it is not limited to rows on channelId; every
        // recommended meta is then inserted afresh.
        getContentResolver().delete(TvContractCompat.PreviewPrograms.CONTENT_URI, null, null);
        for (Meta meta : recommendedList) {
            Log.verbose("UpdateProgramsJobService.onUpdateRecommendedList",
                    "metaID:" + meta.metaId + "\n" +
                            "name:" + meta.name + "\n" +
                            "header:" + meta.getHeaderText() + "\n" +
                            "url:" + meta.url + "\n" +
                            "official_site_url:" + meta.official_site_url + "\n" +
                            "thumbnail:" + this.getThumbnailUrl(meta) + "\n"
            );

            // The intent URI carries the meta id as a query parameter, while the watch next
            // version of this URI adds autoplay=true.
            Uri uri = Uri.parse("recommend://jp.obnovio.android/launch?metaId=" + meta.metaId);

            PreviewProgram.Builder builder = new PreviewProgram.Builder();
            builder.setChannelId(this.channelId)
                    .setType(this.getProgramType(meta.getMediaType()))
                    .setTitle(meta.name.getText())
                    .setDescription(this.getResources().getString(R.string.recommendation_description))
                    .setPosterArtUri(Uri.parse(ThumbnailUrlConverter.buildThumbnailUrl(this.getThumbnailUrl(meta), 0, 600)))
                    .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
                    .setInternalProviderId(Long.toString(meta.metaId))
                    .setIntentUri(uri);

            getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, builder.build().toContentValues());
        }

        // Returns at once if the chain started in onStartJob is still running.
        updateRecommendations(this.getApplicationContext());
        // Passing false means the job does not ask to be rescheduled.
        jobFinished(this.jobParams, false);
    }

    /**
     * Makes the rows of one watch next type match watchNextList, deleting rows whose meta is not
     * wanted and inserting wanted metas that have no row; a kids profile skips the whole sync.
     */
    private void syncWatchNextList(Context context, List<Meta> watchNextList, WatchNextType type) {

        if (DataManager.getInstance() != null) {
            UserProfile user = DataManager.getInstance().getCurrentUserProfile();
            if (user != null && user.isKids()) {
                return;
            }
        }

        List<ProgramData> list = this.queryWatchNextPrograms(context, type.toProgramType());

        // Together with the second reverse below, this makes the first meta of watchNextList the
        // last one inserted, so its last engagement time is no earlier than that of the others.
        Collections.reverse(list);
        List<Meta> insertList = new ArrayList<>();

        // With no existing rows the inner loop below never runs, so every wanted meta is queued
        // here instead.
        if (list.isEmpty()) {
            insertList.addAll(watchNextList);
        }

        // goes on to the next meta once this one's program is found; a meta queued before that
        // is not inserted twice, since each meta is looked up again below
        collectLoop:
        for (Meta meta : watchNextList) {
            for (ProgramData data : list) {
                if (data.metaId == meta.metaId) {
                    continue collectLoop;
                }

                insertList.add(meta);
            }
        }

        // Deletes each existing row whose meta is no longer wanted; a delete the provider rejects
        // with IllegalArgumentException is only logged.
        for (ProgramData data : list) {
            boolean shouldDelete = true;

            for (Meta meta : watchNextList) {
                if (data.metaId == meta.metaId) {
                    shouldDelete = false;
                    break;
                }
            }

            if (shouldDelete) {
                try {
                    context.getContentResolver().delete(data.getUri(), null, null);
                } catch (IllegalArgumentException e) {
                    Log.error(LOG_TAG, e.getMessage());
                }
            }
        }

        Collections.reverse(insertList);

        // The queue can hold the same Meta object more than once, so the set removes repeats while
        // keeping first-seen order.
        Set<Meta> set = new LinkedHashSet<>(insertList);

        for (Meta meta : set) {
            // The whole watch next table is queried again for each queued meta.
            ProgramData originalProgram = findProgramData(context, meta.metaId, type.toProgramType());

            if (originalProgram == null) {
                insertWatchNextProgram(meta, type.toProgramType(), context);
            }
        }
    }

    /**
     * true deletes the favorite and refreshes on success; false adds it by id and refreshes only
     * if the server reports that it was added. Errors are ignored either way.
     */
    private void toggleFavorite(Context context, Meta meta, boolean isFavorite) {
        if (isFavorite) {
            FavoriteApi.delete(meta)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> refreshWatchNext(context), UpdateProgramsJobService::ignoreFavoriteDeleteError);
            return;
        }

        FavoriteApi.add(String.valueOf(meta.metaId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(added -> refreshIfAdded(context, added), UpdateProgramsJobService::ignoreFavoriteAddError);
    }

    // builds the watch next row entry for the meta
    private WatchNextProgram buildWatchNextProgram(Meta meta, int type) {
        Uri uri = Uri.parse("recommend://jp.obnovio.android/launch?metaId=" + meta.metaId + "&autoplay=true");
        // Each row gets the current time as its last engagement time, so rows inserted later carry
        // later times.
        return new WatchNextProgram.Builder()
                .setType(this.getProgramType(meta.getMediaType()))
                .setWatchNextType(type)
                .setDurationMillis(UpdateProgramsJobService.getEpisodeRuntimeMillis(meta))
                .setLastEngagementTimeUtcMillis(System.currentTimeMillis())
                .setLastPlaybackPositionMillis(UpdateProgramsJobService.getPlaybackPositionMillis(meta))
                .setTitle(meta.name.getText())
                .setDescription(meta.getHeaderText())
                .setPosterArtUri(Uri.parse(ThumbnailUrlConverter.buildThumbnailUrl(this.getThumbnailUrl(meta),0,600)))
                .setIntentUri(uri)
                .setInternalProviderId(Long.toString(meta.metaId))
                .build();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.debug(LOG_TAG, "start update programs");
        this.channelId = this.getChannelId(params);
        this.jobParams = params;

        // Without a channel id it returns false, telling the scheduler that no work is pending, so
        // jobFinished is never needed.
        if (this.channelId == -1L) {
            return false;
        } else {
            // The fetch result is handled on an io thread, and both success and error end in
            // publishPreviewPrograms, which calls jobFinished.
            RecommendedMetaManager.fetchRecommendedMetas()
                    .doOnError(UpdateProgramsJobService::logRecommendationError)
                    .doOnSuccess(UpdateProgramsJobService::logRecommendationSuccess)
                    .observeOn(Schedulers.io())
                    .subscribe(this::onRecommendedMetas, this::onRecommendedError);
            // Watch next is refreshed right away, alongside the recommendation fetch.
            updateRecommendations(getApplicationContext());
            // Schedules the next channel sync 43200000 ms ahead, which is twelve hours.
            RecommendationChannelUtil.scheduleChannelSync(this, channelId, 43200000L);
        }

        // True tells the scheduler the work goes on after this method returns, until
        // publishPreviewPrograms calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to run the job again if it is stopped before it
        // finishes.
        return true;
    }

    /**
     * Returns the first row in cursor order, among rows of the given types, whose meta id matches,
     * or null when there is none.
     */
    public ProgramData findProgramData(Context context, int metaId, int... types) {
        List<ProgramData> list = queryWatchNextPrograms(context, types);
        for (ProgramData data : list) {
            if (data.metaId == metaId) {
                return data;
            }
        }

        return null;
    }

    /* refreshes the continue, next and watchlist rows */
    public void updateRecommendations(Context context) {
        Log.trace(LOG_TAG);

        // A call made while a run is in progress is dropped, not queued.
        if (updating) {
            return;
        }
        updating = true;

        // The order is fixed: bookmarks first, then favorites, then the flag is cleared.
        fetchViewingBookmarks(context, () -> updateFavoritesThenReset(context));
    }

    /* deletes the viewing bookmark of the series of the given episode */
    public void addSeriesToWatchNext(Context context, int metaId) {
        // Two detail lookups follow: one for metaId, then one for the series named in the result.
        addSeriesById(context, metaId);
    }

    /* removes the meta from the continue and next rows */
    public void removeContinueProgram(Context context, Meta meta) {
        if (context == null || meta == null) {
            return;
        }

        // Only the first matching row across both types is deleted.
        ProgramData data = findProgramData(context, meta.metaId, TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE, TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT);

        if (data != null) {
            try {
                context.getContentResolver().delete(data.getUri(), null, null);
            } catch (IllegalArgumentException e) {
                Log.error(LOG_TAG, e.getMessage());
            }
        }
    }

    /* removes the meta from the watchlist row */
    public void removeWatchlistProgram(Context context, Meta meta) {
        if (context == null || meta == null) {
            return;
        }

        // Only the first matching watchlist row for the meta is deleted.
        ProgramData data = findProgramData(context, meta.metaId, TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_WATCHLIST);

        if (data != null) {
            try {
                context.getContentResolver().delete(data.getUri(), null, null);
            } catch (IllegalArgumentException e) {
                Log.error(LOG_TAG, e.getMessage());
            }
        }
    }

    /* toggles the favorite state of the meta */
    public void syncFavoriteState(final Context context, int metaId) {

        Callback<JsonElement> callback = new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // An unsuccessful response, or a body that is not a JSON object, does nothing.
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    return;
                }

                JsonObject jsonObject = response.body().getAsJsonObject();
                if (jsonObject.get("user_favorites") == null || !jsonObject.get("user_favorites").isJsonArray()) {
                    return;
                }

                JsonArray jsonArray = jsonObject.get("user_favorites").getAsJsonArray();

                // A meta that is not a favorite yet is added under the id asked for.
                Meta requested = new Meta();
                requested.metaId = metaId;
                // An empty user_favorites array means the meta is not a favorite, so it is added.
                if (jsonArray.size() <= 0) {
                    toggleFavorite(context, requested, false);
                    return;
                }

                JsonObject metaJsonObject = jsonArray.get(0).getAsJsonObject();

                if (metaJsonObject.get("meta") == null || !metaJsonObject.get("meta").isJsonObject()) {
                    return;
                }

                metaJsonObject = metaJsonObject.get("meta").getAsJsonObject();
                Meta meta = Api.createMeta(metaJsonObject);

                // If the first favorite has the requested id it is deleted; if it has a different
                // id, the requested id is added instead.
                boolean isFavorite = meta.metaId == metaId;

                toggleFavorite(context, isFavorite ? meta : requested, isFavorite);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        };

        FavoriteApi.fetchDetail(DataManager.getInstance().getCurrentUserId(), 1, 1, metaId, callback, context);
    }

    private void addSeriesById(Context context, int metaId) {
        MetaApi.requestMetaDetail(metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meta -> addSeriesOfEpisode(context, meta), UpdateProgramsJobService::ignoreDetailError);
    }

    // 済みマーク削除
    private void fetchSeriesBookmark(int metaId, Meta meta, Context context) {
        MetaApi.requestMetaDetail(metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seriesMeta -> deleteSeriesBookmark(meta, context, seriesMeta), UpdateProgramsJobService::ignoreSeriesError);
    }

    /**
     * One watch next row as read back: its provider row id, its COLUMN_TYPE program type and the
     * meta id stored as its internal provider id.
     */
    public static class ProgramData {

        public int rowId;
        public int programType;
        public int metaId;

        public ProgramData(int rowId,
                           int programType,
                           int metaId) {
            this.rowId = rowId;
            this.programType = programType;
            this.metaId = metaId;
        }

        public Uri getUri() {
            // Builds the content URI of this row, which the remove and sync code uses to delete
            // it.
            return TvContractCompat.buildWatchNextProgramUri(this.rowId);
        }
    }

    /**
     * Each step of the updateRecommendations chain calls this on every path, whether it succeeds,
     * fails or finds no user.
     */
    interface Listener {
        void onDone();
    }
}
