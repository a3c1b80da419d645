/*
 * Selection in the subtitle language setting, with the SUBTITLE type fixed by the constructor and
 * an immutable int selection given by the caller.
 */
package jp.obnovio.android.model.player;

public class PlayerSettingSubtitleLangSelectionItem extends PlayerSettingSelectionItem {
    public @interface SelectionType {}

    @SelectionType
    private final int selectionType;

    public PlayerSettingSubtitleLangSelectionItem(int selectionType) {
        super(PlayerSettingType.SUBTITLE);
        this.selectionType = selectionType;
    }

    @Override
    public int getSelectionType() {
        return selectionType;
    }

    @Override
    public String toString() {
        return "PlayerSettingSubtitleLangSelectionItem{" +
                "selectionType=" + selectionType +
                '}';
    }
}
