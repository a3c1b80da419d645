package jp.melrovio.streaksplayer.streaks_api.callbacks;

import java.util.List;

import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail;

/**
 * 各配信系APIおよびトラック情報の取得に使用するコールバックインタフェース
 */
public interface StreaksApiCallback {
    /**
     * モデルの取得結果を受け取ります。
     *
     * @param model 取得結果としてのモデル
     */
    @Deprecated
    void onGetModel(String model);

    /**
     * 非同期実行中に発生した例外を受け取ります。
     *
     * @param e 発生した例外
     */
    void onGetModelFailed(final Exception e);

    /**
     * リスト型APIのコールバックインタフェース
     */
    interface ListCallback extends StreaksApiCallback {
        /**
         * リスト型APIの取得結果を受け取ります。
         */
        void onGetList(List results);
    }

    /**
     * EPGsApiのコールバックインタフェース。
     */
    interface EPGCallback extends StreaksApiCallback {
        /**
         * モデル更新時コールバック。
         *
         * @param model 更新されたモデル。
         */
        void onModelUpdated(STREPG model);

        /**
         * 番組変更時コールバック。
         *
         * @param event 変更されたイベント
         * @param <T>   STREPGEventのサブクラス型
         */
        <T extends STREPGEvent> void onProgramChanged(T event);

        /**
         * 番組進捗更新時コールバック。
         *
         * @param event 進捗が更新されたイベント
         * @param <T>   STREPGEventのサブクラス型
         */
        <T extends STREPGEvent> void onProgramUpdated(T event);
    }

    /**
     * Playback APIの各項目を取得するコールバックインタフェース
     */
    interface PlaybackApiCallback extends StreaksApiCallback {
        /**
         * モデルの取得結果を受け取ります。
         *
         * @param model 取得結果としてのモデル
         */
        void onGetMedia(STRMedia model);
    }

    /**
     * LiveInfo APIの各項目を取得するコールバックインタフェース
     */
    interface LiveInfoCallback extends StreaksApiCallback {
        /**
         * モデルの取得結果を受け取ります。
         *
         * @param model 取得結果としてのモデル
         */
        void onGetInfo(STRLiveInfo model);
    }

    /**
     * トラック情報の各項目を取得するコールバックインタフェース
     */
    interface TracksCallback extends StreaksApiCallback {
        /**
         * サムネイルの取得/更新結果を受け取ります。
         *
         * @param thumbnail 取得したサムネイル
         */
        void onThumbnailUpdated(STRThumbnail thumbnail);
    }
}
