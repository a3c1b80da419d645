/*
 * Holds one meta record (a title, series, episode, channel or category entry) parsed from a JSON
 * object, plus display state merged in later. The JSON constructor accepts two shapes, told apart
 * by whether a schema_id key is present. It then fills the common fields, rebuilds the image URLs
 * and parses the date strings into transient Date fields, which the publish-window, future-asset
 * and badge checks compare with the current clock. Palettes, publish objects, viewing data and
 * entitlements are merged afterwards through applyPalette, applyPublishObjects, setViewingData and
 * updateEntitlement. The remaining getters derive tags, sort items, badges, labels and ids from
 * these fields for screens and API calls.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.obnovio.android.R;
import jp.obnovio.android.common.DateUtil;
import jp.obnovio.android.common.GsonUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.ThumbnailUrlConverter;
import jp.obnovio.android.common.UrlSet;
import jp.obnovio.android.feature.metadetail.TVODLiveBadge;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;

/**
 * Serializable, but the Date fields, entitlement and deepLinkFavoriteAdd are transient, so a
 * Java-deserialized copy has them null or false. The Dates are only filled by the JSON
 * constructor, so on such a copy the publish checks see no dates and isPlayable reports true.
 */
public class Meta extends BaseModel implements Serializable {
    public String display_name;
    public String short_name;
    /**
     * In the meta_schema_id shape this is put together as publish_start_at and publish_end_at
     * joined by a U+FF5E character with spaces around it.
     */
    public String publish_range;
    public String url;
    public String copyright;
    public String official_site_url;
    /**
     * title_meta_id, isMulti, isLiveEvent and support_sorts are only read when the object has a
     * schema_id key; the meta_schema_id shape leaves them at their defaults.
     */
    public int title_meta_id;
    public boolean isMulti;
    public boolean isLiveEvent;

    public SchemeId schema_id;
    public DisplayString name;
    public DisplayString header;
    public DisplayString description;
    public String type;
    public int seriesId;
    public int index;
    public int metaId;
    /**
     * Raw key read from "schema_key"; getSchemaKey, getSchemaType, getVodType2 and
     * getSchemaIdInSchema all derive their results from it.
     */
    private String schema_key;
    public int id_in_schema;
    /**
     * These strings keep the JSON text; parseAssetDates turns them into publishStartDate,
     * publishEndDate and latestAssetPublishStartDate.
     */
    public String publish_start_at;
    public String publish_end_at;
    public String latest_asset_publish_start_at;
    public String season_number_title;
    public String series_name;
    public String default_sort;
    /**
     * Keeps the order of the JSON array; indexOfSort returns positions in it, and getSortItems
     * lists it in the same order.
     */
    public String[] support_sorts;
    public int lead_season_id;
    public int season_meta_id;
    public int series_meta_id;
    public String ratingStr;
    public boolean isMature;
    public boolean isKids;
    /**
     * Not read from JSON: applyPalette sets both flags, and getEpisodeImage uses them to pick
     * lead_episode_image or edge_episode_image.
     */
    public boolean edge_episode;
    public boolean lead_episode;
    public String lead_episode_image;
    public String edge_episode_image;
    public String premiere_year;
    public List<String> languageSupportTypes;
    public boolean has_ja_caption;
    public boolean has_en_caption;
    public boolean has_closed_caption;
    /**
     * Both badge flags start true, so a meta that never gets a palette shows badges; applyPalette
     * overwrites them.
     */
    public boolean show_badge_on_canvas = true;
    public boolean show_badge_on_list = true;
    public boolean lr_show_rank_on_canvas;
    public PaletteValuesContext paletteValuesContext;
    public TitleType titleType = new TitleType();
    public CardTitleDisplaySetting cardTitleDisplaySetting = new CardTitleDisplaySetting();
    /**
     * Raw "thumbnail" value; thumbnailUrlSet is built from it once in the constructor, and
     * setThumbnailUrlSet can later replace the set without touching this origin.
     */
    private String thumbnailOrigin;
    private ImageUrlSet thumbnailUrlSet;
    public String mastheadArt;
    public String keyArt;
    public String information;
    public String external_url;
    public String external_url_title;
    public Article article;
    public String posterArt;
    public String portrait_masthead_art;
    public String synopsis;
    public String mediaTypeStr;
    public String firstAssetAddedAt;
    public String nextAssetAddedAt;
    public transient Date firstAssetAddedDate;
    public transient Date nextAssetAddedDate;
    public transient Date latestAssetPublishStartDate;

    public boolean isTVODLive;
    public boolean is_coming_soon;
    public boolean show_cs_asset_added_at;
    public String badge_text;
    public String badgeTextStartAt;
    public String badgeTextEndAt;
    public String comingSoonText;
    public String service;
    /**
     * Starts true and is overwritten on every applyPublishObjects call with non-null values.
     */
    public boolean isPreviewUseable = true;
    public boolean isDeleteMyList = false;
    /**
     * Set by the favorites lookups: true while the meta is among the user's favorites.
     */
    public boolean isFavoriteRegistered;
    /** The title's sentences (tags), read from "sentences"; empty when absent. */
    public List<Sentence> sentence;

