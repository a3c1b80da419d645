/*
 * Holds the display state of a detail page header as LiveData and fills it from a
 * ContentDetailEntity. A caller first builds the entity with initEntity, then calls load or
 * refresh, and both go through fetchRelated. For an EpisodeMeta that is not a linear channel,
 * fetchRelated re-fetches its meta detail on an IO thread to pick a thumbnail URL set; for
 * anything else it keeps the entity's own URL set. Back on the main thread, success and failure
 * both end in updateFields, which pushes the entity's values into the private sources and then
 * emits one load event. The public LiveData fields are either those sources or values mapped from
 * them, and a single CompositeSubscription tracks the pending request so stop and onCleared can
 * drop it.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.model.ContentDetailEntity;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.MetaDetailEntitlement;
import jp.obnovio.android.model.PreviewVideo;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.model.SentencesLayoutInfo;
import jp.obnovio.android.ui.fragment.DetailHeaderUtils;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * ディテールページヘッダー ViewModel
 */
public class DetailHeaderViewModel extends ViewModel {

    private static final String TAG = DetailHeaderViewModel.class.getSimpleName();
    /**
     * Payload of one load event: the URL set the header should load, plus the preview video. The
     * preview video is null on refresh or when the entity has none.
     */
    public static class loadEvent {
        public final UrlSet urlSet;
        public final PreviewVideo previewVideo;
        public loadEvent(UrlSet urlSet, PreviewVideo previewVideo) {
            this.urlSet = urlSet;
            this.previewVideo = previewVideo;
        }
    }

    /**
     * Read-only views for the UI. Each is either one of the private sources below or a
     * Transformations.map of one, so a derived value such as titleVisible is recomputed whenever
     * its source is set while the derived LiveData is observed.
     */
    public final LiveData title;
    public final LiveData titleText;
    public final LiveData titleSecondary;
    public final LiveData titleVisible;
    public final LiveData subtitle;
    public final LiveData subtitleVisible;
    public final LiveData extra;
    public final LiveData dvrAvailable;
    public final LiveData name;
    public final LiveData nameVisible;
    public final LiveData info;
    public final LiveData infoVisible;
    public final LiveData entitlement;
    public final LiveData entitlementText;
    public final LiveData entitlementColor;
    public final LiveData entitlementTextVisible;
    public final LiveData ranking;
    public final LiveData rankingVisible;
    public final LiveData layoutInfo;
    public final LiveData layoutVisible;
    public final LiveData premium;
    public final LiveData badge;
    public final LiveData loadEvents;
    // UI が必要とするデータ領域
    private final MutableLiveData titleSource = new MutableLiveData<ContentDetailEntity.Title>();
    private final MutableLiveData subtitleSource = new MutableLiveData<String>();
    private final MutableLiveData extraSource = new MutableLiveData<String>();
    private final MutableLiveData dvrSource = new MutableLiveData<Boolean>();
    private final MutableLiveData nameSource = new MutableLiveData<String>();
    private final MutableLiveData infoSource = new MutableLiveData<String>();
    private final MutableLiveData entitlementSource = new MutableLiveData<MetaDetailEntitlement>();
    private final MutableLiveData rankingSource = new MutableLiveData<Ranking>();
    private final MutableLiveData layoutSource = new MutableLiveData<SentencesLayoutInfo>();
    private final MutableLiveData premiumSource = new MutableLiveData<Boolean>();
    /**
     * Unlike the other sources this one is public, so outside callers can set badges directly;
     * updateFields overwrites it on each fetch result.
     */
    public final MutableLiveData badgeSource = new MutableLiveData<>();
    private final SingleLiveEvent loadEventSource = new SingleLiveEvent<loadEvent>();

    /**
     * Set only by initEntity. load, fetchRelated and updateFields dereference it, so initEntity
     * must run before load.
     */
    private ContentDetailEntity entity;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Fixed per instance by the Factory; together with DetailHeaderUtils.isPlayable it decides
     * dvrAvailable.
     */
    private final boolean dvrSupported;

