/*
 * Fills the [width] and [height] placeholders of an image URL with one square size picked by a
 * size type, then tags the result with a p=t query parameter through addQueryParam.
 */
package jp.obnovio.android.model;

import android.net.Uri;
import android.text.TextUtils;

public class Thumbnails extends BaseModel {
    public static String resizeThumbnailUrl(String url, String type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(type)) {
            return url;
        }

        // Example: type "medium" turns .../[width]x[height].jpg into .../640x640.jpg?p=t. An empty
        // URL or type, or an unknown type, returns the URL unchanged, with placeholders intact and
        // no parameter added.
        switch (type) {
            case "extra_large":
                return addQueryParam(
                        url.replace("[width]", "2000").replace("[height]", "2000")
                );

            case "large":
                return addQueryParam(
                        url.replace("[width]", "800").replace("[height]", "800")
                );

            case "medium":
                return addQueryParam(
                        url.replace("[width]", "640").replace("[height]", "640")
                );

            case "small":
                return addQueryParam(
                        url.replace("[width]", "320").replace("[height]", "320")
                );

            default:
                return url;
        }
    }

    /**
     * Appends p=t through Uri.Builder, which keeps any existing query and adds the pair after it.
     * A p already present is not replaced, so calling this twice adds it twice.
     */
    public static String addQueryParam(String url) {
        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("p", "t")
                .build().toString();

    }
}