    /**
     * 0 for anything that is not a linear channel, 2 for a linear channel flagged is_live_event, 1
     * for any other linear channel; for example type "linear_channel_meta" with isLiveEvent false
     * gives 1.
     */
    public int getLiveType() {
        if (!isLinearChannel()) {
            return 0;
        }
        if (isLiveEvent) {
            return 2;
        }
        return 1;
    }

    public @interface EPISODE_TYPE {
    }

    /**
     * Both come from a "channel_meta" object, and only when that value is a JSON object; otherwise
     * they stay 0 and null.
     */
    public int channelMetaId;
    public Meta channelMeta;
    /** Rankings of a series: the total rank (0 when unranked) and its category and genre ranks. */
    public int total_ranking;
    public List<Ranking> category_ranking;
    public List<Ranking> genre_ranking;
    public ViewingData viewingData;
    /**
     * 0 when "next_meta" is missing or not an object, which hasNextMeta reads as having no next
     * meta.
     */
    public int nextMetaId;
    public RightMetas rightMetas;
    public Media previewVideo;
    /**
     * Chosen among candidates by updateEntitlement; null until then, and getExpiryLabel returns
     * null while it is.
     */
    public transient Entitlement entitlement;
    public transient Date publishStartDate;
    public transient Date publishEndDate;
    public List<Values> genres;
    public List<Values> videoCategories;
    public String rtoaster_session_id;
    /**
     * Set when the screen was opened by a deep link that asks to add the title to favorites.
     */
    public transient boolean deepLinkFavoriteAdd;
    public List<MetaProduct> products;
    public PriceData priceData;

    public boolean viewing_period_undisplay_flag;

    private static final long serialVersionUID = 5445449013552083187L;

    /**
     * True only for the "schema_id" key: an object carrying just meta_schema_id returns false, and
     * one carrying both keys counts as the schema_id shape.
     */
    public static boolean hasSchemaIdKey(JsonObject jsonObject) {
        return "schema_id".equals(findSchemaIdKey(jsonObject));
    }

    /**
     * Checks "schema_id" first, so when both keys exist meta_schema_id is ignored; null when
     * neither is present.
     */
    private static String findSchemaIdKey(JsonObject jsonObject) {
        if (jsonObject.has("schema_id")) {
            return "schema_id";
        } else if (jsonObject.has("meta_schema_id")) {
            return "meta_schema_id";
        } else {
            return null;
        }
    }

    /**
     * Returns null when the object has neither key; otherwise the value under the key found is
     * read as an int, and Gson throws if it is not numeric.
     */
    public static SchemeId parseSchemeId(JsonObject jsonObject) {
        String schemeIdKey = findSchemaIdKey(jsonObject);
        if (schemeIdKey == null) {
            return null;
        }
        return SchemeId.valueOf(jsonObject.get(schemeIdKey).getAsInt());
    }

    /**
     * Leaves every field at its declared default: products, rightMetas, name and the Dates stay
     * null, so callers that read them need a JSON-built meta.
     */
    public Meta() {

    }

    /**
     * Same as the two-argument constructor with parseMediaArray true.
     */
    public Meta(JsonObject jsonObject) {
        this(jsonObject, true);
    }

