/*
 * Sends the app's analytics events to the Repro SDK. Event names are resolved from string
 * resources through the given Context, except for a few written as literals; search and wishlist
 * events use Repro's typed properties instead of a name. Some methods return early on a null
 * Context, while others call getString directly and so need a non-null one. Extra values travel
 * either as a HashMap of properties or, for episode views, as ViewContentProperties with extras.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.model.DisplayString;
import android.content.Context;
import android.text.TextUtils;

import io.repro.android.Repro;
import io.repro.android.tracking.AddToWishlistProperties;
import io.repro.android.tracking.SearchProperties;
import io.repro.android.tracking.ViewContentProperties;

import java.util.HashMap;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Attribute;
import jp.obnovio.android.model.Values;

/**
 * トラッキング用文字列は文字列リソースで管理する
 */
public final class HLReproEventUtils {

    /**
     * 文字列リソースのIDから特定のアクションを送信する
     * @param resId アクションの文字列リソースID
     */
    private static void trackStringResource(Context context, int resId) {
        // Nothing is sent without a context, since the name cannot be resolved.
        if (context == null) {
            return;
        }

        String resString = context.getString(resId);
        trackPrefixedEvent(context, resString);
    }

    private static void trackPrefixedEvent(Context context,
                                           String eventAfterPrefix) {
        if (context == null) {
            return;
        }

        // The event name is the prefix resource text followed directly by the suffix, with no
        // separator added.
        String prefix = context.getString(R.string.tracking_event_prefix);
        String eventName = prefix + eventAfterPrefix;
        Repro.track(eventName);
    }

    /**
     * エピソードの閲覧アクションを送信する
     */
    public static void trackEpisodeView(Context context,
                                        EpisodeMeta episodeMeta,
                                        SeriesMeta seriesMeta) {
        // episodeMeta and its name are read without checks, so the caller must pass a non-null
        // episode; seriesMeta may be null.
        String contentId = episodeMeta.getModelId();
        String contentName = episodeMeta.name.getValue();
        String contentCategories = "";
        String casts = "";
        // Without a series, the category and cast values stay empty strings rather than null.
        if (seriesMeta != null) {
            contentCategories = HLReproEventUtils.joinGenres(seriesMeta.genres);
            casts = HLReproEventUtils.joinCastNames(seriesMeta.casts);
        }
        String contentStory = episodeMeta.episodeNumberTitle;
        String series_id = String.valueOf(episodeMeta.id_in_schema);
        int episode_number = episodeMeta.episode_number;
        String season_number = episodeMeta.season_number_title;

        // The content id goes as a separate argument to trackViewContent; name and category use
        // the typed setters, and the remaining fields ride in the extras map.
        ViewContentProperties properties = new ViewContentProperties();
        properties.setContentName(contentName);
        properties.setContentCategory(contentCategories);
        HashMap<String, Object> map = new HashMap<>();
        map.put("casts", casts);
        map.put("content_story", contentStory);
        map.put("series_id", series_id);
        map.put("episode_number", episode_number);
        map.put("season_number", season_number);

        properties.setExtras(map);
        Repro.trackViewContent(contentId, properties);

        // A second, plain event follows whose name is the prefix plus the episode's genre, or the
        // other-genre resource when the genre is empty; with a null context, getEpisodeCategory
        // returns "" and trackPrefixedEvent sends nothing, so only the view-content event goes
        // out.
        String episodeCategory = getEpisodeCategory(context, episodeMeta);
        trackPrefixedEvent(context, episodeCategory);
    }

    /**
     * コンテンツの閲覧アクションを送信する
     * @param contentId 対象のコンテンツ
     */
    public static void trackContentView(Context context, final String contentId) {
        if (context == null) {
            return;
        }

        String key = context.getString(R.string.tracking_event_content_view);
        // The parameter is final because the anonymous HashMap initialiser captures it.
        Repro.track(key, new HashMap<String, Object>() {
            {
                put("content_name", contentId);
            }
        });
    }

    /**
     * ホーム画面が開かれたことを通知する
     */
    public static void trackHomeView(Context context) {
        // Goes through the prefixed path, so this name gets the tracking prefix, unlike the
        // my-list event below, which is sent as the bare resource text.
        trackStringResource(context, R.string.tracking_event_home_view);
    }

