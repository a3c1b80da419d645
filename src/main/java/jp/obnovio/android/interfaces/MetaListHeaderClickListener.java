package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.HierarchyType;

/**
 * メタ一覧ヘッダーにセットするリスナー。
 */
public interface MetaListHeaderClickListener {
    /**
     * お気に入りボタンのクリック
     * @param isFavorite お気に入り済みの場合true、未お気に入りの場合false
     */
    default void onHeaderFavoriteChanged(boolean isFavorite) { }

    /**
     * 階層の選択
     * @param hierarchyType 選択された階層
     */
    default void onHeaderHierarchySelected(HierarchyType hierarchyType) { }

    /**
     * もっと見る/折りたたむボタンのクリック
     * @param isExpanded もっと見る時: true, 折りたたむ時: false 
     */
    default void onHeaderExpandChanged(boolean isExpanded) { }

    /**
     * トグルボタンのクリック
     * @param isChecked チェック状態
     */
    default void onHeaderToggle(boolean isChecked) { }

    /**
     * 戻るボタンのクリック
     */
    default void onHeaderBackClick() { }

    /**
     * 再生ボタンのクリック
     */
    default void onHeaderPlayClick() { }

    /**
     * 共有ボタンのクリック
     */
    default void onHeaderShareClick() { }

    /**
     * テキストのクリック
     */
    default void onHeaderTextClick(String text) { }

    /**
     * 並び順の選択
     * @param sortOrder 選択された並び順
     */
    default void onSortOrderSpinnerItemSelected(String sortOrder) { }

    /**
     * 子メタ一覧タブのクリック
     */
    default void onChildrenClick(boolean isSelected) { }

    /**
     * 関連作品タブのクリック
     */
    default void onRelationMetaClick(boolean isSelected) { }

    /**
     * おすすめタブのクリック
     */
    default void onRecommendationClick(boolean isSelected) { }
}
