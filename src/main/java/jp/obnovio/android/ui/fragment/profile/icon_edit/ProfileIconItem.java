/*
 * Immutable value for one icon entry: all three fields are final and set only by the constructor,
 * so marking a different icon as selected means building new items.
 */
package jp.obnovio.android.ui.fragment.profile.icon_edit;

/**
 * プロフィールアイコン一覧の1件。アイコンID、画像URL、選択済みかどうかを持つ。
 */
public class ProfileIconItem {
    private final int id;
    private final String imageUrl;
    private final boolean selected;

    public ProfileIconItem(int id, String imageUrl, boolean selected) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }
}
