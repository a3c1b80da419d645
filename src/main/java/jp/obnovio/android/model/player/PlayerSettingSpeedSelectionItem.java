/*
 * Selection in the playback-speed setting, with the PLAYBACK_SPEED type fixed and the int
 * selection given by the caller, final once set.
 */
package jp.obnovio.android.model.player;

public class PlayerSettingSpeedSelectionItem extends PlayerSettingSelectionItem {

    public @interface SelectionType {}

    @SelectionType
    private final int selectionType;

    public PlayerSettingSpeedSelectionItem(int selectionType) {
        super(PlayerSettingType.PLAYBACK_SPEED);
        this.selectionType = selectionType;
    }

    @Override
    public int getSelectionType() {
        return selectionType;
    }

    @Override
    public String toString() {
        return "PlayerSettingSpeedSelectionItem{" +
                "selectionType=" + selectionType +
                '}';
    }
}
