package jp.obnovio.android.interfaces;

/**
 * OPスキップ通知リスナ
 *
 */
public interface OpeningSkipTimingListener {

    /**
     * OP領域に到達
     */
    void onEnterOpeningSkipArea();

    /**
     * OP領域から退出
     */
    void onExitOpeningSkipArea();
}