    /**
     * マイリスト画面が開かれたことを通知する
     */
    public static void trackMyListView(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_mylist_view));
    }

    private static String joinCastNames(List<Attribute> castList) {
        String castNames = "";
        if (castList != null && !castList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int listSize = castList.size();
            // Only the first three list positions are read, whatever they hold; e.g. [null, "A",
            // "B", "C"] gives "A,B", because the null still uses one of the three slots.
            if (castList.size() > 2) {
                listSize = 3; // 最大3人まで
            }

            for (int i = 0; i < listSize; i++) {
                Attribute cast = castList.get(i);
                if (cast != null) {
                    String name = cast.name;
                    if(!TextUtils.isEmpty(name)) {
                        // Comma only between names that are actually added.
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(name);
                    }
                }
            }

            castNames =  builder.toString();
        }

        return castNames;
    }


    private static String joinGenres(List<Values> genres) {
        if (genres == null || genres.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int listSize = genres.size();
        // The first flag puts commas only between appended genres, so null entries leave no gap; a
        // non-null genre whose name is null appends the text "null", as StringBuilder does.
        boolean first = true;
        for (int i = 0; i < listSize; i++) {
            Values genre = genres.get(i);
            if (genre != null) {
                if (!first) {
                    builder.append(",");
                }
                first = false;
                builder.append(genre.name);
            }
        }

        return builder.toString();
    }

    private static String getEpisodeCategory(Context context, EpisodeMeta episodeMeta) {
        if (context == null) {
            return "";
        }
        String defaultGenre = context.getString(R.string.tracking_event_other_genre);
        // The editorial genre name replaces the default only when it is non-empty.
        if (episodeMeta != null && !TextUtils.isEmpty(episodeMeta.editorial_genre_name)) {
            defaultGenre = episodeMeta.editorial_genre_name;
        }

        return defaultGenre;
    }

    /**
     * Series画面が開かれたことを通知する（asset_idの指定）
     * @param assetId 対象シリーズのasset_id
     * @param contentName シリーズタイトル
     */
    public static void trackSeriesByAssetId(Context context, final String assetId, final String contentName) {
        if (context == null) {
            return;
        }

        // Both series views send the same event name and differ only in the id key: assetid here,
        // seriesid in trackSeriesById.
        Repro.track(context.getString(R.string.tracking_event_series_view), new HashMap<String, Object>() {
            {
                put("content_name", contentName);
                put("assetid", assetId);
            }
        });
    }

    /**
     * Series画面が開かれたことを通知する（SeriesIDの指定）
     * @param seasonId 対象シリーズのseries_id
     * @param contentName シリーズタイトル
     */
    public static void trackSeriesById(Context context, final String seasonId, final String contentName) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_series_view), new HashMap<String, Object>() {
            {
                put("content_name", contentName);
                put("seriesid", seasonId);
            }
        });
    }

    /**
     * コンテンツの再生が開始されたことを通知する
     */
    public static void trackPlayStart(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_play_start));
    }

    /**
     * キャストボタンが押されたことを通知する
     */
    public static void sendCastButtonClickEvent(Context context) {
        if (context == null) {
            return;
        }

        // Literal name, not a resource, so it neither needs nor uses the context.
        Repro.track("cast_button_click");
    }

    /**
     * コンテンツの再生が終了したことを通知する
     */
    public static void trackPlayEnd(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_play_end));
    }

    /**
     * コンテンツのシェアが行われたことを通知する
     */
    public static void trackShare(Context context, final String contentName) {
        if (context == null) {
            return;
        }

        // Two events with the same name are sent: the first has no properties, and the second
        // carries content_name.
        Repro.track(context.getString(R.string.tracking_event_share));
        Repro.track(context.getString(R.string.tracking_event_share), new HashMap<String, Object>() {
            {
                put("content_name", contentName);
            }
        });
    }

    /**
     * コンテンツのダウンロード処理が行われたことを通知する
     */
    public static void trackDownload(Context context, final String contentName) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_download), new HashMap<String, Object>() {
            {
                put("content_name", contentName);
            }
        });
    }

    /**
     * お気に入り処理が行われたことを通知する
     */
    public static void trackFavorite(Context context, final String contentId) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_favorite), new HashMap<String, Object>() {
            {
                put("content_id", contentId);
            }
        });
    }

    /**
     * Needs no context; genres are joined the same way as for episode views.
     */
    public static void trackAddToWishlist(final String seriesId, final String seriesName, List<Values> genres) {
        AddToWishlistProperties addToWishlistProperties = new AddToWishlistProperties();
        addToWishlistProperties.setContentId(seriesId);
        addToWishlistProperties.setContentName(seriesName);
        String joinedGenresName = HLReproEventUtils.joinGenres(genres);
        addToWishlistProperties.setContentCategory(joinedGenresName);
        Repro.trackAddToWishlist(addToWishlistProperties);
    }

    /**
     * ログアウトが行われたことを通知する
     */
    public static void trackLogout(Context context) {
        // No null check here, so a null context makes getString throw; callers must pass a live
        // context.
        Repro.track(context.getString(R.string.tracking_event_logout));
    }

    /**
     * アカウント登録処理が開始されたことを通知する
     */
    public static void trackSignUp(Context context) {
        Repro.track(context.getString(R.string.tracking_event_signup));
    }

    /**
     * 支払い処理が開始されたことを通知する
     */
    public static void trackPurchaseStart(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_purchase_start));
    }

    /**
     * 支払い処理が終了したことを通知する
     */
    public static void trackPurchaseEnd(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_purchase_end));
    }

    /**
     * チュートリアル画面が開かれたことを通知する
     */
    public static void trackTutorialView(Context context) {
        Repro.track(context.getString(R.string.tracking_event_tutorial_view));
    }

    /**
     * 通知画面が開かれたことを通知する
     */
    public static void trackNotificationOpen(Context context) {
        Repro.track(context.getString(R.string.tracking_event_notification_open));
    }

    /**
     * 設定画面が開かれたことを通知する
     */
    public static void trackSettingsView(Context context) {
        Repro.track(context.getString(R.string.tracking_event_settings_view));
    }

    /**
     * ヘルプ画面が開かれたことを通知する
     */
    public static void trackHelpView(Context context) {
        Repro.track(context.getString(R.string.tracking_event_help_view));
    }

    /**
     * 検索実行が行われたことを通知する
     */
    public static void trackSearch(final String keyword) {
        // The keyword is passed through unchanged, including null or empty values.
        SearchProperties prop = new SearchProperties();
        prop.setSearchString(keyword);
        Repro.trackSearch(prop);
    }

    /**
     * アプリ評価完了が行われたことを通知する
     */
    public static void trackRateApp(Context context) {
        Repro.track(context.getString(R.string.tracking_event_rate_app));
    }

    /**
     * シリーズお気に入り登録が行われたことを通知する
     */
    public static void trackSeriesFavorite(Context context, final String seriesId, final String seriesName) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_series_favorite), new HashMap<String, Object>() {
            {
                put("content_name", seriesName);
                put("seriesid", seriesId);
            }
        });
    }

    /**
     * プレイリスト画面が開かれたことを通知する
     */
    public static void trackPlaylistView(Context context) {
        Repro.track(context.getString(R.string.tracking_event_playlist_view));
    }

    /**
     * レビュー画面が開かれたことを通知する
     */
    public static void trackReviewView(Context context) {
        if (context == null) {
            return;
        }

        Repro.track(context.getString(R.string.tracking_event_review_view));
    }

    /**
     * asset再生が開始されたことを通知する
     */
    public static void trackAssetPlayback(Context context, final String contentName, final String seriesId, final String assetId) {
        // No null check on context, while any of the three values may be null, as trackWatched can
        // pass.
        Repro.track(context.getString(R.string.tracking_event_asset_playback), new HashMap<String, Object>() {
            {
                put("content_name", contentName);
                put("seriesid", seriesId);
                put("assetid", assetId);
            }
        });
    }

    /**
     * プライバシーポリシー画面が開かれたことを通知する
     */
    public static void trackPrivacyView(Context context) {
        Repro.track(context.getString(R.string.tracking_event_privacy_view));
    }

    public static void sendLoginScreenEvent(Context context) {
        Repro.track(context.getString(R.string.tracking_event_login_view));
    }

    public static void sendLoginCompleteEvent(Context context) {
        Repro.track(context.getString(R.string.tracking_event_login_complete));
    }

    public static void sendLoginCancelEvent(Context context) {
        Repro.track(context.getString(R.string.tracking_event_login_cancel));
    }

    public static void sendSignupTapEvent(Context context) {
        // Sends the same event as trackSignUp.
        trackSignUp(context);
    }

    // dllists: the download list screen view, as trackHomeView
    public static void trackDownloadListView(Context context) {
        // Prefixed like trackHomeView, so a null context sends nothing.
        trackStringResource(context, R.string.tracking_event_download_list_view);
    }

    // episode: the viewing events that the phone episode page (EpisodeFragment) sends when a title plays,
    // ends and shows.
    public static void trackWatched(Context context, EpisodeMeta episode, SeriesMeta series) {
        // Episode must be non-null; a missing name or series becomes a null property, and the
        // series id is the text of metaId.
        trackAssetPlayback(context, episode.name != null ? episode.name.getText() : null,
                series != null ? String.valueOf(series.metaId) : null, episode.getAssetId());
    }

    public static void trackWatchedRealtime(Context context) {
        Repro.track("watched_realtime");
    }

    public static void trackWatchedFavorite(Context context, DisplayString name) {
        trackNamed("watched_favorite", name);
    }

    public static void trackCompleteAsset(Context context, DisplayString name) {
        trackNamed("complete_asset", name);
    }

    public static void trackCompleteAssetFavorite(Context context, DisplayString name) {
        trackNamed("complete_asset_favorite", name);
    }

    public static void trackAsset(Context context) {
        Repro.track("asset");
    }

    private static void trackNamed(String event, DisplayString name) {
        HashMap<String, Object> properties = new HashMap<>();
        // content_name is put even when null, since HashMap accepts null values.
        properties.put("content_name", name != null ? name.getText() : null);
        Repro.track(event, properties);
    }
}
