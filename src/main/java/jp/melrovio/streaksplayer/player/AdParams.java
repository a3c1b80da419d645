/*
 * Ad-playback settings held as package-visible fields that the ad players read. Only skipPreRoll
 * is a public setter, and it returns this so calls can be chained. Unset fields stay zero, false
 * or null, except for the few given explicit defaults.
 */
package jp.melrovio.streaksplayer.player;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import jp.melrovio.streaksplayer.model.STRCSAIAd;

/**
 * 広告再生の設定。プレーヤー種別 ({@link PlayerParams#adLibraryType}) ごとの広告プレーヤーが読みます。
 */
public class AdParams {
    // IMA (player type 1)
    /** VAST/VMAP の広告タグ URL */
    String adTagUrl;
    /** 広告 UI を重ねる View */
    AdViewProvider adViewProvider;
    /** IMA SDK の言語 */
    String language;
    List<String> adMediaMimeTypes;
    boolean continuousPlayback;
    /**
     * Starts at -1 rather than the zero default, like vastLoadTimeoutMs, maxMediaBitrate and
     * bitrateKbps.
     */
    long adPreloadTimeoutMs = -1L;
    int vastLoadTimeoutMs = -1;
    int maxMediaBitrate = -1;
    boolean debugModeEnabled;
    /** 広告動画の読み込みタイムアウト(秒) */
    int loadVideoTimeout;
    Set<UiElement> adUiElements;
    Collection<CompanionAdSlot> companionSlots;

    // Composite players (types 3, 4, 5)
    /** 広告タグ URL (CSAI より優先) */
    String url;
    List<STRCSAIAd> csaiAds;
    /** DVR の広告 */
    List<STRCSAIAd> ads;
    boolean live;
    boolean postRoll;
    boolean skipCsai;
    boolean skipPreRoll;
    boolean preRollDisabled;
    int startGroup;
    /** 広告を取得する、ブレーク前の秒数 */
    float startWindow;
    /** ブレーク後も広告を取得する秒数 */
    float endWindow;
    /** DVR: ブレーク開始前に広告を取得する時間 */
    long prefetchMs = 4000L;
    boolean ignoreLiveEdgeCue;
    boolean disableStartPositionCheck;
    boolean releaseAfterPostRoll;
    boolean adEventNotificationEnabled;
    int loadVideoTimeoutMs;
    int bitrateKbps = -1;
    /**
     * Defaults to true, unlike the other flags here, which start false.
     */
    boolean focusSkipButtonWhenAvailable = true;
    /** 広告を再生してよい位置 (ms) か。null はすべての位置 */
    @Nullable
    Predicate<Long> adPositionFilter;
    int preRollVastLoadTimeoutMs;
    int midRollVastLoadTimeoutMs;
    int postRollVastLoadTimeoutMs;
    /** SSAI セッション API のベース URL */
    String ssaiParams;

    /**
     * プリロールを飛ばすかどうか
     */
    public AdParams skipPreRoll(boolean skip) {
        // Stores the flag on this same instance and returns it, so the call can sit in a chain.
        this.skipPreRoll = skip;
        return this;
    }

    Collection<CompanionAdSlot> getCompanionAdSlots() {
        // A null companionSlots gives a new empty list on each call, so callers never get null.
        // Items added to that list are not stored back into this object.
        return companionSlots != null ? companionSlots : new ArrayList<>();
    }
}