    /**
     * The derived fields are built only here, on the source instances, so the setValue calls in
     * updateFields are what drive every UI change.
     */
    public DetailHeaderViewModel(boolean dvrSupported) {
        title = titleSource;
        titleText = Transformations.map(title, ContentDetailEntity.Title::getText);
        titleSecondary = Transformations.map(title, ContentDetailEntity.Title::getTextSize);
        titleVisible = Transformations.map(title, DetailHeaderViewModel::hasTitle);
        subtitle = subtitleSource;
        subtitleVisible = Transformations.map(subtitle, DetailHeaderViewModel::isSubtitleFilled);
        extra = extraSource;
        dvrAvailable = dvrSource;
        name = nameSource;
        nameVisible = Transformations.map(name, DetailHeaderViewModel::hasNameText);
        info = infoSource;
        infoVisible = Transformations.map(info, DetailHeaderViewModel::hasInfoText);
        entitlement = entitlementSource;
        entitlementText = Transformations.map(entitlement, DetailHeaderViewModel::entitlementTextOf);
        entitlementColor = Transformations.map(entitlement, DetailHeaderViewModel::entitlementColorOf);
        // Uses an instance method reference because hasEntitlementText is not static; it is the
        // same test updateFields uses for premium.
        entitlementTextVisible = Transformations.map(entitlement, this::hasEntitlementText);
        ranking = rankingSource;
        rankingVisible = Transformations.map(ranking, DetailHeaderViewModel::isRankingVisible);
        layoutInfo = layoutSource;
        layoutVisible = Transformations.map(layoutInfo, DetailHeaderViewModel::isLayoutVisible);
        premium = premiumSource;
        badge = badgeSource;
        // シングルイベントなのでその点注意
        loadEvents = loadEventSource;

        this.dvrSupported = dvrSupported;
    }

    /**
     * ディテールページ情報から関連情報を取得
     * @return 関連情報の Single
     */
    private Single requestRelatedInfo(Object data, UrlSet defaultUrlSet) {
        // Only an episode can get a different thumbnail. Any other content resolves at once to the
        // URL set the entity already had, with no network call.
        if (!(data instanceof EpisodeMeta)) {
            return Single.just(new RelatedInfo(defaultUrlSet));
        }
        EpisodeMeta meta = (EpisodeMeta) data;
        // Linear channels also keep the default URL set without a request.
        if (meta.isLinearChannel()) {
            return Single.just(new RelatedInfo(defaultUrlSet));
        }
        /// EpisodeMeta のみ追加処理が必要
        return MetaApi.requestMetaDetail(meta.metaId) // 該当データ情報を再取得
                .onErrorResumeNext(DetailHeaderViewModel::errorSingle) // 再取得に失敗したら Exception を発火
                .flatMap(meta2 -> resolveRelatedInfo(defaultUrlSet, meta2)); // ID からの再取得に成功したら、RelatedInfo を生成
    }

    /**
     * Replaces any failure of the meta request with a plain Exception, so the chain ends in
     * onRelatedFailure.
     */
    private static Single<Meta> errorSingle(Throwable e) {
        return Single.error(new Exception(""));
    }

    /**
     * Decides from the re-fetched meta, not the entity's original data. For example, an episode
     * now marked coming soon or publish-ended keeps defaultUrlSet, while a current episode gets
     * its thumbnail URL set.
     */
    private Single resolveRelatedInfo(UrlSet defaultUrlSet, Meta meta) {
        if (!(meta instanceof EpisodeMeta) || meta.is_coming_soon || meta.isPublishEnded()) {
            // エピソード以外、配信予定、公開終了の場合はデフォルトの UrlSet を使う
            return Single.just(new RelatedInfo(defaultUrlSet));
        }
        return Single.just(new RelatedInfo(thumbnailUrlSet((EpisodeMeta) meta)));
    }

