/*
 * Describes one playable source: the video URL, delivery method, optional CDN, DRM key systems,
 * client-side ads and the fields filled in from the Playback API. CDN and delivery method are
 * final; the URL can gain query parameters later, and the other fields have setters. buildUpon and
 * its Builder make a new source that copies every field except playbackErrorOccurs, optionally
 * with a new URL or ad list. originalUrl survives these copies, so it keeps the first URL.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * 再生するソース (動画 URL、配信方式、CDN、DRM 情報、CSAI 広告)
 */
public class STRSource implements Serializable {

    private String videoUrl;
    private final String cdn;
    private final DeliveryMethod deliveryMethod;
    /**
     * Filled by copying the list given to the constructor, so later changes to the caller's list
     * do not reach this source. getKeySystem returns this list itself, so changes made through it
     * do.
     */
    private final ArrayList<KeySystems> keySystems = new ArrayList<>();
    /**
     * Starts empty and is filled only by Builder.build. getCsaiAds hands out the list itself.
     */
    private final ArrayList<STRCSAIAd> csaiAds = new ArrayList<>();
    /** Widevine のセキュリティレベル (1 または 3)。0 は端末の既定値 */
    private int securityLevel;
    /**
     * The Builder does not copy this, so every rebuilt source starts with false.
     */
    private boolean playbackErrorOccurs;
    /** 最初に与えられた動画 URL (URL を差し替えたソースにも残ります) */
    private String originalUrl;
    /** ライセンス要求に付けるヘッダー */
    private Map<String, String> licenseRequestProperties;
    private String epg;
    private String channel;
    private boolean ssaiTrackingEnabled;
    private String sourceId;
    private String playbackPolicy;
    private String program;
    private STRMetrics metrics;
    private String mediaId;
    private String mediaProjectId;
    private String mediaRefId;
    private String mediaType;
    private String mediaName;

