/*
 * Rebuilds the live channel rows for this TV input. update first gathers live metas: it fetches a
 * palette, then runs one event search per live meta. It filters and orders the results and stores
 * them in the DataManager channel cache. It then deletes every channel already registered for the
 * input and asks EpgSyncJobService to run HuluEpgJobService, which reads that cache to create the
 * new channels. The fetch steps block the calling thread on latches while network work runs on
 * RxJava io threads and event results arrive on the Android main thread, so update has to run off
 * the main thread.
 */
package jp.obnovio.android.manager.device_screen;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.events.EventApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.HuluChannelCache;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;

import org.json.JSONArray;

import retrofit2.Call;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FireTVScreenController extends DeviceScreenControllerBase {
    private static final String TAG = FireTVScreenController.class.getSimpleName();

    FireTVScreenController(Context context) {
        super(context);
    }

    /**
     * Nothing is paused or released when going to the background, so registered channels stay as
     * they are.
     */
    @Override
    protected void onEnteredBackground() {

    }

    /**
     * Runs synchronously and blocks during the fetches. The listener gets false only when there is
     * no context, and true as soon as the sync is requested, before the job has created any
     * channel.
     */
    @Override
    public void update(DeviceScreenController.UpdateListener updateListener) {
        Log.debug(TAG, "<" + Thread.currentThread().getName() + ">update enter");

        final Context context = getContext();
        // With no context nothing is fetched or deleted, so the existing channels are left
        // untouched.
        if (context == null) {
            Log.info(TAG, "update: Context is null");
            if (updateListener != null) {
                updateListener.onUpdateResult(false);
            }
            return;
        }

        /* データ一覧取得 (HuluEpgJobServiceで ChannelのEpgを作成するので) */
        final List<Meta> metas = fetchLiveTvMetaList();

        // 取得するEpgデータをログに出力
        final List filteredMetasList = filterEpisodeMetas(metas);
        Log.debug(TAG, "update: metaList(size=" + filteredMetasList.size() + ")=" + describeMetas(filteredMetasList));


        /* at cache meta list  */
        DataManager.getInstance().setChannelCache(new HuluChannelCache(filteredMetasList));


        /* at delete all channels  */
        /* 旧データを削除します。*/
        final String inputId = HuluTvInputService.getInputId(context);
        // The cache was replaced just above, so the job requested below reads the new list. If
        // that list is empty, the old channels are still deleted and no new ones get created.
        deleteAllChannels(inputId);

        /* at update or create channels */
        /* 新データを作成します。 EpgSyncJobServiceが勝手に裏で処理します。*/
        EpgSyncJobService.cancelAllSyncRequests(context);
        // Any pending sync requests are cancelled just before this, then one immediate sync is
        // queued for HuluEpgJobService with the interval from getUpdateInterval.
        EpgSyncJobService.requestImmediateSync(
                context,
                inputId,
                getUpdateInterval(),
                new ComponentName(context, HuluEpgJobService.class));
        Log.debug(TAG, "<" + Thread.currentThread().getName() + ">update leave");
        if (updateListener != null) {
            updateListener.onUpdateResult(true);
        }
    }

    /**
     * Chooses the kids or the regular realtime palette id from the kids preference and fetches it
     * on an io thread. For each palette it runs searchEventsForPalette, which blocks that io
     * thread again. The caller waits at most 10 seconds in all and does not check whether await
     * timed out, so on timeout it returns whatever metas were added by then, possibly none. A
     * fetch error or an interrupt gives an empty list.
     */
    private List fetchLiveTvMetaList() {
        Log.debug(TAG, "fetchLiveTvMetaList enter");
        final Context context = Application.getAppContext();
        final String paletteId = PreferenceUtil.isKids(context) ?
                DataManager.getInstance().getConfig().kidsRealtime :
                DataManager.getInstance().getConfig().realtime;

        final List metas = new ArrayList<Meta>();
        final CountDownLatch latch = new CountDownLatch(1);
        PaletteApi.fetchPalettes("key:" + paletteId, 20)
                .subscribeOn(Schedulers.io())
                .subscribe(palettes -> {
                    Log.debug(TAG, "fetchLiveTvMetaList->onSuccess");
                    for (final Palette palette : palettes) {
                        final List paletteMetas = searchEventsForPalette(palette);
                        // The list is filled on the io thread and read by the waiting thread, so
                        // both sides lock it.
                        synchronized (metas) {
                            metas.addAll(paletteMetas);
                        }
                    }
                    latch.countDown();
                }, throwable -> {
                    Log.debug(TAG, "fetchLiveTvMetaList->onError: " + throwable);
                    latch.countDown();
                } );
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.info(TAG, "fetchRealtimeMetaList() InterruptedException occurred!");
            synchronized (metas) {
                metas.clear();
            }
            return new ArrayList<Meta>();
        }
        Log.debug(TAG, "fetchLiveTvMetaList leave");
        synchronized (metas) {
            // A copy is returned so that a callback finishing after the timeout cannot change the
            // caller's list.
            return new ArrayList<Meta>(metas);
        }
    }

    /**
     * Sends one EventApi.dSearch per search param and waits up to 10 seconds for all of them. The
     * latch counts down once per param on success, on conversion error or on request failure. With
     * no params the latch starts at zero and an empty list is returned at once. Additions happen
     * on the main thread, so this must be called off it, as fetchLiveTvMetaList does from its io
     * callback; otherwise await would hold the main thread until the timeout.
     */
    private List searchEventsForPalette(Palette palette) {
        Log.debug(TAG, "runDSearch enter");
        final List metas = new ArrayList<Meta>();
        final Context context = Application.getAppContext();
        final List<EventDSearchParam> eventDSearchParamList = buildSearchParams(palette);
        final CountDownLatch latch = new CountDownLatch(eventDSearchParamList.size());
        for (final EventDSearchParam param : eventDSearchParamList) {
            EventApi.dSearch(
                    context,
                    EventDSearchParam.isOnAir(param),
                    EventDSearchParam.toMetaIdArray(param),
                    new Api.RequestEventListener() {
                        @Override
                        public void response(Call call, Api.EventResponse response) {
                            // buildEpisodeMetas runs on an io thread, and its list is appended on
                            // the main thread under the lock.
                            Single.<List>create(subscriber ->
                                    buildEpisodeMetas(response, param, palette, subscriber)
                            )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe( episodeMetas -> {
                                        Log.debug(TAG, "runDSearch->onSuccess");
                                        synchronized (metas) {
                                            metas.addAll(episodeMetas);
                                        }
                                        latch.countDown();
                                    }, throwable -> {
                                        Log.debug(TAG, "runDSearch->onError: " + throwable);
                                        latch.countDown();
                                    } );
                        }

                        @Override
                        public void failed(Call call, Throwable t) {
                            Log.debug(TAG, "runDSearch->onError: " + t);
                            latch.countDown();
                        }
                    });
        }
        try {
            // Results that arrive after the timeout still go into the local list, but they are not
            // in the copy returned.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.info(TAG, "runDSearch() InterruptedException occurred!");
        }
        Log.debug(TAG, "runDSearch leave");
        synchronized (metas) {
            return new ArrayList<Meta>(metas);
        }
    }

    /**
     * Collects every Meta among the palette's published objects. It then makes one single-meta
     * param for each meta whose live type is not 0, marked on air when the live type is 1. For
     * example, live types 1, 0 and 2 give two params, the first on air and the second not.
     */
    private List buildSearchParams(Palette palette) {
        final List<Meta> metas = new ArrayList<Meta>();
        if (palette.paletteValues != null
                && ( TextUtils.equals(palette.paletteValues.card_contents, "onair") || TextUtils.equals(palette.paletteValues.card_contents, "only_onair"))) {
            if (palette.published_objects != null
                    && !palette.published_objects.isEmpty()) {
                for (final BaseModel object : palette.published_objects) {
                    if (object instanceof Meta) {
                        final Meta meta = (Meta) object;
                        metas.add(meta);
                    }
                }
            }
        } else if (palette.published_objects != null) {
            for (final BaseModel object : palette.published_objects) {
                if (object instanceof Meta) {
                    final Meta meta = (Meta) object;
                    metas.add(meta);
                }
            }
        }

        final List paramList = new ArrayList<EventDSearchParam>();
        for (final Meta meta : metas) {
            if (meta.getLiveType() == 0) {
                continue;
            }
            final EventDSearchParam param = new EventDSearchParam();
            EventDSearchParam.getMetas(param).add(meta);

            EventDSearchParam.setOnAir(param, meta.getLiveType() == 1);
            paramList.add(param);
        }
        return paramList;
    }

    /**
     * Keeps only EpisodeMeta entries whose meta id has a non-empty getGracenoteId result. When the
     * current user id is -1, an entry must also be free. For example, with user id -1, a free
     * episode and a paid episode that both have ids leave only the free one; sortMetas then orders
     * what remains.
     */
    private List filterEpisodeMetas(List<Meta> metas) {
        final List episodeMetas = new ArrayList<Meta>();
        final int currentUserId = DataManager.getInstance().getCurrentUserId();
        for (final Meta meta : metas) {
            if (!TextUtils.isEmpty(DataManager.getInstance().getConfig().getGracenoteId(meta.metaId)) && meta instanceof EpisodeMeta) {
                final EpisodeMeta episodeMeta = (EpisodeMeta) meta;
                if (currentUserId == -1 ) {
                    if (episodeMeta.isFree()) {
                        episodeMetas.add(meta);
                    }
                } else {
                    episodeMetas.add(meta);
                }
            }
        }
        // リアルタイムリストの順番にソートして返します
        return sortMetas(episodeMetas);
    }

    /**
     * With no events, the param's metas are passed on unchanged, whatever their type. Otherwise
     * each EpisodeMeta is matched to the first event whose linear channel meta_id equals its
     * metaId. It is filled from that event with the primary thumbnail URL set, or null when it has
     * no thumbnail set. Metas with no matching event, and non-episode metas, are left out.
     */
    private static void buildEpisodeMetas(
            Api.EventResponse response,
            EventDSearchParam param,
            Palette palette,
            SingleSubscriber subscriber) {
        final List episodeMetas = new ArrayList<EpisodeMeta>();

        if (response.events.isEmpty()) {
            // イベントがない場合は元のMetaをそのまま返します
            episodeMetas.addAll(EventDSearchParam.getMetas(param));
        } else {
            final List<Meta> copiedMetas = new ArrayList<>(EventDSearchParam.getMetas(param));
            for (final Meta meta : copiedMetas) {
                if (meta instanceof EpisodeMeta) {
                    ImageUrlSet imageUrlSet = meta.getThumbnailUrlSet();

                    EpisodeMeta episodeMeta = null;
                    if (palette.paletteValues != null && TextUtils.equals(palette.paletteValues.card_contents, "only_onair")) {
                        for (final EventMeta eventMeta : response.events) {
                            if (eventMeta.linearChannelMeta.meta_id == meta.metaId) {
                                episodeMeta = eventMeta.fillEpisodeMeta( (EpisodeMeta) meta, imageUrlSet != null ? imageUrlSet.getPrimaryUrlSet() : null);
                                break;
                            }
                        }
                    } else {
                        for (final EventMeta eventMeta : response.events) {
                            if (eventMeta.linearChannelMeta.meta_id == meta.metaId) {
                                episodeMeta = eventMeta.fillEpisodeMeta( (EpisodeMeta) meta, imageUrlSet != null ? imageUrlSet.getPrimaryUrlSet() : null);
                                break;
                            }
                        }
                    }
                    // These two fields are taken from the palette meta whatever fillEpisodeMeta
                    // returned.
                    if (episodeMeta != null) {
                        // 元のMetaの情報を補完します
                        episodeMeta.isLiveEvent = meta.isLiveEvent;
                        episodeMeta.description = meta.description;
                        episodeMetas.add(episodeMeta);
                    }
                }
            } // end of for(...)
        }

        subscriber.onSuccess(episodeMetas);
    }

    /**
     * Linear scan of Config's on-now row channels; the position of the first entry with the same
     * metaId becomes the sort key.
     */
    private int getOnNowRowIndex(Meta meta) {
        List<Config.OnNowRowChannel> onNowRowChannels = Config.getInstance(Application.getAppContext()).onNowRowChannels;
        for (int i=0; i<onNowRowChannels.size(); i++) {
            if (onNowRowChannels.get(i).metaId == meta.metaId) {
                return i;
            }
        }
        // 見つからない場合は-1を返す
        return -1;
    }

    /**
     * Collections.sort is stable, so metas with equal keys keep their incoming order, and metas
     * not in the on-now row (key -1) come before all listed ones. For example, keys 2, -1 and 0
     * sort to -1, 0, 2.
     */
    private List sortMetas(List<Meta> metas) {
        // リアルタイムリストでの各チャンネルの表示順をソートする
        final List<MetaWrapper> metaWrappers = new ArrayList<MetaWrapper>();
        for (final Meta meta : metas) {
            // リアルタイムリストでの順番が小さいほど表示順は前になります
            final int onNowRowIndex = getOnNowRowIndex(meta);
            metaWrappers.add(new MetaWrapper(onNowRowIndex, meta));
        }
        Collections.sort(metaWrappers);

        // unwrap
        final List sortedMetas = new ArrayList<Meta>();
        for (final MetaWrapper metaWrapper : metaWrappers) {
            final Meta meta = MetaWrapper.getMeta(metaWrapper);
            sortedMetas.add(meta);
        }
        return sortedMetas;
    }

    /**
     * Deletes every channel row the TV provider holds for this input id, with no selection; the
     * count is only logged.
     */
    private void deleteAllChannels(String inputId) {
        Log.error(TAG, "deleteAll enter");
        new HashSet<String>();

        final Uri channelUri = TvContract.buildChannelsUriForInput(inputId);
        final ContentResolver resolver = Application.getAppContext().getContentResolver();
        final int deleteCount = resolver.delete(channelUri, null, null);

        Log.error(TAG, "deleteAll leave : deleteCount=" + deleteCount);
    }

    private String describeMetas(List<Meta> metas) {
        final List names = new ArrayList<String>();
        // sortMetas()でソート済み
        for (final Meta meta : metas) {
            names.add(meta.name.getText());
        }
        return StringUtils.joinNonEmpty(names, ", ");
    }

    /**
     * One dSearch request: the metas whose ids are sent, and whether on-air events are searched.
     * buildSearchParams puts exactly one meta in each.
     */
    private static class EventDSearchParam {
        private boolean onAir;
        private final List<Meta> metas = new ArrayList<Meta>();

        static boolean isOnAir(final EventDSearchParam param) {
            return param.onAir;
        }

        /**
         * Returns the held list itself, so callers add to it directly.
         */
        static List getMetas(final EventDSearchParam param) {
            return param.metas;
        }

        static void setOnAir(final EventDSearchParam param, final boolean onAir) {
            param.onAir = onAir;
        }

        static JSONArray toMetaIdArray(final EventDSearchParam param) {
            return param.metaIdArray();
        }

        /**
         * Meta ids in list order, duplicates kept.
         */
        private JSONArray metaIdArray() {
            final JSONArray arrayJson = new JSONArray();
            for (final Meta meta : metas) {
                arrayJson.put(meta.metaId);
            }
            return arrayJson;
        }
    }

    private static class MetaWrapper implements Comparable<MetaWrapper> {
        private final Meta meta;
        private final int sortKey;

        MetaWrapper(int sortKey, Meta meta) {
            this.sortKey = sortKey;
            this.meta = meta;
        }

        static Meta getMeta(final MetaWrapper metaWrapper) {
            return metaWrapper.meta;
        }

        @Override
        public int compareTo(MetaWrapper b) {
            // Integer.compare cannot overflow the way a subtraction could, and equal keys give 0.
            return Integer.compare(sortKey, b.sortKey);
        }
    }
}
