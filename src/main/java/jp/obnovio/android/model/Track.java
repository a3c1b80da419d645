/*
 * Gson-mapped media text track whose predicates classify it as a Japanese or English subtitle, a
 * forced subtitle, or a thumbnail-scrubbing track.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Track {
    public String id;
    public String label;
    public String type;
    public String kind;
    public String src;
    public String srclang;
    /**
     * "default" is a Java keyword, so the JSON key is mapped onto isDefault.
     */
    @SerializedName("default")
    public boolean isDefault;
    public boolean autoselect;
    public boolean forced;

    /**
     * Every predicate here requires a non-empty src, so a track without a source never qualifies.
     * The kind and srclang comparisons are exact and case-sensitive, and null fields simply yield
     * false.
     */
    public boolean isJaCaption() {
        return "subtitles".equals(this.kind)
                && "ja".equals(this.srclang)
                && !TextUtils.isEmpty(this.src);
    }

    public boolean isEnCaption() {
        return "subtitles".equals(this.kind)
                && "en".equals(this.srclang)
                && !TextUtils.isEmpty(this.src);
    }

    /**
     * Language is not checked, so a forced subtitle may also satisfy isJaCaption or isEnCaption.
     */
    public boolean isForcedCaption() {
        return "subtitles".equals(this.kind)
                && this.forced
                && !TextUtils.isEmpty(this.src);
    }

    public boolean isThumbnailScrubbing() {
        return "thumbnails".equals(this.kind)
                && !TextUtils.isEmpty(this.src);
    }

    @Override
    public String toString() {
        return "Track{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", kind='" + kind + '\'' +
                ", src='" + src + '\'' +
                ", srclang='" + srclang + '\'' +
                ", isDefault=" + isDefault +
                ", autoselect=" + autoselect +
                ", forced=" + forced +
                '}';
    }
}
