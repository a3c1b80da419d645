package jp.obnovio.android.interfaces;

/**
 * 通知権限リクエストのコールバックリスナー
 */
public interface RequestNortificationListener {

    /**
     * パーミッション許可を行った際のlistener
     */
    void requestNortificationGranted();
}
