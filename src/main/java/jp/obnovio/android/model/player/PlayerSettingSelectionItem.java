/*
 * Abstract base for player setting choices. It stores the setting type that each subclass
 * constructor passes in, leaves the int selection to subclasses, and is Serializable.
 */
package jp.obnovio.android.model.player;

import java.io.Serializable;

public abstract class PlayerSettingSelectionItem implements Serializable {
    private final PlayerSettingType playerSettingType;

    public PlayerSettingSelectionItem(PlayerSettingType playerSettingType) {
        this.playerSettingType = playerSettingType;
    }
    public PlayerSettingType getPlayerSettingType() {
        return playerSettingType;
    }

    public abstract int getSelectionType();
}
