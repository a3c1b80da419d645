package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;

/**
 * Player 用パラメータをインスタンス化する
 */
public class PlayerParams {
    /** 広告なし */
    public final static int AD_NO_USE = 0;
    /** IMA SDK 使用 */
    public final static int AD_LIBRARY_TYPE_IMA_SDK = 1;
    /** 自社実装(マルチパス広告用) */
    public final static int AD_LIBRARY_TYPE_CUSTOM_MULTI = 3;
    /**
     * 自社実装(DVR広告用)
     */
    public final static int AD_LIBRARY_TYPE_DVR = 4;
    /** SSAI */
    public final static int AD_LIBRARY_TYPE_SSAI = 5;


    /**
     * Value 2 is not among the accepted types, so the constants are not contiguous.
     */
    @IntDef({AD_NO_USE, AD_LIBRARY_TYPE_IMA_SDK, AD_LIBRARY_TYPE_CUSTOM_MULTI, AD_LIBRARY_TYPE_DVR, AD_LIBRARY_TYPE_SSAI})
    public @interface AD_LIBRARY_TYPE {}

    /**
     * These defaults are static and not final. Changing them affects only PlayerParams created
     * afterwards, because the constructor copies them.
     */
    static int DEFAULT_RETRY_COUNT = 3;
    static long DEFAULT_RETRY_DELAY_MS = 3000L;

    /** デフォルトのバッファリング状態にとどまれる最大時間 */
    static long DEFAULT_BUFFERING_TIMEOUT_MS = 30000L;

    /** minBufferMs */
    int minBufferMs;
    /** maxBufferMs */
    int maxBufferMs;
    /** bufferForPlaybackMs */
    int bufferForPlaybackMs;
    /** bufferForPlaybackAfterRebufferMs */
    int bufferForPlaybackAfterRebufferMs;
    /** ビデオの範囲(期待する帯域幅) */
    int maxBitrate;
    /** ビデオの範囲(期待する帯域幅の最小) */
    int minVideoBitrate;
    /** ビデオの範囲(最大 width) */
    int maxVideoWidth;
    /** ビデオの範囲(最大 height) */
    int maxVideoHeight;
    /** ビデオの範囲(最小 width) */
    int minVideoWidth;
    /** ビデオの範囲(最小 height) */
    int minVideoHeight;
    /** Tunneling が有効かどうか */
    boolean tunnelModeEnabled;
    /** MediaCodec の非同期キューイングを強制的に有効にするかどうか */
    boolean forceEnableMediaCodecAsynchronousQueueing;
    /** 優先的に使用する字幕・吹き替えの言語 */
    String preferredTextLanguage;
    /** 優先的に使用する音声の言語 */
    String preferredAudioLanguage;
    /**
     * 音声の期待最大チャンネル数
     */
    int maxAudioChannelCount;
    /**
     * 音声の期待最大ビットレート
     */
    int maxAudioBitrate;
    /** 初期化時に最小のリソースを選択する。 */
    boolean selectInitTrackLower;
    /** 分岐するトラックがない場合でも適応型にする */
    boolean allowNoTrack;
    /** リトライ回数 */
    int retryCount;
    /** リトライ間隔 */
    long retryDelayMs;
    /** TextureView */
    TextureView textureView;
    /** SurfaceView */
    SurfaceView surfaceView;
    /** Surface */
    Surface surface;
    /** SubtitleView */
    STRSubtitleView subtitleView;
    /** setSubtitleForegroundColors */
    Map subtitleForegroundColors;
    /** 字幕背景色設定 */
    Map subtitleBackgroundColors;
    /** 再生速度 */
    float rate;
    /** 音程 */
    float pitch;
    /** ビューポートの幅 */
    int viewportWidth;
    /** ビューポートの高さ */
    int viewportHeight;
    /** ビューポートの縦横比を維持するか */
    boolean viewportKeepAspect;
    /** 音声フォーカス状態が変わる場合に、プレーヤーが一時停止するかどうかを指定します。 */
    boolean pauseWhenDucked;
    /** 許容する音声コーデック */
    List<String> allowedAudioCodecs;
    /**
     * 広告利用種別
     *
     * default : {@link #AD_LIBRARY_TYPE_IMA_SDK}
     */
    int adLibraryType;
    /** 強制的に最高ビットレートで再生するかどうか */
    boolean forceHighestSupportedBitrate;
    /** 強制的に最低ビットレートで再生するかどうか */
    boolean forceLowestBitrate;
    /** デフォルトのバッファリング状態にとどまれる最大時間 */
    long bufferingTimeoutMillis;
    /** AudioFocus 制御を行うかどうか */
    boolean handleAudioFocus;
    /** 優先する音声チャンネル数 (STRPlayBackSession が保持します) */
    int maxPreferredAudioChannelCount;
    /** 音声セッション ID */
    int audioSessionId;
    /** 優先的に使用する字幕の言語 (複数) */
    List<String> preferredTextLanguages = new ArrayList<>();
    /** ビューポートの向きが入れ替わってもよいか */
    boolean viewportOrientationMaySwap;
    /** 映像で MIME タイプの異なるトラック間の適応を許すか */
    boolean mixedMimeAdaptiveness;
    /** 音声で MIME タイプの異なるトラック間の適応を許すか */
    boolean allowMixedMimeTypes;
    /** 音声オフロードを使うか */
    boolean offloadEnabled;
    /** トラック切り替えを止めるか */
    boolean trackSwitchingDisabled;
    /** デコーダーの初期化失敗時に次のデコーダーを試すか */
    boolean decoderFallbackEnabled;
    /** ヘッドホンが外れたときに一時停止するか */
    boolean handleAudioBecomingNoisy;

