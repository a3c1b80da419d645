package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.manager.DataManager;

public class ContentDetailEntity {
    public final Object content;
    public String shortName;
    public String description;
    public String copyright;
    public Title title;
    private UrlSet urlSet;
    private PreviewVideo previewVideo;
    private RankingSet rankingSet;
    public SentencesLayoutInfo sentencesLayoutInfo;
    /**
     * Starts as an empty list so getBadges is non-null for sources that never assign badges, such
     * as events and genres.
     */
    private List badges = new ArrayList<>();
    public MetaDetailEntitlement entitlement;
    public PriceData priceData;
    public boolean isAvailable;

    public static class Title {
        private final String text;
        private final int textSize;

        /**
         * The text must not be null, because its length is read. Text longer than 20 characters
         * picks R.dimen.w in normal mode or R.dimen.q otherwise, and shorter text picks R.dimen.v
         * or R.dimen.p. For example, a 21-character title in non-normal mode uses q. The chosen
         * resource is converted to whole pixels.
         */
        private static int getTextSizePx(Context context, String text, boolean isNormalSize) {
            int textSize;
            int textLength = text.length();

            if (isNormalSize) {
                textSize = (textLength > 20) ? R.dimen.w : R.dimen.v;
            } else {
                textSize = (textLength > 20) ? R.dimen.q : R.dimen.p;
            }
            return context.getResources().getDimensionPixelSize(textSize);
        }

        public String getText() {
            return text;
        }

        public int getTextSize() {
            return textSize;
        }

        /**
         * The public constructor always uses the non-normal sizing. Normal sizing is only reached
         * through the entity's apply methods.
         */
        public Title(Context context, String text) {
            this(context, text, false);
        }

        private Title(Context context, String text, boolean isNormalSize) {
            this.text = text;
            this.textSize = getTextSizePx(context, text, isNormalSize);
        }
    }

    public ContentDetailEntity(Context context, Object entity) {
        this(context, entity, false);
    }
    
    /**
     * Any type not listed here throws IllegalStateException, so a new content type needs its own
     * branch. A favorites entry is rendered from its wrapped meta while content keeps the wrapper,
     * so isFavorite returns false for it.
     */
    public ContentDetailEntity(Context context, Object entity, boolean isNormalTitleSize) {
        this.content = entity;

        if (entity instanceof Meta) {
            applyMeta(context, (Meta) entity, isNormalTitleSize);

        } else if (entity instanceof Advertising) {
            applyAdvertising(context, (Advertising) entity, isNormalTitleSize);

        } else if (entity instanceof EventMeta) {
            applyEvent(context, (EventMeta) entity, isNormalTitleSize);

        } else if (entity instanceof Genres) {
            applyGenres(context, (Genres) entity, isNormalTitleSize);

        } else if (entity instanceof FavoriteApi.Data) {
            applyMeta(context, ((FavoriteApi.Data) entity).meta, isNormalTitleSize);

        } else {
            throw new IllegalStateException("Unhandled content:" + entity);
        }
    }

    private void applyMeta(Context context, Meta meta, boolean isNormalTitleSize) {
        title = new Title(context, meta.name.getValue(), isNormalTitleSize);
        shortName = meta.short_name;
        // Available only when publishing has neither ended nor yet to begin.
        isAvailable = !meta.isPublishEnded() && !meta.isBeforePublishStart();

        if (meta instanceof SeriesMeta) {
            applySeriesMeta(context, (SeriesMeta) meta, isNormalTitleSize);

        } else if (meta instanceof SeasonMeta) {
            applySeasonMeta((SeasonMeta) meta);

        } else if (meta instanceof EpisodeMeta) {
            applyEpisodeMeta((EpisodeMeta) meta);

        }

        // secondaryがあればそれを使い、なければprimaryを使う
        if (meta.getThumbnailUrlSet() != null) {
            if (meta.getThumbnailUrlSet().getSecondaryUrlSet() != null) {
                urlSet = meta.getThumbnailUrlSet().getSecondaryUrlSet();
            } else {
                urlSet = meta.getThumbnailUrlSet().getPrimaryUrlSet();
            }
        }

        // A preview is built only when the flag allows it and a video is present. Otherwise
        // getPreviewVideo returns null.
        if (meta.isPreviewUseable && (meta.previewVideo != null)) {
            previewVideo = new PreviewVideo(meta.name.getValue(), meta.previewVideo, Utils.isEpisode4KResolution(meta));
        }

        if (meta.isTVODLive) {
            // 番組が TVODLive の場合
            badges = HuluUtils.getLiveBadgeTags(context, meta);
        } else {
            badges = HuluUtils.getMetaTags(context, meta);
        }

        // 視聴期限非表示フラグが true の場合は視聴期限を設定しない
        if (!meta.viewing_period_undisplay_flag) {
            entitlement = HuluUtils.getEntitlementDisplay(meta, context);
        }
    }

