/*
 * Receives a playback availability check outcome; a null error means success.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.APIError;

public interface ChromeCastAuthCheckListener {
    void onAuthCheckResult(APIError error);
}