    /**
     * Fields not set here keep Java defaults: buffer sizes, bitrate and size limits, channel
     * count, bitrate caps and viewport size start at 0, tunneling, pauseWhenDucked and
     * selectInitTrackLower at false, and languages, views, surface and color maps at null.
     */
    public PlayerParams() {
        // 30000 ms, so a 30 second limit unless bufferingTimeoutMillis(long) overrides it.
        bufferingTimeoutMillis = DEFAULT_BUFFERING_TIMEOUT_MS;
        // Starts as an empty list rather than null, so readers can iterate it without a null check
        // until allowAudioCodecs replaces it.
        allowedAudioCodecs = new ArrayList<>();
        forceHighestSupportedBitrate = false;
        forceLowestBitrate = false;
        allowNoTrack = false;
        viewportKeepAspect = true;
        rate = 1.0f;
        pitch = 1.0f;
        retryCount = DEFAULT_RETRY_COUNT;
        retryDelayMs = DEFAULT_RETRY_DELAY_MS;
        handleAudioFocus = true;
        forceEnableMediaCodecAsynchronousQueueing = false;
        adLibraryType = AD_LIBRARY_TYPE_IMA_SDK;
    }

    /**
     * 利用する広告ライブラリの種別
     *
     * @param type {@link #AD_NO_USE} or {@link #AD_LIBRARY_TYPE_IMA_SDK} or {@link #AD_LIBRARY_TYPE_CUSTOM_MULTI} or {@link #AD_LIBRARY_TYPE_DVR} or {@link #AD_LIBRARY_TYPE_SSAI}
     * @see #adLibraryType
     */
    public PlayerParams adLibraryType(@AD_LIBRARY_TYPE int type) {
        this.adLibraryType = type;

        return this;
    }

    /**
     * 許可する音声コーデック
     *
     * @param codecs 許可する音声コーデック
     * @see #allowedAudioCodecs
     */
    public PlayerParams allowAudioCodecs(@NonNull List<String> codecs) {
        // The caller's list is stored without copying, so later changes to it are seen here. It is
        // annotated non-null but not checked, so passing null replaces the empty default with
        // null.
        this.allowedAudioCodecs = codecs;

        return this;
    }

    /**
     * 適応可能なトラックがない場合でも適応型にするかどうか
     *
     * @param allow 適応可能なトラックがない場合でも適応型にするかどうか
     * @see #allowNoTrack
     */
    public PlayerParams allowNoTrack(boolean allow) {
        this.allowNoTrack = allow;

        return this;
    }

    /**
     * バッファリングからの回復に必要なデータ量
     *
     * @param millis ミリ秒
     * @see #bufferForPlaybackAfterRebufferMs
     */
    public PlayerParams bufferForPlaybackAfterRebufferMs(int millis) {
        this.bufferForPlaybackAfterRebufferMs = millis;

        return this;
    }

    /**
     * 再生可能とみなすバッファリング量
     *
     * @param millis ミリ秒
     * @see #bufferForPlaybackMs
     */
    public PlayerParams bufferForPlaybackMs(int millis) {
        this.bufferForPlaybackMs = millis;

        return this;
    }

    /**
     * バッファリング状態にとどまれる最大時間
     *
     * @param millis バッファリング状態にとどまれる最大時間 (ミリ秒)
     * @see #bufferingTimeoutMillis
     */
    public PlayerParams bufferingTimeoutMillis(long millis) {
        this.bufferingTimeoutMillis = millis;

        return this;
    }

