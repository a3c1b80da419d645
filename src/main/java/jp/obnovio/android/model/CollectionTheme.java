/*
 * Gson-mapped collection entry with an id, phone and tablet thumbnail URLs, and an English and
 * Japanese title. The getters pick the tablet URL on large screens and append a "w" width query
 * parameter. The title is chosen by whether the context's locale is Japanese.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.utils.Utils;

/**
 * 連携コレクション情報
 */

public class CollectionTheme {
    @SerializedName("id")
    public int id;              // コレクションID

    @SerializedName("url")
    private String thumbnailUrl;  // サムネイル画像

    @SerializedName("tab_url")
    private String thumbnailTabUrl;  // サムネイル画像(tablet)

    @SerializedName("title")
    public Title title;

    public static class Title {
        @SerializedName("en")
        private String en;  // コレクションタイトル(英語)

        @SerializedName("ja")
        private String ja;  // コレクションタイトル(日本語)


        /**
         * These accessors dereference title directly, so getTitle checks it for null first.
         */
        static String getEn(Title title) {
            return title.en;
        }

        static String getJa(Title title) {
            return title.ja;
        }

    }

    /**
     * Private, so instances come only from Gson, which can call a private no-argument constructor.
     */
    private CollectionTheme() {
    }


    /**
     * サムネイルURLに幅のパラメータを付ける
     *
     * @param path  URL
     * @param width 画像サイズ
     * @return パラメータ付きURL
     */
    @Nullable
    private String getThumbnailUrl(@Nullable String path, int width) {
        // A null or empty source gives null instead of a URL that carries only the width.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Any existing query is kept and w is appended; a path such as /b.jpg with width 160
        // becomes /b.jpg?w=160.
        return Uri.parse(path).buildUpon().appendQueryParameter("w", String.valueOf(width)).toString();
    }

    private static final int THUMBNAIL_WIDTH_LARGE = 480;
    private static final int THUMBNAIL_WIDTH_NORMAL = 160;

    /**
     * 大きいサイズのサムネイルURLを取得
     *
     * @param context Context
     * @return URL
     */
    @Nullable
    public String getLargeThumbnailUrl(@NonNull Context context) {
        // タブレットの場合はタブレット用URLを使う
        final String url = (Utils.isLargeScreen(context) ? thumbnailTabUrl : thumbnailUrl);
        // On a large screen only thumbnailTabUrl is used; if it is empty the result is null, with
        // no fallback to the phone URL.
        return getThumbnailUrl(url, THUMBNAIL_WIDTH_LARGE);
    }

    /**
     * 小さいサイズのサムネイルURLを取得
     *
     * @param context Context
     * @return URL
     */
    @Nullable
    public String getNormalThumbnailUrl(@NonNull Context context) {
        // タブレットの場合はタブレット用URLを使う
        final String url = (Utils.isLargeScreen(context) ? thumbnailTabUrl : thumbnailUrl);
        return getThumbnailUrl(url, THUMBNAIL_WIDTH_NORMAL);
    }

    /**
     * タイトルを取得
     *
     * @param context Context(locale)
     * @return タイトル
     */
    @Nullable
    public String getTitle(@NonNull Context context) {
        if (title == null) {
            return null;
        }
        // Every non-Japanese locale gets the English title, which may itself be null.
        return LocaleManager.isJapanese(context) ? Title.getJa(title) : Title.getEn(title);
    }


}