    /**
     * A null object returns at once and leaves the same defaults as the no-argument constructor.
     */
    public Meta(JsonObject jsonObject, boolean parseMediaArray) {
        if (jsonObject == null) {
            return;
        }

        if (hasSchemaIdKey(jsonObject)) {
            schema_id = SchemeId.valueOf(getInt(jsonObject, "schema_id"));
            short_name = getString(jsonObject, "short_name");
            publish_range = getString(jsonObject, "publish_range");
            url = getString(jsonObject, "url");
            copyright = getString(jsonObject, "copyright");
            title_meta_id = getInt(jsonObject, "title_meta_id");
            isMulti = getBoolean(jsonObject, "is_multi");
            isLiveEvent = getBoolean(jsonObject, "is_live_event");
            // support_sorts is only assigned when the array is present; otherwise it stays null,
            // which isEnableSupportSorts, indexOfSort and getSortItems treat as no sorts.
            JsonArray supportSortsElements = jsonObject.getAsJsonArray("support_sorts");
            if (supportSortsElements != null) {
                int length = supportSortsElements.size();
                support_sorts = new String[length];
                for (int i = 0; i < length; i++) {
                    support_sorts[i] = supportSortsElements.get(i).getAsString();
                }
            }
            official_site_url = getString(jsonObject, "official_site_url");
        } else {
            schema_id = SchemeId.valueOf(getInt(jsonObject, "meta_schema_id"));
            JsonObject values = getAsJsonObject(jsonObject, "values");
            short_name = getString(values, "short_name");
            publish_range = getString(jsonObject, "publish_start_at") + " \uff5e " + getString(jsonObject, "publish_end_at");
            url = getString(values, "url");
            copyright = getString(values, "copyright");
            official_site_url = getString(values, "official_site_url");
        }

        name = new DisplayString(getString(jsonObject, "name"));
        display_name = getString(jsonObject, "display_name");
        header = new DisplayString(getString(jsonObject, "header"));
        description = new DisplayString(getString(jsonObject, "description"));
        type = getString(jsonObject, "type");
        seriesId = getInt(jsonObject, "series_id");
        metaId = getInt(jsonObject, "meta_id");
        // A missing or zero "meta_id" falls back to the "id" key, so both key names fill metaId.
        if (metaId == 0) {
        	metaId = getInt(jsonObject, "id");
        }
        schema_key = getString(jsonObject, "schema_key");
        id_in_schema = getInt(jsonObject, "id_in_schema");
        publish_start_at = getString(jsonObject, "publish_start_at");
        publish_end_at = getString(jsonObject, "publish_end_at");
        latest_asset_publish_start_at = getString(jsonObject, "latest_asset_publish_start_at");
        season_number_title = getString(jsonObject, "season_number_title");
        series_name = getString(jsonObject, "series_name");
        default_sort = getString(jsonObject, "default_sort");
        lead_season_id = getInt(jsonObject, "lead_season_id");
        season_meta_id = getInt(jsonObject, "season_meta_id");
        series_meta_id = getInt(jsonObject, "series_meta_id");
        ratingStr = getString(jsonObject, "rating");
        isMature = getBoolean(jsonObject, "is_mature");
        isKids = getBoolean(jsonObject, "is_kids");
        isTVODLive = getBoolean(jsonObject, "is_tvod_live");
        is_coming_soon = getBoolean(jsonObject, "is_coming_soon");
        show_cs_asset_added_at = getBoolean(jsonObject, "show_cs_asset_added_at");
        badge_text = getString(jsonObject, "badge_text");
        badgeTextStartAt = getString(jsonObject, "badge_text_start_at");
        badgeTextEndAt = getString(jsonObject, "badge_text_end_at");
        premiere_year = getString(jsonObject, "premiere_year");
        lead_episode_image = getString(jsonObject, "lead_episode_image");
        edge_episode_image = getString(jsonObject, "edge_episode_image");
        has_ja_caption = getBoolean(jsonObject, "has_ja_caption");
        has_en_caption = getBoolean(jsonObject, "has_en_caption");
        has_closed_caption = getBoolean(jsonObject, "has_closed_caption");
        // thumbnail and key_art must be read before updateImageUrls runs below, since that method
        // works from these fields.
        thumbnailOrigin = getString(jsonObject, "thumbnail");
        mastheadArt = getString(jsonObject, "masthead_art");
        keyArt = getString(jsonObject, "key_art");
        information = getString(jsonObject, "information");
        external_url = getString(jsonObject, "external_url");
        external_url_title = getString(jsonObject, "external_url_title");
        JsonObject articleJson = getAsJsonObject(jsonObject, "article");
        if (articleJson != null) {
            article = new Article(articleJson);
        }
        posterArt = getString(jsonObject, "poster_art");
        portrait_masthead_art = getString(jsonObject, "portrait_masthead_art");
        // Runs once per parse because it overwrites keyArt with a converted URL; running it again
        // would convert the already converted value.
        updateImageUrls();
        rtoaster_session_id = getString(jsonObject, "rtoaster_session_id");
        mediaTypeStr = getString(jsonObject, "media_type");
        this.firstAssetAddedAt = getString(jsonObject, "first_asset_added_at");
        this.nextAssetAddedAt = getString(jsonObject, "next_asset_added_at");
        // Must follow the assignment of every publish and asset-added string above, because it
        // only parses what is already stored in the fields.
        parseAssetDates();

        JsonElement nextMetaElement = jsonObject.get("next_meta");
        if (nextMetaElement != null && nextMetaElement.isJsonObject()) {
            nextMetaId = getInt(nextMetaElement.getAsJsonObject(), "meta_id");
        }

        JsonElement channelMetaElement = jsonObject.get("channel_meta");
        if (channelMetaElement != null && channelMetaElement.isJsonObject()) {
            channelMetaId = getInt(channelMetaElement.getAsJsonObject(), "meta_id");
            // The nested channel meta goes through this same constructor, so its own next_meta,
            // channel_meta and other keys are parsed as well.
            channelMeta = new Meta(channelMetaElement.getAsJsonObject());
        }

        JsonElement previewElement = jsonObject.get("preview");
        if (previewElement != null && previewElement.isJsonObject()) {
            previewVideo = new Media(previewElement.getAsJsonObject());
        }


        // rightMetas is always assigned by this constructor, which updateEntitlement relies on
        // when it reads rightMetas.getList().
        rightMetas = new RightMetas(getAsJsonArray(jsonObject, "right_metas"));

        Gson gson = new Gson();
        Type collectionType;
        collectionType = new TypeToken<Collection<Values>>() {
        }.getType();
        // Gson returns null for a missing element, so languageSupportTypes, genres and
        // videoCategories stay null when their keys are absent; getLanguageLabel checks for that.
        languageSupportTypes = gson.fromJson(jsonObject.get("language_support_types"), new TypeToken<Collection<String>>() {
        }.getType());
        genres = gson.fromJson(jsonObject.get("genres"), collectionType);
        videoCategories = gson.fromJson(jsonObject.get("video_categories"), collectionType);

        this.comingSoonText = getString(jsonObject, "coming_soon_text");
        this.service = getString(jsonObject, "service");
        // Always a list, possibly empty, so hasProducts and getBadges can read it on any
        // JSON-built meta.
        products = parseProducts(jsonObject);
        sentence = new Sentences(jsonObject).getSentences();
        viewing_period_undisplay_flag = getBoolean(jsonObject, "viewing_period_undisplay_flag");
    }

