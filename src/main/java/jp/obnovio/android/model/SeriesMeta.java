/*
 * Turns a series JSON object into its detail model. The constructor reads credits, categories,
 * publish dates, rankings, prices, display flags, season lists and featured episodes. A few keys
 * come from a nested "values" object when hasSchemaIdKey is false. Date strings are parsed once
 * into transient Date fields, which getBadgeText and isRecentAssetActive compare with the current
 * time to pick one badge label. getLeadEpisode and getEpisodeExcluding choose among the stored
 * sub, dub, lead and free episodes, and the staff helpers walk the five credit lists in a fixed
 * order.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.GsonUtils;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.MetaParser;

public class SeriesMeta extends Meta {
    private static final long serialVersionUID = 8569613127161470166L;
    @Nullable
    public String artwork_copyright;
    public List<Award> awards;

    //スタッフクレジット
    @Nullable
    public List<Attribute> casts;
    /**
     * Each staff list holds the Attribute form of the matching r_ array. When the key is missing,
     * parseAttributes gives an immutable empty list, so code that adds to these lists must copy
     * them first.
     */
    @Nullable
    public List<Attribute> filmDirectors;
    @Nullable
    public List<Attribute> producers;
    @Nullable
    public List<Attribute> authors;
    @Nullable
    public List<Attribute> scriptwriters;
    /** The same credits as the cast and staff header reads them. */
    public List<CastValues> r_casts;
    /**
     * These are the Values form of the same staff arrays, read with Values.parseList, while
     * r_casts keeps CastValues built from each object element of r_casts.
     */
    public List<Values> r_film_directors;
    public List<Values> r_producers;
    public List<Values> r_authors;
    public List<Values> r_scriptwriters;

    @Nullable
    public List<Values> categories;

    @Nullable
    public RelationTVODMeta relationTVODMeta;
    @Nullable
    public String relationTVODMetaDescription;

    /**
     * Read from the top level when hasSchemaIdKey is true, else from the nested values object,
     * together with official_site_url.
     */
    public int season_count;
    @Nullable
    public List<HierarchyType> hierarchyTypes;
    @Nullable
    public List<HierarchyType> seasons;

    @Nullable
    public String latestAssetEndAt;      //最新話最終配信日
    @Nullable
    public String recentAssetEndAt;      //配信中の最終配信日
    @Nullable
    public String feLatestAssetPublishStartAt; //最新話配信開始日時
    
    /**
     * Filled by parseDate from the string fields above, and null when a string is empty or does
     * not parse. Being transient, they are null again after Java deserialization, while the
     * strings survive.
     */
    @Nullable
    public transient Date latestAssetEndDate;
    @Nullable
    public transient Date recentAssetEndDate;
    @Nullable
    public transient Date feLatestAssetPublishStartDate;

    /**
     * The trailer and free episode come from MetaParser, so they may be any Meta subtype;
     * getLeadEpisode returns free_episode only when it is an EpisodeMeta.
     */
    public Meta free_episode;
    public Meta trailer;
    /**
     * The six sub, dub and plain lead and edge episodes are slim EpisodeMeta objects from
     * parseEpisode, carrying only id, names, type, schema id and thumbnail.
     */
    public Meta sub_lead_episode;
    public Meta dub_lead_episode;
    public Meta sub_edge_episode;
    public Meta dub_edge_episode;
    public Meta edge_episode;
    public Meta lead_episode;
    @Nullable
    public RelatedSeries relatedSeries;
    public RelatedBanner relatedBanner;

    public CatchCopy catchCopy;
    public Caution caution;
    public BenefitsAndOptions benefitsAndOptions;
    public String notes;
    /**
     * The constructor assigns this whenever object is non-null, even if both the title and the
     * text are absent.
     */
    @NonNull
    public FreeDescription freeDescription;

    public int viewingConfirmationMedia;

    /**
     * Together with isTrailerOnly, this count decides hasFreeAssets.
     */
    public int freeAssetCount;

    public boolean isTrailerOnly;
    public RankingSet rankingSet;
    public Sentences sentences;
    public LowestPrice lowestPrice;
    public int common_recommend_palette_id;
    public int kids_recommend_palette_id;
    public DisplayResolution displayResolution;

    public SeriesMeta(JsonObject object, boolean fullInfo) {
        super(object, fullInfo);
        // The check comes after super(), so Meta's constructor still receives a null object; on
        // null, every field declared here keeps its Java default.
        if ( object == null ) {
            return;
        }
        // Only season_count and official_site_url switch location; every later key is read from
        // the top level of object.
        if ( hasSchemaIdKey(object) ) {
            season_count = getInt(object, "season_count");
            official_site_url = getString(object, "official_site_url");
        } else {
            JsonObject values = getAsJsonObject(object, "values");
            season_count = getInt(values, "season_count");
            official_site_url = getString(values, "official_site_url");
        }
        artwork_copyright = getString(object, "artwork_copyright");
        awards = Award.getAward(object, "awards");
        // The same r_casts array is read twice, once into Attribute objects here and once into
        // CastValues below.
        casts = parseAttributes(object, "r_casts");
        filmDirectors = parseAttributes(object, "r_film_directors");
        producers = parseAttributes(object, "r_producers");
        authors = parseAttributes(object, "r_authors");
        scriptwriters = parseAttributes(object, "r_scriptwriters");
        r_casts = new ArrayList<>();
        JsonArray castsJson = getAsJsonArray(object, "r_casts");
        if (castsJson != null) {
            for (JsonElement cast : castsJson) {
                // Non-object elements are skipped, so r_casts may be shorter than the JSON array.
                if (cast.isJsonObject()) r_casts.add(new CastValues(cast.getAsJsonObject()));
            }
        }
        r_film_directors = Values.parseList(object, "r_film_directors");
        r_producers = Values.parseList(object, "r_producers");
        r_authors = Values.parseList(object, "r_authors");
        r_scriptwriters = Values.parseList(object, "r_scriptwriters");
        categories = Values.parseList(object, "categories");
        relationTVODMeta = parseRelationTvodMeta(object);
        relationTVODMetaDescription = getString(object, "relation_tvod_meta_description");
        latestAssetEndAt = getString(object, "latest_asset_publish_end_at");
        recentAssetEndAt = getString(object, "recent_asset_publish_end_at");
        feLatestAssetPublishStartAt = getString(object, "fe_latest_asset_publish_start_at");
        // These must follow the string reads above; each date is null when its string is empty or
        // does not match the parse pattern.
        latestAssetEndDate = parseDate(latestAssetEndAt);
        recentAssetEndDate = parseDate(recentAssetEndAt);
        feLatestAssetPublishStartDate = parseDate(feLatestAssetPublishStartAt);
        catchCopy = GsonUtils.getInstance().fromJsonElement(object.get("catch_copy"), CatchCopy.class);
        caution = GsonUtils.getInstance().fromJsonElement(object.get("caution"), Caution.class);
        benefitsAndOptions = GsonUtils.getInstance().fromJsonElement(object.get("benefits_and_options"), BenefitsAndOptions.class);
        notes = getString(object, "notes");
        String freeDescriptionTitle = getString(object, "free_description_title");
        FreeDescriptionText freeDescriptionText = GsonUtils.getInstance()
                .fromJsonElement(object.get("free_description_text"), FreeDescriptionText.class);
        freeDescription = new FreeDescription(freeDescriptionTitle, freeDescriptionText);
        viewingConfirmationMedia = getInt(object, "viewing_confirmation_media");
        freeAssetCount = getInt(object, "free_asset_count");
        isTrailerOnly = getBoolean(object, "is_trailer_only");
        // rankingSet has to exist before the next lines copy its category and genre rankings into
        // the inherited ranking fields.
        rankingSet = new RankingSet(object);
        total_ranking = getInt(object, "total_ranking");
        category_ranking = rankingSet.categoryRankings;
        genre_ranking = rankingSet.genreRankings;
        sentences = new Sentences(object);
        JsonArray priceDataJson = getAsJsonArray(object, "price_data");
        // Without a price_data array, priceData keeps whatever value it had after super().
        if (priceDataJson != null) {
            priceData = PriceData.fromJsonArray(priceDataJson);
        }
        JsonObject lowestPriceJson = getAsJsonObject(object, "lowest_price");
        if (lowestPriceJson != null) {
            lowestPrice = new LowestPrice(lowestPriceJson);
        }
        common_recommend_palette_id = getInt(object, "common_recommend_palette_id");
        kids_recommend_palette_id = getInt(object, "kids_recommend_palette_id");
        // Only the has_video_4k_hdr10 flag sets an HDR type, and then always "HDR10"; false leaves
        // it null.
        displayResolution = new DisplayResolution.Builder()
                .setSupported4kUDH(getBoolean(object, "has_video_4k"))
                .setSupported4kSurround(getBoolean(object, "has_video_4k_surround"))
                .setHdr4KType(getBoolean(object, "has_video_4k_hdr10") ? "HDR10" : null)
                .build();
        // Season lists, related content and featured episodes are read last.
        parseHierarchies(object);
        parseEpisodes(object);
    }
    @Nullable
    private RelationTVODMeta parseRelationTvodMeta( final JsonObject object ) {
        if ( object == null ) {
            return null;
        }
        final JsonObject relationTVODMeta = getAsJsonObject(object, "relation_tvod_meta");
        if ( relationTVODMeta != null ) {
            return new RelationTVODMeta(relationTVODMeta);
        } else {
            return null;
        }
    }

    @NonNull
    private List parseAttributes( final JsonObject object, final String name ) {
        final JsonArray array = getAsJsonArray(object, name);
        if (array == null) {
            return Collections.emptyList();
        }
        final List attributes = new ArrayList();
        for ( final JsonElement element : array ) {
            if ( element.isJsonObject() ) {
                attributes.add(new Attribute(element.getAsJsonObject()));
            }
        }
        return attributes;
    }

    /**
     * True only for a positive count on a series that is not trailer-only: 3 free assets with
     * isTrailerOnly set gives false.
     */
    private boolean hasFreeAssets() {
        return 0 < freeAssetCount && !isTrailerOnly;
    }

    /**
     * True when recentAssetEndDate lies between now and 30 days from now, both ends inclusive. A
     * null date leaves endMillis at 0, which is before now, so the result is false. An end 10 days
     * ahead gives true; 40 days ahead gives false.
     */
    private boolean isRecentAssetActive() {
        Calendar calendar = Calendar.getInstance();
        //" ^ 30日後" の配信終了日だったら
        calendar.add(Calendar.DAY_OF_MONTH, 30);
        long expireMillis = calendar.getTimeInMillis();
        long endMillis = 0;
        if(recentAssetEndDate != null) {
            endMillis = recentAssetEndDate.getTime();
        }
        long current = System.currentTimeMillis();
        return current <= endMillis && expireMillis >= endMillis;
    }

    /**
     * シーズン一覧があるかどうか
     */
    public boolean hasSeasons() {
        return seasons != null && !seasons.isEmpty();
    }

    /**
     * The season selector's entries, which the detail pages load children by: the seasons when the
     * series has any (a season's id picks the hierarchy types that list it), else the hierarchy
     * types themselves.
     */
    @Nullable
    public List<HierarchyType> getHierarchyTypes() {
        return hasSeasons() ? seasons : hierarchyTypes;
    }

    /**
     * The hierarchy types that belong to no season, listed under "other" (-10) in the season
     * spinner.
     */
    public List<HierarchyType> getOtherHierarchyTypes() {
        // A type counts as unassigned when its seasonIds list is null or empty. Each call returns
        // a new list, empty when hierarchyTypes is null.
        List<HierarchyType> others = new ArrayList<>();
        if (hierarchyTypes != null) {
            for (HierarchyType type : hierarchyTypes) {
                if (type.seasonIds == null || type.seasonIds.isEmpty()) {
                    others.add(type);
                }
            }
        }
        return others;
    }

    private void parseHierarchies( final JsonObject object ) {
        // Both lists come straight from HierarchyType.parseList; hasSeasons then decides which one
        // getHierarchyTypes returns.
        seasons = HierarchyType.parseList(object, "seasons");
        hierarchyTypes = HierarchyType.parseList(object, "hierarchy_types");
    }

    private void parseEpisodes( final JsonObject object ) {
        // The related banner, trailer and free episode stay unset unless their keys hold JSON
        // objects. The lead and edge episodes go through parseEpisode, which returns null in that
        // same case.
        relatedSeries = RelatedSeries.fromField(object, "related_series");
        JsonElement relatedBannerElement = object.get("related_banner");
        if (relatedBannerElement != null && relatedBannerElement.isJsonObject()) {
            relatedBanner = new RelatedBanner(relatedBannerElement.getAsJsonObject());
        }
        JsonElement trailerJsonElement = object.get("trailer");
        if (trailerJsonElement != null && trailerJsonElement.isJsonObject()) {
            trailer = MetaParser.parse(trailerJsonElement.getAsJsonObject());
        }
        JsonElement freeEpisodeElement = object.get("free_episode");
        if (freeEpisodeElement != null && freeEpisodeElement.isJsonObject()) {
            free_episode = MetaParser.parse(freeEpisodeElement.getAsJsonObject());
        }
        sub_lead_episode = parseEpisode(object.get("sub_lead_episode"));
        dub_lead_episode = parseEpisode(object.get("dub_lead_episode"));
        sub_edge_episode = parseEpisode(object.get("sub_edge_episode"));
        dub_edge_episode = parseEpisode(object.get("dub_edge_episode"));
        edge_episode = parseEpisode(object.get("edge_episode"));
        lead_episode = parseEpisode(object.get("lead_episode"));
    }

    @Override
    public void applyPalette( final Palette palette ) {
        // palette must be non-null here because its name is read; the name is also handed to
        // rankingSet when one exists.
        super.applyPalette(palette);
        if ( rankingSet != null ) {
            rankingSet.setPaletteName(palette.name);
        }
    }

    /**
     * Parses the "yyyy/MM/dd HH:mm:ss" pattern in the default time zone. Empty, null or unparsable
     * input gives null rather than an exception.
     */
    public Date parseDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        // A new formatter is made on each call; SimpleDateFormat is not thread-safe, so one shared
        // instance would need synchronization.
        DateFormat parseFormat =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        try {
            return parseFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds a slim EpisodeMeta from only meta_id, name, short_name, type, schema_id and
     * thumbnail, using the new episode's own field readers. Returns null for a missing or
     * non-object element.
     */
    public EpisodeMeta parseEpisode( final JsonElement element ) {
        if ( element == null || !element.isJsonObject() ) {
            return null;
        }
        final JsonObject object = element.getAsJsonObject();
        EpisodeMeta episode = new EpisodeMeta();
        episode.metaId = episode.getInt(object, "meta_id");
        episode.name = new DisplayString(episode.getString(object, "name"));
        episode.short_name = episode.getString(object, "short_name");
        episode.type = episode.getString(object, "type");
        episode.schema_id = SchemeId.valueOf(episode.getInt(object, "schema_id"));
        episode.setThumbnailUrlSet(Meta.buildImageUrlSet(episode.getString(object, "thumbnail")));
        return episode;
    }

    /**
     * Returns one badge label or an empty string, checking in priority order. Outside the badge
     * period the result is empty; otherwise a server badge_text wins. After that come free assets,
     * publish end, new arrival when that feature is on, and last an end date within 30 days. Once
     * no badge_text is set, a null context yields empty, since every later label is a string
     * resource.
     */
    public String getBadgeText(final Context context) {
        if( !isBadgeTextInPeriod() ) {
            return "";
        }
        if( !TextUtils.isEmpty(badge_text) ) {
            return badge_text;
        }
        if( context == null ) {
            return "";
        }
        if( hasFreeAssets() ) {
            return getFreeAssetText(context);
        }
        // current is taken once and shared by the new-arrival and end-date comparisons below.
        long current = System.currentTimeMillis();
        if(isPublishEnded()) {
            return context.getString(R.string.M2);
        }
        // With new arrivals on, a future asset suppresses every later label, including the
        // end-date ones.
        if(HuluUtils.isNewArrivalEnabled()) {
            if ( isFutureAssetAdded() ) {
                return "";
            }

            Date feLatestPublishDate;
            if(feLatestAssetPublishStartDate != null) {
                feLatestPublishDate = feLatestAssetPublishStartDate;
                long startTime = feLatestPublishDate.getTime();
                // 604800000 ms is 7 days, so a start 3 days ago gives K2 and a start 8 days ago
                // does not; a start still in the future also fails.
                if(current >= startTime && current <= startTime + 604800000L) {
                    return context.getString(R.string.K2);
                }
            }
            // Falls back to the inherited latest start date when the fe date is null or outside
            // its window.
            if(latestAssetPublishStartDate != null) {
                long startTime = latestAssetPublishStartDate.getTime();
                if(current >= startTime && current <= startTime + 604800000L) {
                    return context.getString(R.string.K2);
                }
            }
        } else {
            if ( hasFreeAssets() ) {
                return context.getString(R.string.J2);
            }
        }

        // Both end-date paths require that no future asset was added. latestAssetEndDate is tried
        // first, and recentAssetEndDate only when it is null.
        if(!isFutureAssetAdded() && latestAssetEndDate != null) {
            Calendar calendar = Calendar.getInstance();
            //" ^ 30日後" の配信終了日だったら
            calendar.add(Calendar.DAY_OF_MONTH, 30);
            long expireMillis = calendar.getTimeInMillis();
            long endMillis = 0;
            if(latestAssetEndDate != null) {
                endMillis = latestAssetEndDate.getTime();
            }
            if(endMillis == 0) {
                return "";
            }
            // An end 10 days ahead shows N2 with that date formatted as MM/dd. An end 40 days
            // ahead, or one already past, falls through to the recent-asset check.
            if(current <= endMillis && expireMillis >= endMillis) {
                return context.getString(R.string.N2, android.text.format.DateFormat.format("MM/dd", latestAssetEndDate));
            }
            if(isRecentAssetActive()) {
                return context.getString(R.string.L2);
            }
        } else if (!isFutureAssetAdded() && recentAssetEndDate != null) {
            if(isRecentAssetActive()) {
                return context.getString(R.string.L2);
            }
        }
        return "";
    }

    public LanguageSupportType getLanguageSupportType() {
        return LanguageSupportType.getLanguageSupportType(languageSupportTypes, has_en_caption, has_closed_caption);
    }

    /**
     * Tries sub_lead_episode only when subFirst, then the dub, lead and free episodes, returning
     * the first that is an EpisodeMeta; instanceof also skips nulls.
     */
    public EpisodeMeta getLeadEpisode( boolean subFirst ) {
        if ( subFirst && sub_lead_episode instanceof EpisodeMeta ) {
            return (EpisodeMeta)sub_lead_episode;
        }
        if ( dub_lead_episode instanceof EpisodeMeta ) {
            return (EpisodeMeta)dub_lead_episode;
        }
        if ( lead_episode instanceof EpisodeMeta ) {
            return (EpisodeMeta)lead_episode;
        }
        if ( free_episode instanceof EpisodeMeta ) {
            return (EpisodeMeta)free_episode;
        }
        return null;
    }

    @Nullable
    public EpisodeMeta getEpisodeExcluding(int excludingMetaId, boolean subFirst) {
        Meta meta = null;
        if (subFirst && sub_lead_episode instanceof EpisodeMeta && excludingMetaId != sub_lead_episode.metaId) {
            meta = sub_lead_episode;
        } else if (dub_lead_episode instanceof EpisodeMeta && excludingMetaId != dub_lead_episode.metaId) {
            meta = dub_lead_episode;
        } else if (lead_episode instanceof EpisodeMeta && excludingMetaId != lead_episode.metaId) {
            meta = lead_episode;
        }

        if (meta instanceof EpisodeMeta && ((EpisodeMeta)meta).isInDeliveryPeriod()) {
            return (EpisodeMeta) meta;
        }

        return null;
    }

    @Nullable
    public String getCautionText() {
        // Null when the series has no caution; otherwise the caution's trimmed description.
        return (caution != null) ? caution.getTrimmedDescription() : null;
    }

    public int getRecommendPaletteId(final boolean isKids) {
        return isKids ? kids_recommend_palette_id : common_recommend_palette_id;
    }

    /**
     * The title of the series' children (episodes) tab.
     */
    public String getTabString(Context context) {
        // Gives the same resource text for every series.
        return context.getString(R.string.series_children_tab);
    }

    /**
     * Returns J2 when hasFreeAssets holds, else an empty string; getBadgeText returns this text
     * before any other computed label.
     */
    public String getFreeAssetText(Context context) {
        if ( hasFreeAssets() ) {
            return context.getString(R.string.J2);
        }
        return "";
    }

    /**
     * The names of every staff credit, in the order of hasStaffCredits; null lists are skipped.
     */
    public List<String> getCastStaffNameList() {
        List<String> names = new ArrayList<>();
        // Names are appended list by list in this fixed order, with duplicates kept.
        for (List<Attribute> staffs : Arrays.asList(casts, filmDirectors, producers, authors, scriptwriters)) {
            if (staffs != null) {
                for (Attribute staff : staffs) {
                    names.add(staff.name);
                }
            }
        }
        return names;
    }

    public boolean hasStaffCredits() {
        // True as soon as any of the five lists is non-empty; the order matches
        // getCastStaffNameList.
        for (List staffs : Arrays.asList(casts, filmDirectors, producers, authors, scriptwriters)) {
            if (staffs != null && !staffs.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