    /**
     * MediaCodec の非同期キューイングを強制的に有効にするかどうか
     *
     * @param enabled 有効にするかどうか
     * @see  #forceEnableMediaCodecAsynchronousQueueing
     */
    public PlayerParams forceEnableMediaCodecAsynchronousQueueing(boolean enabled) {
        this.forceEnableMediaCodecAsynchronousQueueing = enabled;

        return this;
    }

    /**
     * 強制的に最高ビットレートで再生するかどうか
     *
     * @param force 強制的に最高ビットレートで再生するかどうか
     * @see #forceHighestSupportedBitrate
     */
    public PlayerParams forceHighestSupportedBitrate(boolean force) {
        // forceHighestSupportedBitrate and forceLowestBitrate can both be true at once. Nothing
        // here makes them exclusive.
        this.forceHighestSupportedBitrate = force;

        return this;
    }

    /**
     * 強制的に最低ビットレートで再生するかどうか
     *
     * @param force 強制的に最低ビットレートで再生するかどうか
     * @see #forceLowestBitrate
     */
    public PlayerParams forceLowestBitrate(boolean force) {
        this.forceLowestBitrate = force;

        return this;
    }

    /**
     * AudioFocus 制御を行うかどうか
     *
     * @param enabled AudioFocus 制御を行うかどうか
     * @see #handleAudioFocus
     */
    public PlayerParams handleAudioFocus(boolean enabled) {
        this.handleAudioFocus = enabled;

        return this;
    }

    /**
     * 初期化時に最小のリソースを選択するかどうか
     *
     * @param selectInitTrackLower 初期化時に最小のリソースを選択するかどうか
     * @see #selectInitTrackLower
     */
    public PlayerParams isSelectInitTrackLower(boolean selectInitTrackLower) {
        this.selectInitTrackLower = selectInitTrackLower;

        return this;
    }

    /**
     * Tunneling が有効かどうか
     *
     * @param tunnelModeEnabled Tunneling が有効かどうか
     * @see #tunnelModeEnabled
     */
    public PlayerParams isTunnelModeEnabled(boolean tunnelModeEnabled) {
        this.tunnelModeEnabled = tunnelModeEnabled;

        return this;
    }

    /**
     * 期待する音声の最大ビットレート
     *
     * @param maxAudioBitrate 音声の最大ビットレート
     * @see #maxAudioBitrate
     */
    public PlayerParams maxAudioBitrate(int maxAudioBitrate) {
        this.maxAudioBitrate = maxAudioBitrate;

        return this;
    }

    /**
     * 期待する音声の最大チャンネル数
     *
     * @param maxAudioChannelCount 期待する音声の最大チャンネル数
     * @see #maxAudioChannelCount
     */
    public PlayerParams maxAudioChannelCount(int maxAudioChannelCount) {
        this.maxAudioChannelCount = maxAudioChannelCount;

        return this;
    }

    /**
     * 期待する帯域幅
     *
     * @param bps ビットレート (bps)
     * @see #maxBitrate
     */
    public PlayerParams maxBitrate(int bps) {
        this.maxBitrate = bps;

        return this;
    }

    /**
     * バッファリングできるデータ量
     *
     * @param millis ミリ秒
     * @see #maxBufferMs
     */
    public PlayerParams maxBufferMs(int millis) {
        // The value is stored as given, with no range check. Nothing here orders it against
        // minBufferMs, bufferForPlaybackMs or bufferForPlaybackAfterRebufferMs.
        this.maxBufferMs = millis;

        return this;
    }

    /**
     * 期待するビデオの範囲
     *
     * @param maxWidth 幅
     * @param maxHeight 高さ
     * @see #maxVideoWidth
     * @see #maxVideoHeight
     */
    public PlayerParams maxVideoSize(int maxWidth, int maxHeight) {
        // Width and height are always set together, so changing one means passing both.
        this.maxVideoWidth = maxWidth;
        this.maxVideoHeight = maxHeight;

        return this;
    }

    /**
     * バッファリングするデータ量
     *
     * @param millis ミリ秒
     * @see #minBufferMs
     */
    public PlayerParams minBufferMs(int millis) {
        this.minBufferMs = millis;

        return this;
    }

    /**
     * 期待する帯域幅の最小
     *
     * @param bps ビットレート (bps)
     * @see #minVideoBitrate
     */
    public PlayerParams minVideoBitrate(int bps) {
        this.minVideoBitrate = bps;

        return this;
    }