    /**
     * Prefers the thumbnail's secondary URL set, then returns its primary one as is. The entity's
     * current URL set is used only when the meta has no thumbnail set at all.
     */
    private UrlSet thumbnailUrlSet(EpisodeMeta meta) {
        final ImageUrlSet imageUrl = meta.getThumbnailUrlSet();
        if (imageUrl != null) {
            final UrlSet urlSet = imageUrl.getSecondaryUrlSet();
            if (urlSet != null) {
                return urlSet;
            }
            return imageUrl.getPrimaryUrlSet();
        }
        return entity.getUrlSet();
    }

    /**
     * ViewModel のデータを更新し、Header の表示更新を実行する
     * @param includePreviewVideo PreviewVideo をロードイベントに含める場合は true
     */
    private void onRelatedSuccess(boolean includePreviewVideo, RelatedInfo relatedInfo) {
        // Stored on the entity first because postLoadEvent reads the URL set back through
        // entity.getUrlSet().
        entity.setUrlSet(relatedInfo.urlSet);
        updateFields(includePreviewVideo);
    }
    /**
     * The entity keeps its previous URL set here, so the load event carries the default one.
     */
    private void onRelatedFailure(boolean includePreviewVideo, Throwable e) {
        //imageUrlの取得に失敗しても表示処理はする。
        updateFields(includePreviewVideo);
    }

    /**
     * View 以外の見た目情報を更新
     */
    private void updateFields(boolean includePreviewVideo) {
        // All sources are set before postLoadEvent, so observers of the load event find the header
        // fields already updated. setValue needs the main thread, which the observeOn in
        // fetchRelated provides.
        setTitle(entity.title);
        // The subtitle is reset to empty on every update, so subtitleVisible maps to false.
        subtitleSource.setValue("");
        nameSource.setValue(StringUtils.nullToEmpty(entity.description));
        infoSource.setValue(StringUtils.nullToEmpty(entity.copyright));
        setRanking(entity.getRanking());
        layoutSource.setValue(entity.sentencesLayoutInfo);
        entitlementSource.setValue(entity.entitlement);
        badgeSource.setValue(entity.getBadges());
        // Premium is true when isFavorite() holds or the entitlement has non-empty text.
        premiumSource.setValue(entity.isFavorite() || hasEntitlementText(entity.entitlement));
        dvrSource.setValue(isDvrSupported());
        extraSource.setValue(entity.priceData);
        postLoadEvent(includePreviewVideo);
    }

    /**
     * True only when both the constructor flag and DetailHeaderUtils.isPlayable(entity) hold. The
     * flag is checked first, so the entity is not consulted when DVR is off.
     */
    private boolean isDvrSupported() {
        if (!dvrSupported) {
            return false;
        }
        return DetailHeaderUtils.isPlayable(entity);
    }

    private boolean hasEntitlementText(MetaDetailEntitlement entitlement) {
        return entitlement != null && !TextUtils.isEmpty(entitlement.getText());
    }

    private void postLoadEvent(boolean includePreviewVideo) {
        // Only load passes true here; refresh passes false, so its event carries a null preview
        // video.
        final PreviewVideo previewVideo = includePreviewVideo ? entity.getPreviewVideo() : null;
        loadEventSource.setValue(new loadEvent(entity.getUrlSet(), previewVideo));
    }


    /**
     * True only once initEntity has run and the entity offers a preview video; an entity without
     * one counts as absent.
     */
    public boolean hasEntity() {
        return entity != null && entity.getPreviewVideo() != null;
    }

    /**
     * Compares with equals against the data the entity was built from, and returns false before
     * initEntity. data must be non-null, since equals is called on it.
     */
    public boolean isEntity(Object data) {
        if (entity == null) {
            return false;
        }
        return data.equals(entity.content);
    }

    public boolean isHuluAvailable() {
        return HuluUtils.isPointsSupported();
    }

    /**
     * The first fetch. It requires initEntity beforehand and includes the preview video in the
     * resulting load event.
     */
    public void load() {
        Log.error(TAG, "load");
        fetchRelated(true);
    }

