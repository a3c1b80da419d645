/*
 * Selection in the subtitle-guide setting, with the SUBTITLE_GUIDE type fixed by the constructor
 * and an immutable int selection given by the caller.
 */
package jp.obnovio.android.model.player;

public class PlayerSettingSubtitleGuideSelectionItem extends PlayerSettingSelectionItem {

    public @interface SelectionType {}

    @SelectionType
    private final int selectionType;

    public PlayerSettingSubtitleGuideSelectionItem(int selectionType) {
        super(PlayerSettingType.SUBTITLE_GUIDE);
        this.selectionType = selectionType;
    }

    @Override
    public int getSelectionType() {
        return selectionType;
    }

    @Override
    public String toString() {
        return "PlayerSettingSubtitleGuideSelectionItem{" +
                "selectionType=" + selectionType +
                '}';
    }
}
