/*
 * Sets the stored default for the advanced mode. Builds flagged by the Utils build check get true
 * at once. Other builds fetch the supported-model list on an io thread and store whether this
 * device's model is on it. A failed fetch is only logged, so the previously stored default stays.
 */
package jp.obnovio.android.manager;

import android.os.Build;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.api.AdvancedModeSupportedModels;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * アドバンスドモードの初期値設定を行うクラス
 */
public final class AdvancedModeChecker {
    private static final String TAG = "AdvancedModeChecker";

    /**
     * アドバンスドモードチェック
     */
    public static void check() {
        Log.i(TAG, "[アドバンストモード情報チェック] check()");
        Single<AdvancedModeSupportedModels> supportModels = Api.getAdvancedModeSupportedModels();
        // These builds skip the server check and always get the default turned on.
        if (Utils.isFireTvBuild()) {
            // 対象ビルドでは常に有効とする
            PreferenceUtil.setCompressModeDefault(Application.getAppContext(), true);
            return;
        }
        // Both stages run on io threads, so the preference write happens off the main thread. The
        // error consumer is needed, because without it RxJava sends the failure to its global
        // error handler.
        supportModels.subscribeOn(Schedulers.io())
            .doOnSuccess(AdvancedModeChecker::logModelsLoaded)
            .doOnError(AdvancedModeChecker::logModelsError)
            .observeOn(Schedulers.io())
            .subscribe(
                AdvancedModeChecker::applySupportResult,
                AdvancedModeChecker::onCheckError
            );
    }

    /**
     * モデル情報取得成功時に呼び出されるコールバック
     * @param supportedModels サーバから取得した対応機種リスト
     */
    private static void logModelsLoaded(AdvancedModeSupportedModels supportedModels) {
        Log.trace(TAG, "[アドバンストモード情報チェック] モデル情報取得成功 : " + supportedModels);
    }

    /**
     * モデル情報取得失敗時に呼び出されるコールバック
     * @param error 発生した例外
     */
    private static void logModelsError(Throwable error) {
        Log.d(TAG, "[アドバンストモード情報チェック] モデル情報取得失敗 e:" + error);
    }

    /**
     * サーバから受け取った情報を元に、アドバンスドモードの有効/無効を設定する。
     * @param supportedModels サーバから取得した対応機種リスト
     */
    private static void applySupportResult(AdvancedModeSupportedModels supportedModels) {
        // Matching uses Build.MODEL, the device model string that the system reports.
        final boolean isSupported = supportedModels.isSupported(Build.MODEL);
        Log.trace(TAG, "isSupported:" + isSupported);
        PreferenceUtil.setCompressModeDefault(Application.getAppContext(), isSupported);
    }

    /**
     * モデル情報取得失敗時に呼び出されるコールバック
     * @param error 発生した例外
     */
    private static void onCheckError(Throwable error) {
        // 何もしない　失敗時は現状を保つ
    }
}
