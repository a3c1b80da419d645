/*
 * Callback for user data: the user ID and marketplace on success, otherwise a failure string.
 */
package jp.obnovio.android.amazon.iap;

public interface UserDataListener {
    void onSuccess(String userId, String marketPlace);
    void onFailure(String errorCode);
}
