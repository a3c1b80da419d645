/*
 * Link model with an id, url, texts and a nested LinkValue, plus helpers that parse the url with
 * Android's Uri.
 */
package jp.obnovio.android.model;

import android.net.Uri;
import android.text.TextUtils;

public class Link extends BaseModel {
    private static final long serialVersionUID = 5123481096007512838L;

    public int link_id;
    public String url;
    public String title;
    public String description;
    public String validity_start_at;
    public LinkValue values;

    public String getTitle() {
        return title;
    }

    /**
     * Returns an empty string for a null or empty url. Otherwise it returns the last path segment,
     * so a url ending in /video/intro.mp4 gives intro.mp4, and a url with no path gives null.
     */
    public String getUrlFileName() {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return Uri.parse(url).getLastPathSegment();
        }
    }

    /**
     * The canvas that a canvas link (its host is canvas) opens, e.g. kids_home for
     * happyonapp://canvas/kids_home; null for any other link.
     */
    public String getCanvasKey() {
        // An empty url returns null before any parsing happens.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return "canvas".equals(uri.getHost()) ? uri.getLastPathSegment() : null;
    }

    /**
     * validity_start_at is not included in this text.
     */
    @Override
    public String toString() {
        return "Link{" +
                "link_id=" + link_id +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", values=" + values +
                '}';
    }
}
