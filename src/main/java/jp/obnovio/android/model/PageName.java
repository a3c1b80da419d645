/*
 * Builds the screen titles used for pages, each a chain of fixed Japanese labels and content names
 * joined by a full-width separator. Series-based titles extend the result of getSeriesTitle, so
 * changing that method also changes the staff, related and suffix titles. Every method is static
 * and returns a new string; a null name or title is appended by StringBuilder as the text null.
 */
package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.common.HuluUtils;

public final class PageName {

    /**
     * A full-width vertical bar goes between every title part; it is not the ASCII pipe.
     */
    private static final String PAGE_TITLE_PART_SEPARATOR = "｜";

    /**
     * Example: a non-store series named X with staff Y yields ショーページ｜X｜キャスト・スタッフ｜Y.
     */
    public static String getSeriesStaffTitle(@NonNull SeriesMeta seriesMeta, @NonNull String staffName) {
        StringBuilder builder = new StringBuilder();
        String seriesTitle = getSeriesTitle(seriesMeta);
        builder.append(seriesTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("キャスト・スタッフ");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(staffName);
        return builder.toString();
    }

    /**
     * The first part depends on isStore: store series get the rental/purchase series label, the
     * others get the show page label, and the series name follows.
     */
    public static String getSeriesTitle(@NonNull SeriesMeta seriesMeta) {
        StringBuilder builder = new StringBuilder();
        String seriesPageContentTitle;
        String contentTitle = seriesMeta.name.getValue();
        if (seriesMeta.isStore()) {
            seriesPageContentTitle = "シリーズページ（レンタル/購入）";
        } else {
            seriesPageContentTitle = "ショーページ";
        }
        builder.append(seriesPageContentTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(contentTitle);
        return builder.toString();
    }

    /**
     * Adds the related/recommended label after the full series title, e.g. ショーページ｜X｜関連・おすすめ作品.
     */
    public static String getRelatedTitle(@NonNull SeriesMeta seriesMeta) {
        StringBuilder builder = new StringBuilder();
        String seriesTitle = getSeriesTitle(seriesMeta);
        builder.append(seriesTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("関連・おすすめ作品");
        return builder.toString();
    }

    /**
     * Unlike the other series titles, this one does not check isStore; it always puts the show
     * page label after the two rental labels and ends with the series name.
     */
    public static String getRentalPageTitle(SeriesMeta seriesMeta) {
        StringBuilder builder = new StringBuilder();
        String title = seriesMeta.name.getValue();
        builder.append("レンタル/購入");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("レンタル/購入済み");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("ショーページ");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(title);
        return builder.toString();
    }

    /**
     * Appends a caller-given suffix to the series title with one separator, e.g. store series X
     * and suffix S give シリーズページ（レンタル/購入）｜X｜S.
     */
    public static String getSeriesSuffixTitle(@NonNull SeriesMeta seriesMeta, @NonNull String seriesSuffixTitle) {
        StringBuilder builder = new StringBuilder();
        String createProgramTitle = getSeriesTitle(seriesMeta);
        builder.append(createProgramTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(seriesSuffixTitle);
        return builder.toString();
    }

    public static String getTrailerTitle(@NonNull String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("トレイページ");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(title);
        return builder.toString();
    }

    public static String getCategoryTitle(@NonNull String categoryName) {
        StringBuilder builder = new StringBuilder();
        builder.append("カテゴリ");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(categoryName);
        return builder.toString();
    }

    /**
     * Joins the episode's series_name and its own name with a middle dot rather than the
     * separator, e.g. series A and episode B give エピソードページ｜A・B.
     */
    public static String getEpisodePageTitle(@NonNull EpisodeMeta episodeMeta) {
        StringBuilder builder = new StringBuilder();
        builder.append("エピソードページ");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        String seriesTitle = episodeMeta.series_name;
        builder.append(seriesTitle);
        builder.append("・");
        builder.append(episodeMeta.name.getValue());
        return builder.toString();
    }

    /**
     * The keyword goes in unchanged, after two fixed search labels.
     */
    public static String getSearchTitle(@NonNull String keyword) {
        StringBuilder builder = new StringBuilder();
        builder.append("検索");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("キーワード検索");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(keyword);
        return builder.toString();
    }

    /**
     * Both orientation branches append the meta's name, so the title is the player label followed
     * by that name.
     */
    public static String getPlayerTitle(Meta meta) {
        StringBuilder builder = new StringBuilder();
        builder.append("プレイヤー");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        if (HuluUtils.isLandscapeTitleMode()) {
            builder.append(meta.name.getValue());
        } else {
            builder.append(meta.name.getValue());
        }
        return builder.toString();
    }

    /**
     * The three channel titles share the player label and the channel name, and they differ only
     * in the last label: schedule, missed, or on-air list.
     */
    public static String getScheduleTitle(@NonNull String channelTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append("プレイヤー");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(channelTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("配信予定表");
        return builder.toString();
    }

    public static String getMissedTitle(@NonNull String channelTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append("プレイヤー");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(channelTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("見逃し");
        return builder.toString();
    }

    public static String getBroadcastListTitle(@NonNull String channelTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append("プレイヤー");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(channelTitle);
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("放送中番組一覧");
        return builder.toString();
    }

    /**
     * A SeriesMeta supplies its own name, and any other meta supplies its series_name, so both
     * kinds are titled by the series.
     */
    public static String getShopTitle(Meta meta) {
        StringBuilder builder = new StringBuilder();
        builder.append("シリーズページ（レンタル/購入）");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        if (meta instanceof SeriesMeta) {
            builder.append(meta.name.getValue());
        } else {
            builder.append(meta.series_name);
        }
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("商品一覧");
        return builder.toString();
    }

    /**
     * Each of the five filter slots becomes its localized name, or an empty string when unset, and
     * the commas are always written, so the tail always has four commas. Example: only category C
     * set gives 検索｜絞り込み検索｜C,,,,.
     */
    public static String getSearchFilterTitle(@NonNull Context context, @NonNull SelectFilterValue filterValue) {
        StringBuilder builder = new StringBuilder();
        String category = filterValue.category != null
                ? filterValue.category.getLocalizedName(context)
                : "";
        String genres = filterValue.genres != null
                ? filterValue.genres.getLocalizedName(context)
                : "";
        String country = filterValue.country != null
                ? filterValue.country.getLocalizedName(context)
                : "";
        String loadCasting = filterValue.aga != null
                ? filterValue.aga.getLocalizedName(context)
                : "";
        String captionAudio = filterValue.languageSupportTypes != null
                ? filterValue.languageSupportTypes.getLocalizedName(context)
                : "";
        builder.append("検索");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append("絞り込み検索");
        builder.append(PAGE_TITLE_PART_SEPARATOR);
        builder.append(category).append(',');
        builder.append(genres).append(',');
        builder.append(country).append(',');
        builder.append(loadCasting).append(',');
        builder.append(captionAudio);
        return builder.toString();
    }
}
