/*
 * Selection in the sound setting, combining the fixed SOUND type with an int the caller chooses
 * and keeping both unchanged after construction.
 */
package jp.obnovio.android.model.player;

public class PlayerSettingSoundSelectionItem extends PlayerSettingSelectionItem {

    public @interface SelectionType {}

    @SelectionType
    private final int selectionType;

    public PlayerSettingSoundSelectionItem(int selectionType) {
        super(PlayerSettingType.SOUND);
        this.selectionType = selectionType;
    }

    @Override
    public int getSelectionType() {
        return selectionType;
    }

    @Override
    public String toString() {
        return "PlayerSettingSoundSelectionItem{" +
                "selectionType=" + selectionType +
                '}';
    }
}
