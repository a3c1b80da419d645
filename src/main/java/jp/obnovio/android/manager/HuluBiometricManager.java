/*
 * Shows the system biometric prompt and reports its outcome to a listener the caller supplies.
 * Static methods check whether fingerprint or other biometric sign-in can be used. Only one prompt
 * is kept at a time: authenticate cancels any earlier prompt before building a new one, and
 * cancelAuthentication dismisses and forgets it. The inner callback drops user cancellations,
 * counts failed matches per prompt, and passes success, repeated failure and other errors to the
 * listener.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;

public class HuluBiometricManager {
    private static final String TAG = "HuluBiometricManager";

    /**
     * The active prompt, or null when none has been shown or after cancellation.
     */
    private BiometricPrompt prompt;

    /**
     * 生体認証ダイアログを表示する
     *
     * @param activity ダイアログの文字列を取得するために使用
     * @param listener 生体認証に使用する Listener
     */
    public void authenticate(final FragmentActivity activity, final AuthenticationDialogListener listener) {
        // Cancels an earlier prompt first; the cancel error this raises is filtered out by that
        // prompt's callback.
        cancelAuthentication();

        // The negative button text is required when device-credential fallback is not enabled;
        // build() throws without it.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                                .setTitle(activity.getResources().getString(R.string.fingerprint_dialog_title))
                                                .setDescription(activity.getResources().getString(R.string.fingerprint_dialog_description))
                                                .setNegativeButtonText(activity.getResources().getString(android.R.string.cancel))
                                                .build();

        // A new single-thread executor for each call runs every callback, so listener methods run
        // off the main thread and must post any UI work.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        prompt = new BiometricPrompt(activity, executor, new AuthenticationCallbackImpl(listener));
        prompt.authenticate(promptInfo);
    }

    /**
     * 生体認証ダイアログの表示を終了する
     */
    public void cancelAuthentication() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            prompt = null;
        }
    }

    /**
     * 生体認証が利用可能かを確認する
     *
     * @return 利用可能ならtrue
     */
    public static boolean isBiometricAvailable(Context context) {
        boolean result = false;
        // Only BIOMETRIC_SUCCESS yields true. Missing or unavailable hardware, no enrolled
        // biometrics, any other status and any exception all give false.
        try {
            BiometricManager manager = BiometricManager.from(context);
            int status = manager.canAuthenticate();
            switch (status) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.i(TAG, "[生体認証] 生体認証が利用可能");
                result = true;
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.i(TAG, "[生体認証] 生体認証ハードウェアが利用不可");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                // センサーはあるが、未登録
                Log.i(TAG, "[生体認証] 生体情報が端末に登録されていない");
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.d(TAG, "[生体認証] 生体認証利用可否チェック時エラー : " + e.getMessage());
        }

        return result;
    }

    /**
     * 指紋認証が有効かどうか確認する。
     *
     * @param context 呼び出し元のcontext
     * @return 指紋認証が利用可能は true、それ以外の場合はfalse
     */
    public static boolean isFingerprintAuthenticateEnabled(@Nullable Context context) {
        Log.i(TAG, "[生体認証] isFingerPrintAuthenticateEnabled");
        boolean isEnabled = false;
        // A null context counts as not enabled.
        if (context == null) {
            return isEnabled;
        }

        // 指紋センサーが存在するかどうか
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            Log.i(TAG, "[生体認証] 指紋認証が利用不可");
        } else {
            // Fingerprint hardware is needed but not enough; for example, hardware with nothing
            // enrolled still gives false.
            isEnabled = HuluBiometricManager.isBiometricAvailable(context);
        }
        return isEnabled;
    }

    /**
     * 認証時に発生するイベントを監視するコールバック
     */
    private static class AuthenticationCallbackImpl extends BiometricPrompt.AuthenticationCallback {
        private final AuthenticationDialogListener listener;
        /**
         * Counts failed matches for this prompt only, since each authenticate call creates a new
         * callback.
         */
        private int failedAttempts;

        AuthenticationCallbackImpl(AuthenticationDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            Log.i(TAG, "[生体認証] authenticate->onAuthenticationError : errorCode=" + errorCode + ", errString=" + errString);
            // ERROR_CANCELED(=5), ERROR_NEGATIVE_BUTTON(=13)の場合は通知しない
            switch (errorCode) {
            case BiometricPrompt.ERROR_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                // User cancel and the negative button are dropped, including the cancel raised by
                // cancelAuthentication or by a replaced prompt.
                break;
            default:
                if (listener != null) {
                    listener.onAuthenticationError(errString.toString());
                }
                break;
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // A failed match leaves the prompt open, so this can run many times for one prompt.
            failedAttempts++;
            String message = "[生体認証] authenticate->onAuthenticationFailed : " + failedAttempts + "回失敗";
            Log.i(TAG, message);
            // Failures 1 and 2 are silent; the third and every later failure each notify the
            // listener.
            if (failedAttempts >= 3 && listener != null) {
                listener.onAuthenticationFailed();
            }
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            Log.i(TAG, "[生体認証] authenticate->onAuthenticationSucceeded");
            if (listener != null) {
                listener.onAuthenticationSucceeded();
            }
        }
    }

    /**
     * Outcome callbacks for authenticate; they run on the prompt's executor thread.
     */
    public interface AuthenticationDialogListener {
        /** 生体認証成功時に呼ばれる */
        void onAuthenticationSucceeded();
        /** 生体認証が規定回数失敗した時に呼ばれる */
        void onAuthenticationFailed();
        /**
         * 生体認証でエラーが発生した時に呼ばれる
         * @param error エラーメッセージ
         */
        void onAuthenticationError(String error);
    }
}