    /**
     * Uses an empty key-system list, so getDrmType and getLicenseUrl return null and isDrm returns
     * false.
     */
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod) {
        this(videoUrl, null, deliveryMethod, Collections.emptyList());
    }

    /**
     * Wraps the single license URL and DRM type in one KeySystems entry.
     */
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
        this(videoUrl, null, deliveryMethod, Collections.singletonList(new KeySystems(licenseUrl, drmType)));
    }

    public STRSource(String videoUrl, String cdn, DeliveryMethod deliveryMethod, List<KeySystems> keySystems) {
        this.videoUrl = videoUrl;
        this.originalUrl = videoUrl;
        this.cdn = cdn;
        this.deliveryMethod = deliveryMethod;
        // A null list is treated like an empty one.
        if (keySystems != null) {
            this.keySystems.addAll(keySystems);
        }
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /**
     * エラー状態を消した同じ内容のソースを作ります。
     */
    public STRSource refreshBuild() {
        // The copy takes the current videoUrl, including any query already appended. It also gets
        // its own csaiAds list holding the same ad objects.
        return buildUpon().build();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 動画 URL のクエリに、エンコード済みのクエリ (SSAI セッションなど) を付け足します。
     */
    public void appendQueryParameter(String encodedQuery) {
        // Null or empty input leaves the URL unchanged.
        if (encodedQuery == null || encodedQuery.isEmpty()) {
            return;
        }
        android.net.Uri uri = android.net.Uri.parse(videoUrl);
        String query = uri.getEncodedQuery();
        // Joins with & when a query is already there; otherwise the new text becomes the whole
        // query. For example, v.m3u8?a=1 plus b=2 gives v.m3u8?a=1&b=2, and v.m3u8 gives
        // v.m3u8?b=2. Only videoUrl changes, never originalUrl, and calling twice with the same
        // text appends it twice.
        videoUrl = uri.buildUpon().encodedQuery(query == null || query.isEmpty() ? encodedQuery : query + "&" + encodedQuery)
                .build().toString();
    }

    public String getCdn() {
        return cdn;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public ArrayList<KeySystems> getKeySystem() {
        // Returns the internal list, not a copy.
        return keySystems;
    }

    /**
     * 最初の DRM 情報の種類。DRM がなければ null
     */
    public DrmType getDrmType() {
        // Only the first entry is read. Any later entries are ignored here and in getLicenseUrl.
        return keySystems.isEmpty() ? null : keySystems.get(0).getDrmType();
    }

    public String getLicenseUrl() {
        return keySystems.isEmpty() ? null : keySystems.get(0).getLicenseUrl();
    }

    public List<STRCSAIAd> getCsaiAds() {
        return csaiAds;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * DRM 情報の種類があるかどうか
     */
    public boolean isDrm() {
        // Depends only on the first key system's DRM type; the license URL plays no part.
        return getDrmType() != null;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public Map<String, String> getLicenseRequestProperties() {
        return licenseRequestProperties;
    }

    public String getEpg() {
        return epg;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isSsaiTrackingEnabled() {
        return ssaiTrackingEnabled;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPlaybackPolicy() {
        return playbackPolicy;
    }

    public String getProgram() {
        return program;
    }

    /** 再生モニタリングの設定。なければモニタリングしません */
    public STRMetrics getMetrics() {
        return metrics;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaProjectId() {
        return mediaProjectId;
    }

    public String getMediaRefId() {
        return mediaRefId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaName() {
        return mediaName;
    }

    /**
     * Playback API のソースとメディアの項目 (ソース ID、再生ポリシー、番組、モニタリング設定、メディアの ID・名前・種類) を持たせます。
     */
    public void setApiFields(String sourceId, String playbackPolicy, String program, STRMetrics metrics,
                             String mediaId, String mediaProjectId, String mediaRefId, String mediaType, String mediaName) {
        // Overwrites all nine fields on every call, so passing null for a value clears it.
        this.sourceId = sourceId;
        this.playbackPolicy = playbackPolicy;
        this.program = program;
        this.metrics = metrics;
        this.mediaId = mediaId;
        this.mediaProjectId = mediaProjectId;
        this.mediaRefId = mediaRefId;
        this.mediaType = mediaType;
        this.mediaName = mediaName;
    }

    public boolean isPlaybackErrorOccurs() {
        return playbackErrorOccurs;
    }

    public void setPlaybackErrorOccurs(boolean playbackErrorOccurs) {
        this.playbackErrorOccurs = playbackErrorOccurs;
    }

    @Override
    public String toString() {
        return "STRSource{" + deliveryMethod + ", " + videoUrl + ", cdn=" + cdn + '}';
    }

    /**
     * Keeps a reference to the source it was made from and reads that source's fields only in
     * build. Changes made to the source between buildUpon and build therefore appear in the
     * result.
     */
    public static class Builder {
        private final STRSource source;
        private List<STRCSAIAd> csaiAds;
        private String videoUrl;

        Builder(STRSource source) {
            this.source = source;
            // Defaults to the source's own ad list. build copies the entries into the new source's
            // list, so the two lists are separate but hold the same ads.
            this.csaiAds = source.csaiAds;
            this.videoUrl = source.videoUrl;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder csaiAds(List<STRCSAIAd> csaiAds) {
            this.csaiAds = csaiAds;
            return this;
        }

        public STRSource build() {
            // The full constructor sets originalUrl to the possibly overridden videoUrl. The line
            // further down puts back the source's originalUrl.
            STRSource result = new STRSource(videoUrl, source.cdn, source.deliveryMethod, source.keySystems);
            // If csaiAds(null) was called, the new source has no ads.
            if (csaiAds != null) {
                result.csaiAds.addAll(csaiAds);
            }
            result.securityLevel = source.securityLevel;
            result.originalUrl = source.originalUrl;
            // The header map is shared between the two sources, not copied.
            result.licenseRequestProperties = source.licenseRequestProperties;
            result.epg = source.epg;
            result.channel = source.channel;
            result.ssaiTrackingEnabled = source.ssaiTrackingEnabled;
            result.setApiFields(source.sourceId, source.playbackPolicy, source.program, source.metrics,
                    source.mediaId, source.mediaProjectId, source.mediaRefId, source.mediaType, source.mediaName);
            return result;
        }
    }
}
