/*
 * Rewrites image URLs or bare upload paths into sized image URLs. Both public builders send URLs
 * on three listed hosts through buildResizedUrl, which adds w, h and optionally p=t, then moves
 * those hosts to one image host. Thumbnails for other inputs go through toCdnUrl and gain w, h and
 * p=t. Full images for other inputs gain a size parameter and a host rewrite. Null or empty input
 * is returned unchanged.
 */
package jp.obnovio.android.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 画像リソースのURL変換を扱うクラス。
 */
public final class ThumbnailUrlConverter {
    /**
     * 指定した文字列からサイズ指定された画像のURL文字列を作成します。
     *
     * @param url    基準となるこの画像ファイルのURLです。
     * @param width  比率計算を行わない場合のリサイズ後の横サイズを渡します。
     * @param height 比率計算を行わない場合のリサイズ後の縦サイズを渡します。
     * @return 作成したURLです。
     */
    public static String buildThumbnailUrl(
            @Nullable String url,
            @Width int width,
            @Height int height
    ) {
        // Returns the same null or empty value, so callers must still handle null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("http://old-storage.example/uploads/") ||
                url.contains("http://img-staging.example/Q6LKo3OW/uploads/") ||
                url.contains("https://files-staging.example/uploads/")) {
            return buildResizedUrl(url, width, height, true);
        }

        // Example: the bare path a/b.jpg with width 320 and height 0 gets the CDN upload prefix
        // and ends as …a/b.jpg?w=320&p=t, because a zero dimension is left out.
        String cdnUrl = toCdnUrl(url);
        Uri.Builder builder = Uri.parse(cdnUrl).buildUpon();
        if (width != 0) {
            builder.appendQueryParameter("w", String.valueOf(width));
        }
        if (height != 0) {
            builder.appendQueryParameter("h", String.valueOf(height));
        }
        builder.appendQueryParameter("p", "t");
        return builder.build().toString();
    }

    public static String buildImageUrl(@Nullable String url, @Width int width, @Height int height) {
        if (!TextUtils.isEmpty(url)) {
            // Anything not starting with "http" is treated as a path under the default upload
            // prefix.
            if (!url.startsWith("http")) {
                url = "https://files.example/uploads/" + url;
            }

            if (!url.contains("http://old-storage.example/uploads/")
                    && !url.contains("http://img-staging.example/Q6LKo3OW/uploads/")
                    && !url.contains("https://files-staging.example/uploads/")) {
                // Unlike w and h, size is always added: width 300 and height 0 gives size=300x0,
                // and zeros give 0x0. The host path is then swapped for the image service's.
                url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("size", width + "x" + height)
                        .build().toString()
                        .replace("files.example/uploads", "images.example/d3urerHm/uploads");
            } else {
                // The same resize as for thumbnails, but without p=t.
                url = buildResizedUrl(url, width, height, false /* useThumbnailParam */);
            }
        }
        return url;
    }

    /**
     * 画像パスを配信用ドメインのものに変換します。
     */
    @Nullable
    private static String toCdnUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // This is only a prefix test, so https URLs also count as absolute.
        if (!url.startsWith("http")) {
            url = "https://cdn.example/d3urerHm/uploads/" + url;
        } else {
            url = url.replace("files.example/", "cdn.example/d3urerHm/");
        }
        return url;
    }

    private static String buildResizedUrl(
            @Nullable String url,
            @Width int width,
            @Height int height,
            boolean useThumbnailParam
    ) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // appendQueryParameter encodes the value and joins it with & when a query already exists.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (width != 0) {
            builder.appendQueryParameter("w", String.valueOf(width));
        }
        if (height != 0) {
            builder.appendQueryParameter("h", String.valueOf(height));
        }
        if (useThumbnailParam) {
            builder.appendQueryParameter("p", "t");
        }
        // Parameters are added before the host is swapped. All three replacements target the same
        // host, and only a prefix present in the URL changes.
        url = builder.build().toString();

        // 画像データのドメインを置換
        url = url.replace(/* target = */"http://old-storage.example/uploads/",
                /* replacement = */"https://images-staging.example/Q6LKo3OW/uploads/");
        url = url.replace(/* target = */"http://img-staging.example/Q6LKo3OW/uploads/",
                /* replacement = */"https://images-staging.example/Q6LKo3OW/uploads/");
        url = url.replace(/* target = */"https://files-staging.example/uploads/",
                /* replacement = */"https://images-staging.example/Q6LKo3OW/uploads/");

        return url;
    }

    /**
     * Marker annotations with no members; they label the parameters and enforce nothing.
     */
    public @interface Width {
    }

    public @interface Height {
    }
}
