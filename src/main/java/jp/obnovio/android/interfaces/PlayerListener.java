package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.utils.RotateManager;

/*
 * プレイヤーのステートを他の View やフラグメントに通知
 */
public interface PlayerListener {
    /**
     * 再生開始
     */
    void onPlayStarted();

    /*------------------------------
     * 再生状態を表すイベント
     ------------------------------*/

    /**
     * 再生再開時に通知される。
     */
    void onPlayerResumed();

    /**
     * 一時停止時に通知される。
     */
    void onPlayerPaused();

    /**
     * 停止時に通知される。
     */
    void onPlayerStopped();

    /**
     * スキップ時に通知される。
     */
    void onPlayerSkip();

    /**
     * seek時に通知される。
     */
    void onSeekPosition(int position);

    /**
     * バッファリング開始時に通知される。
     */
    void onBufferingStart();

    /**
     * バッファリング終了時に通知される。
     */
    void onBufferingEnd();

    /**
     * 再生が完了した場合に通知される
     */
    void onPlayerCompleted();

    /**
     * 再生時に発生したエラーの通知
     */
    void onPlayerError();

    /*------------------------------
     * 再生準備系のメッセージ
     ------------------------------*/

    /**
     * 初期化時に通知される
     */
    void onPlayerCreated();

    /**
     * 再生準備完了時に通知される
     */
    void onPlayerReady();

    /**
     * 破棄された場合に呼ばれる
     */
    void onPlayerRelease();


    /*------------------------------
     * その他の通知
     ------------------------------*/

    /**
     * ミュートが変更された時に通知される
     */
    void onMuteChanged(boolean isMute);

    /**
     * ボリュームが変更された時に通知される
     */
    void onVolumeChanged(int volume);

    /**
     * サムネイル表示とフルスクリーン表示の切替時に呼び出される
     *
     * @param isFullscreen       フルスクリーンへ移行する場合はtrue
     * @param isRequestChangeLayout Activity側にorientationの変更をリクエストする場合はtrue
     */
    void onFullscreenChanged(boolean isFullscreen, boolean isRequestChangeLayout);

    /**
     * プログレス変更時の通知
     *
     * @param progress プログレス
     * @param fromUser ユーザの操作による更新の場合 true
     */
    void onProgressUpdate(int progress, boolean fromUser);

    /**
     * ピクチャーインピクチャーモードが変更されたときに通知される
     */
    void onPipModeChanged(boolean isPipMode);

    /**
     * メディア再生アイテム選択時の通知
     * @param media 再生するメディア
     * @param eventTrackingParams EventTracker に送信する遷移元情報のインスタンス
     */
    void onMediaSelected(Media media, EventTrackingParams eventTrackingParams);

    /**
     * コントローラー表示されたとき
     */
    void onControlsShown();

    /**
     * コントローラー非表示されたとき
     */
    void onControlsHidden();

    /**
     * 画面の向き変更時に通知される
     * @param orientation 変更後画面向き
     * @param isRequestChangeLayout Activity側のorientation変更をリクエストする場合はtrue
     */
    void onOrientationChanged(RotateManager.Orientation orientation, boolean isRequestChangeLayout);

    /**
     * リニアチャンネル変更通知
     */
    void onChannelChanged(LinearChannel channel);

    /**
     * キャスト状態変更通知
     * @param isStarted キャスト開始時true
     */
    void onCastStateChanged(boolean isStarted);

    // phoneplayer: the embedded player's controls and states that a host may follow.
    default void onSkipNext() { }

    default void onSkipPrevious() { }

    default void onCloseClicked() { }

    default void onInfoClicked() { }

    default void onEpisodeListClicked() { }

    default void onLockChanged(boolean isLocked, boolean isSmallScreen) { }

    default void onStartOverClicked() { }

    default void onDurationChanged(int durationMs) { }

    default void onLoadingChanged(boolean isLoading) { }

    default void onSeekStart() { }
}