    /**
     * Does nothing before initEntity; otherwise it fetches again without the preview video.
     */
    public void refresh() {
        if (entity != null) {
            fetchRelated(false);
        }
    }

    private void fetchRelated(boolean first) {
        // clear unsubscribes a request still in flight, so only the latest fetch updates the
        // fields, and the composite stays usable for the add below.
        subscriptions.clear();
        final UrlSet defaultUrlSet = entity.getUrlSet();
        // The request runs on an IO thread and both callbacks run on the main thread. The casts
        // are needed because requestRelatedInfo returns a raw Single.
        subscriptions.add(requestRelatedInfo(entity.content, defaultUrlSet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relatedInfo -> onRelatedSuccess(first, (RelatedInfo) relatedInfo), error -> onRelatedFailure(first, (Throwable) error))
        );
    }

    /**
     * Replaces the entity without fetching; call load or refresh afterwards to push its values to
     * the UI.
     */
    public void initEntity(Context context, Object data) {
        this.entity = new ContentDetailEntity(context, data);
    }

    /**
     * Public so callers can set a ranking directly; the next fetch result overwrites it with
     * entity.getRanking(), and setLayoutInfo behaves the same way.
     */
    public void setRanking(Ranking ranking) {
        rankingSource.setValue(ranking);
    }

    public void setLayoutInfo(SentencesLayoutInfo layoutInfo) {
        layoutSource.setValue(layoutInfo);
    }

    /**
     * create ignores modelClass and returns a DetailHeaderViewModel built with the flag given
     * here.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final boolean dvrSupported;
        public Factory(boolean dvrSupported) {
            this.dvrSupported = dvrSupported;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new DetailHeaderViewModel(dvrSupported);
        }

        @Override
        public ViewModel create(Class modelClass, CreationExtras extras) {
            // Defers to the interface's default implementation for the variant that takes extras.
            return ViewModelProvider.Factory.super.create(modelClass, extras);
        }
    }

    /**
     * Result of requestRelatedInfo: the URL set chosen for the header.
     */
    private static class RelatedInfo {
        final public UrlSet urlSet;
        public RelatedInfo(UrlSet urlSet) {
            this.urlSet = urlSet;
        }
    }

    private static Boolean hasTitle(ContentDetailEntity.Title title) {
        return !TextUtils.isEmpty(title.getText());
    }

    /**
     * updateFields only sets non-null strings here, so isEmpty is enough.
     */
    private static Boolean isSubtitleFilled(String subtitle) {
        return !subtitle.isEmpty();
    }

    private static Boolean hasNameText(String name) {
        return !name.isEmpty();
    }

    private static Boolean hasInfoText(String info) {
        return !info.isEmpty();
    }

    private static String entitlementTextOf(MetaDetailEntitlement entitlement) {
        return entitlement != null ? entitlement.getText() : "";
    }

    /**
     * Falls back to the R.color.d resource id when there is no entitlement.
     */
    private static Integer entitlementColorOf(MetaDetailEntitlement entitlement) {
        return entitlement != null ? entitlement.getColorResId() : R.color.d;
    }

    /**
     * Hidden when the ranking is missing or unranked.
     */
    private static Boolean isRankingVisible(Ranking ranking) {
        return ranking != null && !ranking.isUnranked();
    }

    private static Boolean isLayoutVisible(SentencesLayoutInfo layoutInfo) {
        return layoutInfo != null && !layoutInfo.hasNoSentences();
    }

    public void setTitle(ContentDetailEntity.Title title) {
        titleSource.setValue(title);
    }

    /**
     * Drops the pending request. The composite stays reusable, so a later load or refresh still
     * works.
     */
    public void stop() {
        Log.error(TAG, "stop");
        subscriptions.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // unsubscribe, unlike clear, leaves the composite unsubscribed for good, which matches the
        // end of the view model's life.
        subscriptions.unsubscribe();
    }
}
