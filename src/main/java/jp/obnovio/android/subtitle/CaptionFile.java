/*
 * Holds a caption track's title, URL list and URL type string, and derives the directory part of
 * its first URL.
 */
package jp.obnovio.android.subtitle;

import android.text.TextUtils;

public class CaptionFile {

    public static final int URL_TYPE_TS = 1;

    public @interface URL_TYPE {}

    @URL_TYPE
    private int type;

    private final String urlType;

    public String getUrlType() {
        return urlType;
    }

    private String title;
    private String[] urls;

    /**
     * Returns the first URL up to and including its last slash, e.g. "a/b/c.vtt" gives "a/b/";
     * returns empty for the TS type, no URLs, an empty first URL or one without a slash.
     */
    public String getBaseUrl() {
        if (type == URL_TYPE_TS) {
            return "";
        }
        if (urls == null || urls.length == 0) {
            return "";
        }
        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf("/");
        if (index < 0) {
            return "";
        }
        return url.substring(0, index + 1).toString();
    }

    public String[] getUrls() {
        return urls;
    }

    /**
     * Defaults type to URL_TYPE_TS, so getBaseUrl on such an instance returns empty.
     */
    public CaptionFile(String title, String[] urls, String urlType) {
        this(title, urls, urlType, URL_TYPE_TS);
    }

    public CaptionFile(String title, String[] urls, String urlType, @URL_TYPE int type) {
        this.title = title;
        this.urls = urls;
        this.urlType = urlType;
        this.type = type;
    }
}
