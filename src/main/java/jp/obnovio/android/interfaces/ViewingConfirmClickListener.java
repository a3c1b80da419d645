package jp.obnovio.android.interfaces;

/**
 * 視聴確認のクリック
 */
public interface ViewingConfirmClickListener {
    /**
     * 視聴確認で選択された場合のアクション
     * @param localMetaIndex 選択されたコンテンツの index
     */
    void onViewingConfirm(int localMetaIndex);
}