    private void applySeriesMeta(Context context, SeriesMeta seriesMeta, boolean isNormalTitleSize) {
        // Header text is preferred, except for TVOD live series or an empty header, which fall
        // back to the description value.
        if (!seriesMeta.isTVODLive && !TextUtils.isEmpty(seriesMeta.getHeaderText())) {
            description = seriesMeta.getHeaderText();
        } else {
            description = seriesMeta.description.getValue();
        }
        if (!TextUtils.isEmpty(seriesMeta.copyright)) {
            copyright = seriesMeta.copyright;
        } else {
            copyright = seriesMeta.artwork_copyright;
        }
        rankingSet = seriesMeta.rankingSet;

        // Normal size uses a fixed dimension. Otherwise the margin is half the screen width minus
        // R.dimen.a, so a 1920 px screen with a 100 px dimension gives 860.
        int sentenceHorizontalMargin;
        if (isNormalTitleSize) {
            sentenceHorizontalMargin = context.getResources().getDimensionPixelOffset(R.dimen.o);
        } else {
            sentenceHorizontalMargin = LayoutUtils.getScreenWidth(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen.a);
        }
        sentencesLayoutInfo = new SentencesLayoutInfo(sentenceHorizontalMargin, seriesMeta.sentences.clone());
        priceData = seriesMeta.priceData;
    }

    private void applySeasonMeta(SeasonMeta seasonMeta) {
        description = seasonMeta.description.getValue();
        copyright = seasonMeta.copyright;
    }

    private void applyEpisodeMeta(EpisodeMeta episodeMeta) {
        description = episodeMeta.description.getValue();
        copyright = episodeMeta.copyright;
    }

    private void applyAdvertising(Context context, Advertising advertising, boolean isNormalTitleSize) {
        title = new Title(context, advertising.name, isNormalTitleSize);
        shortName = "";
        description = advertising.description;
        copyright = "";

        urlSet = new UrlSet.Builder(advertising.getPortraitUrl()).build();

        if (advertising.isPreviewUseable && (advertising.previewVideo != null)) {
            boolean is4kVideo = false;
            if (advertising.seriesMeta != null) {
                is4kVideo = Utils.isEpisode4KResolution(advertising.seriesMeta);
            }
            previewVideo = new PreviewVideo(advertising.name, advertising.previewVideo, is4kVideo);
        }

        isAvailable = advertising.isStoreUrl();
    }

    /**
     * Events get no preview, badges or ranking, and isAvailable stays false.
     */
    private void applyEvent(Context context, EventMeta event, boolean isNormalTitleSize) {
        title = new Title(context, event.name, isNormalTitleSize);
        shortName = "";
        description = event.series_description;
        copyright = event.getCopyright();

        urlSet = new UrlSet.Builder(event.getImageUrl()).build();
    }

    /**
     * Genres take their single image from the logo URL, and isAvailable stays false.
     */
    private void applyGenres(Context context, Genres genres, boolean isNormalTitleSize) {
        title = new Title(context, genres.name, isNormalTitleSize);
        shortName = "";
        description = "";
        copyright = "";

        urlSet = new UrlSet.Builder(genres.genresValue.logo_url).build();
    }

    /**
     * Null unless a series meta supplied a ranking set.
     */
    public Ranking getRanking() {
        return (rankingSet != null) ? rankingSet.getPrimaryRanking() : null;
    }

    public PreviewVideo getPreviewVideo() {
        return previewVideo;
    }

    public List getBadges() {
        return badges;
    }

    public UrlSet getUrlSet() {
        return urlSet;
    }

    public void setUrlSet(UrlSet urlSet) {
        this.urlSet = urlSet;
    }

    /**
     * For Meta content, returns what DataManager.isPurchased reports for that meta. Every other
     * content, including favorites entries, gives false.
     */
    public boolean isFavorite() {
        if (content instanceof Meta) {
            Meta meta = (Meta) content;
            return DataManager.getInstance().isPurchased(meta);
        }
        return false;
    }
}
