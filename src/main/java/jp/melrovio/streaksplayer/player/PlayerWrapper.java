package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.streaks_api.EPGChecker;

/**
 * The end thresholds below are measured back from the end position. For content lasting 60000 ms,
 * the 1000 ms end threshold falls at 59000 ms and the 5000 ms reset threshold at 55000 ms.
 * getCurrentPositionAsUtc overrides EPGChecker.VideoPlayer. getCurrentPositionAsUTC differs only
 * in case and is a separate method, so implementers must provide both.
 */
public interface PlayerWrapper extends EPGChecker.VideoPlayer {
    String TAG = "PlayerWrapper";

    /**
     * 再生終了と判定する、終了位置からの閾値 (ミリ秒)
     */
    long THRESHOLD_END_OF_CONTENT_MS = 1000L;

    /**
     * 再生完了情報をリセットしてよいかの判定に使う、終了位置からの閾値 (ミリ秒)
     */
    long THRESHOLD_RESET_END_OF_CONTENT_MS = 5000L;

    /** @see ExoPlayer#setPlayWhenReady(boolean) */
    void setPlayWhenReady(boolean ready);

    /** @see ExoPlayer#getPlayWhenReady() */
    boolean getPlayWhenReady();

    /**
     * SurfaceView を設定する
     */
    void setSurfaceView();

    /**
     * SurfaceView の設定を解除する
     */
    void setSurfaceViewClear();

    /**
     * 新しいビューに切り替える
     */
    void updatePlayerView(View view, Surface surface);

    /**
     * 新しいビューに切り替える
     */
    void setVideoView(ExoPlayer player, View view, Surface surface);

    /** MediaSource と開始位置を設定する */
    void setMediaSource(MediaSource mediaSource, long positionMs);

    /** @see ExoPlayer#prepare() */
    void prepare();

    /** @see ExoPlayer#seekTo(long) */
    void seekTo(long positionMs);

    /** @see ExoPlayer#seekToDefaultPosition() */
    void seekToDefaultPosition();

    /**
     * 指定した UTC の再生位置までシークする
     *
     * @param utc UTC
     *
     * @see ExoPlayer#seekTo(long)
     */
    boolean seekToUtc(long utc);

    /** Player の音量を変更する */
    void setVolume(float volume);

    /**
     * ライブ配信かどうか
     * @return true: ライブ配信 false: VOD
     */
    boolean isLive();

    /** @see ExoPlayer#getDuration() */
    long getDuration();

    /**
     * 再生位置。(ミリ秒）
     *
     * @see #getContentPosition()
     */
    long getCurrentPosition();

    /**
     * コンテンツの再生位置 (ミリ秒)
     */
    long getContentPosition();

    /**
     * 再生中かどうか
     * @return 再生中かどうか
     */
    boolean isPlaying();

    /**
     * Player が Ad 再生中かどうか
     * @return Ad 再生中かどうか
     */
    boolean isPlayingAd();

    /** 指定したインデックスのレンダラー種別を返す */
    int getRendererType(int trackIndex);

    /** プレーヤーを解放する */
    void release();

    /** {@link ExoPlayer} */
    ExoPlayer getVideoPlayer();

    /** {@link DefaultTrackSelector} */
    DefaultTrackSelector getTrackSelector();

    /**
     * setRate
     *
     * @param rate 再生速度
     */
    void setRate(float rate);
    /**
     * getRate
     *
     * @return rate 再生速度
     */
    float getRate();

    /**
     * setPitch
     *
     * @param pitch 音程
     */
    void setPitch(float pitch);
    /**
     * getPitch
     *
     * @return 音程
     */
    float getPitch();

    /**
     * Timeline が終了しているかどうか判定する
     *
     * @param timeline {@link r0}
     * @param period {@link r0.b}
     * @return Timeline が終了しているかどうか
     */
    boolean isContentComplete(Timeline timeline, Timeline.Period period);

    /**
     * Timeline が終了情報をリセットしてよいかどうか
     *
     * @param timeline {@link r0}
     * @param period {@link r0.b}
     * @return Timeline の終了情報をリセットしてよいかどうか
     */
    boolean canResetCompleteFlag(Timeline timeline, Timeline.Period period);

    /**
     * UTC を再生位置に変換する
     *
     * @param windowUtcMs タイムスタンプ
     * @param timeline Timeline
     * @param window Window
     * @return 再生位置
     */
    long convertUtcToPosition(long windowUtcMs, Timeline timeline, Timeline.Window window);

    /**
     * 現在の再生時間の UTC を返します。
     * @return UTC の unixTimeTick
     */
    @Override
    long getCurrentPositionAsUtc();

    /**
     * 現在の再生時間の UTC を返します。
     * @return UTC の unixTimeTick
     */
    long getCurrentPositionAsUTC();

    /**
     * 引数の rendererIndex に関する rendererCapabilities でサポートされているコンテントタイプのリストを返します。
     */
    List<String> getSupportedContentTypes(int... rendererIndices);

    /**
     * 現在の TrackGroupArray を返します。
     */
    STRTrackGroupArray getCurrentTrackGroupArray();
}