    /**
     * Returns an empty list when "products" is missing or not an array. Each element is read with
     * getAsJsonObject, which Gson rejects with an exception for a non-object entry, and is mapped
     * to MetaProduct through its SerializedName keys.
     */
    private List parseProducts(JsonObject from) {
        List parsedProducts = new ArrayList();
        if (from.get("products") != null && from.get("products").isJsonArray()) {
            JsonArray products = from.getAsJsonArray("products");
            if (products != null) {
                for (int i = 0; i < products.size(); i++) {
                    final JsonObject child = products.get(i).getAsJsonObject();
                    MetaProduct product = GsonUtils.getInstance().fromJsonElement(child, MetaProduct.class);
                    parsedProducts.add(product);
                }
            }
        }
        return parsedProducts;
    }

    /**
     * keyArt is converted in place only when non-empty; thumbnailUrlSet becomes null when there is
     * no thumbnail, which getThumbnailUrl turns into a null URL.
     */
    private void updateImageUrls() {
        // update keyArt
        if (!TextUtils.isEmpty(keyArt)) {
            keyArt = ThumbnailUrlConverter.buildThumbnailUrl(keyArt, 0, 600);
        }

        thumbnailUrlSet = buildImageUrlSet(thumbnailOrigin);
    }

    /**
     * Returns null for a null or empty origin. Otherwise it builds two UrlSets from the same
     * origin, each with a buildThumbnailUrl primary and a buildImageUrl secondary, and makes the
     * 169 set primary and the 600 set secondary. Being static and protected, subclasses can build
     * sets the same way.
     */
    protected static ImageUrlSet buildImageUrlSet(String thumbnailOrigin) {
        if (TextUtils.isEmpty(thumbnailOrigin)) {
            return null;
        }

        String url_169 = ThumbnailUrlConverter.buildThumbnailUrl(thumbnailOrigin, 0, 169);
        String secondaryUrl_169 = ThumbnailUrlConverter.buildImageUrl(thumbnailOrigin, 464, 261);
        UrlSet urlSet_169 = new UrlSet.Builder(url_169)
                .setSecondaryUrl(secondaryUrl_169)
                .build();

        String url_600 = ThumbnailUrlConverter.buildThumbnailUrl(thumbnailOrigin, 0, 600);
        String secondaryUrl_600 = ThumbnailUrlConverter.buildImageUrl(thumbnailOrigin, 784, 441);
        UrlSet urlSet_600 = new UrlSet.Builder(url_600)
                .setSecondaryUrl(secondaryUrl_600)
                .build();

        return new ImageUrlSet.Builder(urlSet_169)
                .setSecondaryUrlSet(urlSet_600)
                .build();

    }