    /**
     * 期待するビデオの最低範囲
     *
     * @param minWidth 幅
     * @param minHeight 高さ
     * @see #minVideoWidth
     * @see #minVideoHeight
     */
    public PlayerParams minVideoSize(int minWidth, int minHeight) {
        // Not compared with maxVideoSize. A minimum above the maximum is stored as given.
        this.minVideoWidth = minWidth;
        this.minVideoHeight = minHeight;

        return this;
    }

    /**
     * 音程を設定する<br/>
     * Default 値は 1.0<br/>
     *
     * @param pitch 音程
     * @see #pitch
     */
    public PlayerParams pitch(float pitch) {
        this.pitch = pitch;

        return this;
    }

    /**
     * 音声の優先言語
     *
     * @param audioLanguage 優先言語
     * @see #preferredAudioLanguage
     */
    public PlayerParams preferredAudioLanguage(String audioLanguage) {
        this.preferredAudioLanguage = audioLanguage;

        return this;
    }

    /**
     * 字幕・吹き替え優先言語指定
     *
     * @param textLanguage 優先言語
     * @see #preferredTextLanguage
     */
    public PlayerParams preferredTextLanguage(String textLanguage) {
        this.preferredTextLanguage = textLanguage;

        return this;
    }

    /**
     * 再生速度を設定する<br/>
     * Default 値は 1.0<br/>
     *
     * @param rate 再生速度
     * @see #rate
     */
    public PlayerParams rate(float rate) {
        this.rate = rate;

        return this;
    }

    /**
     * リトライ回数
     *
     * @param retryCount リトライ回数
     * @param retryDelayMs リトライ間隔
     * @see #retryCount
     * @see #retryDelayMs
     */
    public PlayerParams retrySetting(int retryCount, long retryDelayMs) {
        // Count and delay are always replaced together. The defaults are 3 retries and 3000 ms.
        this.retryCount = retryCount;
        this.retryDelayMs = retryDelayMs;

        return this;
    }

    /**
     * 字幕背景色設定指定
     *
     * @param config 字幕背景色設定指定
     * @see #subtitleBackgroundColors
     */
    public PlayerParams subtitleBackgroundColorsConfig(Map<String, Integer> config) {
        // The map is stored without copying. The field is a raw Map, so the String-to-Integer
        // typing is enforced only by this setter.
        this.subtitleBackgroundColors = config;

        return this;
    }

    /**
     * 字幕文字色設定
     *
     * @param config 字幕文字色設定
     * @see #subtitleForegroundColors
     */
    public PlayerParams subtitleForegroundColorsConfig(Map<String, Integer> config) {
        this.subtitleForegroundColors = config;

        return this;
    }

    /**
     * {@link STRSubtitleView} を内部処理に利用する<br/>
     *
     * @param subtitleView {@link STRSubtitleView}
     * @see #subtitleView
     */
    public PlayerParams subtitleView(STRSubtitleView subtitleView) {
        this.subtitleView = subtitleView;

        return this;
    }

    /**
     * 映像を描画する Surface を設定する<br/>
     *
     * @param surface Surface
     * @see #surface
     */
    public PlayerParams surface(Surface surface) {
        // Each render target has its own field. Setting one of surface, surfaceView or textureView
        // leaves the other two as they were.
        this.surface = surface;

        return this;
    }

    /**
     * {@link SurfaceView} を内部処理に利用する<br/>
     *
     * @param surfaceView {@link SurfaceView}
     * @see #surfaceView
     */
    public PlayerParams surfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        return this;
    }

    /**
     * {@link TextureView} を内部処理に利用する<br/>
     *
     * @param textureView {@link TextureView}
     * @see #textureView
     */
    public PlayerParams textureView(TextureView textureView) {
        this.textureView = textureView;

        return this;
    }

    /**
     * ビューポートサイズの設定
     *
     * @param width 幅
     * @param height 高さ
     * @param keepAspect アスペクトを維持するか
     * @see #viewportWidth
     * @see #viewportHeight
     * @see #viewportKeepAspect
     */
    public PlayerParams viewportSize(int width, int height, boolean keepAspect) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        // keepAspect is a required argument, so changing the size also overwrites the default of
        // true.
        this.viewportKeepAspect = keepAspect;

        return this;
    }

    /**
     * 音声フォーカス状態が変わる場合に、プレーヤーが一時停止するかどうかを指定します。<br/>
     *
     * @param pauseWhenDucked 一時停止するかどうか
     * @see #pauseWhenDucked
     */
    public PlayerParams willPauseWhenDucked(boolean pauseWhenDucked) {
        this.pauseWhenDucked = pauseWhenDucked;

        return this;
    }
}
