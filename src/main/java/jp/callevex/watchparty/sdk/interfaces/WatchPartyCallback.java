/*
 * Generic callback that reports either a result of type T or an Exception.
 */
package jp.callevex.watchparty.sdk.interfaces;

public interface WatchPartyCallback<T> {
    void onSuccess(T data);
    void onError(Exception e);
}