    /**
     * Every string uses one "yyyy/MM/dd HH:mm:ss" formatter in the device's default time zone. An
     * empty string leaves its Date null, and a string that does not parse only prints a stack
     * trace, so its Date keeps its previous value, null on a fresh meta.
     */
    private void parseAssetDates() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        if (!TextUtils.isEmpty(this.firstAssetAddedAt)) {
            try {
                this.firstAssetAddedDate = dateFormat.parse(this.firstAssetAddedAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(this.nextAssetAddedAt)) {
            try {
                this.nextAssetAddedDate = dateFormat.parse(this.nextAssetAddedAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(this.publish_start_at)) {
            try {
                this.publishStartDate = dateFormat.parse(this.publish_start_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(this.publish_end_at)) {
            try {
                this.publishEndDate = dateFormat.parse(this.publish_end_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(this.latest_asset_publish_start_at)) {
            try {
                this.latestAssetPublishStartDate = dateFormat.parse(this.latest_asset_publish_start_at);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expiry of an entitlement that has not been exercised. With a zero term or no exercisable end
     * it is getEndAt. Otherwise it compares the exercisable end with now plus the term: with a
     * 2-day term, an exercisable end 10 days away gives getEndAt, while one 1 day away gives now
     * plus 2 days.
     */
    private Date computeEntitlementExpiry(Entitlement source) {
        long expirySec = source.getTerm().toMillis();
        Date exerciseStart = source.getExercisableEndAt();
        if (expirySec == 0 || exerciseStart == null) {
            return source.getEndAt();
        } else {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MILLISECOND, (int) expirySec);
            Date expiryAfterExerciseStart = c.getTime();
            if (exerciseStart.after(expiryAfterExerciseStart)) {
                // exercise expiry
                return source.getEndAt();
            } else {
                // expired by exerciseStart and expirySec
                return expiryAfterExerciseStart;
            }
        }
    }

    /**
     * A null context gives an empty list. The LinkedHashSet keeps insertion order and drops
     * repeated strings, so the order is language, the three caption flags, rating, mature, then
     * premiere year. The year is skipped for TVOD live metas and when premiere_year is null or
     * empty.
     */
    public List getTags(Context context) {
        if (context == null) {
            return new ArrayList();
        }

        Set<String> tags = new LinkedHashSet<>();
        String language = getLanguageLabel(context);
        if (!TextUtils.isEmpty(language)) {
            tags.add(language);
        }
        if (has_ja_caption) {
            tags.add(context.getString(R.string.G7));
        }
        if (has_en_caption) {
            tags.add(context.getString(R.string.F7));
        }
        if (has_closed_caption) {
            tags.add(context.getString(R.string.A7));
        }
        if (!TextUtils.isEmpty(getRatingLabel())) {
            tags.add(getRatingLabel());
        }
        if (isMature) {
            tags.add(context.getString(R.string.C7));
        }
        if (!isTVODLive && premiere_year != null && !premiere_year.isEmpty()) {
            tags.add(String.format(context.getResources().getString(R.string.h3), premiere_year));
        }

        return new ArrayList<>(tags);
    }

    /**
     * Goes by the list size: any two entries give the D7 string whatever they contain, and a
     * single entry gives B7 for "dub" and E7 for "sub". A null list, an empty list or any other
     * single value gives null, which getTags skips.
     */
    protected String getLanguageLabel(Context context) {
        if (languageSupportTypes != null) {
            if (languageSupportTypes.size() == 2) {
                return context.getString(R.string.D7);
            }
            if (languageSupportTypes.size() == 1) {
                if (languageSupportTypes.get(0).equals("dub")) {
                    return context.getString(R.string.B7);
                } else if (languageSupportTypes.get(0).equals("sub")) {
                    return context.getString(R.string.E7);
                }
            }
        }
        return null;
    }

    /**
     * Case-sensitive mapping of rating codes: "r15" gives "R15+", "r18" gives "R18+" and "pg12"
     * gives "PG12". Any other value, null or empty gives "", so "R15" gives "".
     */
    public String getRatingLabel() {
        if (!TextUtils.isEmpty(ratingStr)) {
            switch (ratingStr) {
                case "r15":
                    return "R15+";
                case "r18":
                    return "R18+";
                case "pg12":
                    return "PG12";
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * value must be non-null, since a switch on a null String throws NullPointerException. The
     * "ena" and "end" labels depend on DataManager's preference flag, and unknown codes come back
     * unchanged as their own label.
     */
    public static String getSortLabel(Context context, String value) {
        boolean isPreferenceEnabled = DataManager.getInstance().isPreferenceEnabled();
        switch (value) {
            case "dsa":
                return context.getString(R.string.c7);
            case "dsd":
                return context.getString(R.string.d7);
            case "ena":
                return context.getString(isPreferenceEnabled ? R.string.f7 : R.string.e7);
            case "end":
                return context.getString(isPreferenceEnabled ? R.string.i7 : R.string.h7);
            case "po":
                return context.getString(R.string.p7);
            default:
                return value;
        }
    }

    public SchemaKey getSchemaKey() {
        return SchemaKey.toSchemaKey(schema_key);
    }

    /**
     * Never null: a missing media_type becomes "".
     */
    public String getMediaType() {
        if (!TextUtils.isEmpty(mediaTypeStr)) {
            return mediaTypeStr;
        }
        return "";
    }

    /**
     * The relation list's category title for this meta: movie, TV, or mixed for any other type.
     */
    public int getMediaTypeStringResId() {
        String mediaType = getMediaType();
        if (jp.obnovio.android.enums.MediaType.MOVIE.getValue().equals(mediaType)) {
            return R.string.detail_relation_movie;
        } else if (jp.obnovio.android.enums.MediaType.TV.getValue().equals(mediaType)) {
            return R.string.detail_relation_tv;
        }
        return R.string.detail_relation_mixed;
    }

    /**
     * The header is null only on metas built without JSON; in that case this returns "".
     */
    public String getHeaderText() {
        return header != null ? header.getText() : "";
    }

    /**
     * Non-empty only for EpisodeMeta and SeriesMeta instances that have a non-empty schema_key and
     * a non-zero id_in_schema. For example, schema_key "k" with id 42 gives "k:42", while id 0
     * gives "".
     */
    public String getSchemaIdInSchema() {
        return this instanceof EpisodeMeta || this instanceof SeriesMeta
                ? !TextUtils.isEmpty(schema_key) && id_in_schema != 0
                    ? String.format(schema_key + ":%s", id_in_schema)
                    : ""
                : "";
    }

    /**
     * The reference key of a series, "ref:SERIES-<id>".
     */
    public static String toSeriesRefId(String seriesId) {
        return String.format("ref:SERIES-%s", seriesId);
    }

    public SchemaType getSchemaType() {
        return SchemaType.toSchemaType(schema_key);
    }

    /**
     * The number of the title's reference, its id in schema, e.g. "42" for "k:42"; a meta that
     * carries none (a programme's channel, Event.toEpisodeMeta) is named by its meta id.
     */
    public String getRefNumberId() {
        return String.valueOf(id_in_schema != 0 ? id_in_schema : metaId);
    }

    /**
     * The meta that My List (favorites) holds for this one: its series, or itself when it has no
     * series.
     */
    public int getMyListMetaId() {
        return series_meta_id != 0 ? series_meta_id : metaId;
    }

    /**
     * The id of the title's asset; a meta with no asset of its own uses its id in schema.
     */
    public String getAssetId() {
        // Returns "0" when id_in_schema is unset.
        return String.valueOf(id_in_schema);
    }

    /**
     * The id the API takes as meta_id, "schema_key:id_in_schema".
     */
    public String getModelId() {
        return getSchemaIdInSchema();
    }

    /**
     * The primary thumbnail URL, or null when the meta has none.
     */
    public String getThumbnailUrl() {
        return thumbnailUrlSet != null && thumbnailUrlSet.getPrimaryUrlSet() != null
                ? thumbnailUrlSet.getPrimaryUrlSet().getUrl() : null;
    }

    /**
     * Inside its publish period.
     */
    public boolean isPlayable() {
        // A meta without parsed publish dates counts as playable, since both checks return false
        // for null Dates.
        return !isPublishEnded() && !isBeforePublishStart();
    }

    public String getThumbnailOrigin() {
        return thumbnailOrigin;
    }

    /**
     * Returns null when no entitlement has been chosen or the entitlement has no exercisable end.
     * Otherwise it compares that end with now plus the term. With a 2-day term, an end 7 days away
     * gives the V0 string with the formatted term, and an end 1 day away gives W0 with the end
     * date in the app locale, using the R.string.D pattern.
     */
    public String getExpiryLabel(Context context) {
        // 右メタがない場合はentitlementはnull
        if(entitlement == null){
            return null;
        }

        long expirySec = entitlement.getTerm().toMillis();
        Date exERcisableStart = entitlement.getExercisableEndAt();

        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.getCurrentCalendar().getTime());
        c.add(Calendar.MILLISECOND, (int) expirySec);
        Date expiryAfterExerciseStart = c.getTime();

        if (exERcisableStart == null) {
            return null;
        } else if (exERcisableStart.after(expiryAfterExerciseStart)) {
            // 期限までの期間を返す
            String term = entitlement.formatTerm(context);
            return context.getString(R.string.V0, term);
        } else {
            // return expiry date.
            LocaleManager lm = new LocaleManager(context);
            Locale locale = lm.getAppLocale();
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.D), locale);
            String dateStr = sdf.format(exERcisableStart);
            return context.getString(R.string.W0, dateStr);
        }
    }

    /**
     * True when the title offers at least one sort order to choose from.
     */
    public boolean isEnableSupportSorts() {
        return support_sorts != null && support_sorts.length > 0;
    }

    /**
     * Returns -1 for an empty sort, a null support_sorts or no match; otherwise the first matching
     * position, so ["dsa","po"] with "po" gives 1.
     */
    public int indexOfSort(String sort) {
        if (TextUtils.isEmpty(sort)) {
            return -1;
        }
        if (support_sorts == null) {
            return -1;
        }
        for (int i = 0, length = support_sorts.length; i < length; i++) {
            if (sort.equals(support_sorts[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empty when support_sorts is null; otherwise one item per code in the array's order, labelled
     * through getSortLabel.
     */
    public List getSortItems(Context context) {
        List<MetaSortItem> list = new ArrayList<>();
        if (support_sorts == null) {
            return list;
        }

        for (String value : support_sorts) {
            list.add(new MetaSortItem(getSortLabel(context, value), value));
        }

        return list;
    }

    /**
     * False once the publish period has ended or when first_asset_added_at was missing or did not
     * parse; otherwise true only when that date is later than now. getBadges shows no badges while
     * this is true.
     */
    public boolean isFutureAssetAdded() {
        if (isPublishEnded()) {
            // asset is not added.
            return false;
        }
        if (firstAssetAddedDate == null) {
            return false;
        } else {
            return firstAssetAddedDate.after(new Date());
        }
    }

    /**
     * Strict comparison: at exactly the start millisecond the meta is no longer before its start.
     * A missing start date never counts as before.
     */
    public boolean isBeforePublishStart() {
        if (publishStartDate == null) {
            return false;
        } else {
            return System.currentTimeMillis() < publishStartDate.getTime();
        }
    }

    public boolean isOnRental() {
        // False until applyPalette has supplied a palette context.
        return paletteValuesContext != null ? paletteValuesContext.type.equals("onrental") : false;
    }

    /**
     * Strict comparison: the meta counts as ended only after the end millisecond has passed; a
     * missing end date never ends.
     */
    public boolean isPublishEnded() {
        if (publishEndDate == null) {
            return false;
        }
        long endAt = publishEndDate.getTime();
        return System.currentTimeMillis() > endAt;
    }

    /**
     * A live (realtime) meta: a linear channel.
     */
    public boolean isRealtime() {
        return isLinearChannel();
    }

    public boolean isLinearChannel() {
        // Both getLiveType and isRealtime rely on this type check.
        return "linear_channel_meta".equals(type);
    }

    /**
     * A meta of one of the TVOD (rental and purchase) schemas.
     */
    public boolean isTvod() {
        return schema_id == SchemeId.TVOD_ASSET || schema_id == SchemeId.TVOD_SEASON
                || schema_id == SchemeId.TVOD_SERIES || schema_id == SchemeId.TVOD_CHANNEL;
    }

    /**
     * A meta that stands for a category rather than a title.
     */
    public boolean isCategory() {
        return "category".equals(type);
    }

    public boolean hasNextMeta() {
        return nextMetaId != 0;
    }

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }

    /**
     * The id of the first product the meta is sold under, or null while the meta carries none
     * (a meta from a list, before its detail is loaded).
     */
    public String getProductId() {
        // Only the first product counts, even when the meta is sold under several.
        return hasProducts() ? String.valueOf(products.get(0).getProductId()) : null;
    }

    public VODType getVodType2() {
        return SchemaKey.toSchemaKey(schema_key).getVodType();
    }

    public ViewingData getViewingData() {
        return viewingData;
    }

    /**
     * Goes by the passed palette values, not this meta's stored titleType. The short-name check
     * comes before the hidden check, and the default path needs name to be non-null, which the
     * JSON constructor ensures.
     */
    public String getName(PaletteValues paletteValues) {
        if (paletteValues.titleType.isShortName()) return short_name;
        if (paletteValues.titleType.isHidden()) return "";
        return name.getValue();
    }

    /**
     * The lead or edge episode's own image, when this meta is shown as one; else null.
     */
    public String getEpisodeImage() {
        // When both flags are set, the lead image wins.
        if (lead_episode) return lead_episode_image;
        if (edge_episode) return edge_episode_image;
        return null;
    }

    /**
     * The header line shown as the meta's tips.
     */
    public String tips() {
        return getHeaderText();
    }

    /**
     * シーズン一覧があるかどうか. Only series and seasons list seasons.
     */
    public boolean hasSeasons() {
        return false;
    }

    public boolean isStore() {
        // TextUtils.equals treats a null service as not equal, so a meta without a service is not
        // a store meta.
        return TextUtils.equals(service, "store");
    }

    /**
     * palette.paletteValues must be non-null. titleType and cardTitleDisplaySetting are assigned
     * by reference, so the meta shares those objects with the palette values rather than holding
     * copies.
     */
    public void applyPalette(Palette palette) {
        PaletteValues values = palette.paletteValues;
        show_badge_on_canvas = values.show_badge_on_canvas;
        show_badge_on_list = values.show_badge_on_list;
        lr_show_rank_on_canvas = values.lr_show_rank_on_canvas;
        titleType = values.titleType;
        cardTitleDisplaySetting = values.cardTitleDisplaySetting;
        paletteValuesContext = values.context;
        lead_episode = palette.isLeadEpisode();
        edge_episode = palette.isEdgeEpisode();
    }

    /**
     * A null argument changes nothing. The session id is only replaced by a non-empty value and
     * the preview only by a non-null one, while isPreviewUseable is always taken from the values.
     */
    public void applyPublishObjects(PublishObjectsValues values) {
        if (values == null) {
            return;
        }

        if (!TextUtils.isEmpty(values.rtoasterSessionId)) {
            rtoaster_session_id = values.rtoasterSessionId;
        }
        isPreviewUseable = values.isPreviewUseable;
        if (values.preview != null) {
            previewVideo = values.preview;
        }
    }

    public void setThumbnailUrlSet(ImageUrlSet thumbnailUrlSet) {
        this.thumbnailUrlSet = thumbnailUrlSet;
    }

    public ImageUrlSet getThumbnailUrlSet() {
        return thumbnailUrlSet;
    }

    public void setViewingData(ViewingData viewingData) {
        this.viewingData = viewingData;
    }

    /**
     * With neither bound set the badge always shows. With one bound, only that side is checked,
     * using strict comparisons. If a bound does not parse, the method prints the stack trace and
     * returns false. For example, with only an end set and now still before it, the result is
     * true.
     */
    public boolean isBadgeTextInPeriod() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        if (TextUtils.isEmpty(badgeTextEndAt) && TextUtils.isEmpty(badgeTextStartAt)) {
            return true;
        }

        try {
            // only the given bounds are parsed
            Date beginAt = TextUtils.isEmpty(badgeTextStartAt) ? null : dateFormat.parse(badgeTextStartAt);
            Date finishAt = TextUtils.isEmpty(badgeTextEndAt) ? null : dateFormat.parse(badgeTextEndAt);

            if (!TextUtils.isEmpty(badgeTextStartAt) && !TextUtils.isEmpty(badgeTextEndAt)) {
                return System.currentTimeMillis() > beginAt.getTime()
                        && System.currentTimeMillis() < finishAt.getTime();
            } else if (!TextUtils.isEmpty(badgeTextStartAt)) {
                return System.currentTimeMillis() > beginAt.getTime();
            } else if (!TextUtils.isEmpty(badgeTextEndAt)) {
                return System.currentTimeMillis() < finishAt.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps a current sellthrough entitlement untouched. Otherwise the baseline is the current
     * entitlement's expiry, or the epoch when there is none, and the candidate is considered only
     * for rights whose right_id equals its right id. A sellthrough candidate is taken at once; any
     * other replaces the current one only if its expiry is strictly later. With no matching right,
     * nothing changes.
     */
    public void updateEntitlement(Entitlement entitlement) {
        // The epoch baseline lets any candidate with a non-null expiry win when no entitlement is
        // set yet.
        Date latestExpiredAt = new Date(0);
        if (this.entitlement != null) {
            if (this.entitlement.isEntitledBySellthrough()) {
                // セルスルーを経由しているものを優先する
                return;
            }
            latestExpiredAt = computeEntitlementExpiry(this.entitlement);
        }

        // 登録されている右からentitlementと一致するものを選んで、最遠期限を選ぶ
        List<RightMeta> rights = this.rightMetas.getList();
        for (RightMeta right : rights) {
            // そもそもIDが一致しないものはダメ
            if (right.right_id != entitlement.getRightId()) {
                continue;
            }

            Date expiredEntitlementAt;
            if (entitlement.isEntitledBySellthrough()) {
                this.entitlement = entitlement;
                break;
            }

            // An exercised candidate expires at its end date. Any other one goes through the same
            // term and exercisable-end rule as computeEntitlementExpiry; for example, if the
            // current entitlement expires in 3 days, an exercised candidate ending in 5 days
            // replaces it and one ending in 2 days does not.
            Date exerciseStart = entitlement.getExercisedAt();
            if (exerciseStart != null) {
                // exercised
                expiredEntitlementAt = entitlement.getEndAt();
            } else {
                // not exercised yet.
                Date exercisableEndAt = entitlement.getExercisableEndAt();
                long expirySec = entitlement.getTerm().toMillis();
                if (expirySec == 0 || exercisableEndAt == null) {
                    expiredEntitlementAt = entitlement.getEndAt();
                } else {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MILLISECOND, (int) expirySec);
                    Date expiryAfterExerciseStart = c.getTime();
                    if (exercisableEndAt.after(expiryAfterExerciseStart)) {
                        expiredEntitlementAt = entitlement.getEndAt();
                    } else {
                        expiredEntitlementAt = expiryAfterExerciseStart;
                    }
                }
            }
            // A null expiry, such as a null end date, never replaces the current entitlement.
            if (expiredEntitlementAt != null) {
                if (latestExpiredAt.before(expiredEntitlementAt)) {
                    this.entitlement = entitlement;
                    latestExpiredAt = expiredEntitlementAt;
                }
            }
        }
    }


    /**
     * Orders badges ascending by their order value.
     */
    private static int compareBadgeOrder(final TVODLiveBadge o1, final TVODLiveBadge o2) {
        return o1.order - o2.order;
    }

    /**
     * Empty while a future asset is pending or when no product is on sale. Each flag adds its
     * badge once across the active products, and the loop stops early once all four are present.
     * NO_MISSED is added when no active product has missed delivery. For example, one active
     * product with only repeat delivery gives REPEAT and NO_MISSED, sorted by order.
     */
    public List<TVODLiveBadge> getBadges() {
        if (this.isFutureAssetAdded()) {
            return Collections.emptyList();
        }

        List<TVODLiveBadge> result = new ArrayList<>();
        boolean available = false;
        // The JSON constructor always sets products; a meta built without JSON has it null.
        for (MetaProduct product : products) {
            if (!product.isSalesActive()) {
                continue;
            }
            available = true;
            if (!result.contains(TVODLiveBadge.MISSED) && product.hasMissedDelivery) {
                result.add(TVODLiveBadge.MISSED);
            }
            if (!result.contains(TVODLiveBadge.REPEAT) && product.hasRepeatDelivery) {
                result.add(TVODLiveBadge.REPEAT);
            }
            if (!result.contains(TVODLiveBadge.DELAY) && product.hasDelayDelivery) {
                result.add(TVODLiveBadge.DELAY);
            }
            if (!result.contains(TVODLiveBadge.BENEFITS) && product.hasPurchaseBenefits) {
                result.add(TVODLiveBadge.BENEFITS);
            }
            if (result.contains(TVODLiveBadge.MISSED)
                    && result.contains(TVODLiveBadge.REPEAT)
                    && result.contains(TVODLiveBadge.DELAY)
                    && result.contains(TVODLiveBadge.BENEFITS)) {
                break;
            }
        }
        if (!available) {
            return Collections.emptyList();
        } else if (!result.contains(TVODLiveBadge.MISSED)) {
            result.add(TVODLiveBadge.NO_MISSED);
        }
        Collections.sort(result, Meta::compareBadgeOrder);
        return result;
    }

    // episode: the series schema that a linear channel's catch-up titles stand under (EpisodeFragment's catch-up list).
    public int getSeriesMetaSchemaId() {
        // A "store" service gives the TVOD series schema id; any other service, including null,
        // gives the SVOD one.
        return (isStore() ? SchemaType.TVOD_SERIES : SchemaType.SVOD_SERIES).getId();
    }
}
