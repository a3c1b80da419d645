/*
 * Selection in the continuous-playback setting. It pairs the fixed CONTINUOUS_PLAYBACK type with
 * an int the caller supplies, tagged by the memberless SelectionType annotation.
 */
package jp.obnovio.android.model.player;

public class PlayerSettingContinuousPlaybackSelectionItem extends PlayerSettingSelectionItem {

    public @interface SelectionType {}

    @SelectionType
    private final int selectionType;

    public PlayerSettingContinuousPlaybackSelectionItem(int selectionType) {
        super(PlayerSettingType.CONTINUOUS_PLAYBACK);
        this.selectionType = selectionType;
    }

    @Override
    public int getSelectionType() {
        return selectionType;
    }

    /**
     * Prints only the selection, because the setting type is implied by the class.
     */
    @Override
    public String toString() {
        return "PlayerSettingContinuousPlaybackSelectionItem{" +
                "selectionType=" + selectionType +
                '}';
    }
}
