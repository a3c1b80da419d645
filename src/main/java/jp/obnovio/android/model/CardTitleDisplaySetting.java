/*
 * Wraps a title-display setting string and answers which known value it holds. The no-argument
 * constructor uses "default", which counts as showing the title on the card, as "on_card" does. A
 * null or unknown string makes every check false.
 */
package jp.obnovio.android.model;

public final class CardTitleDisplaySetting extends BaseModel {
    private final String setting;

    CardTitleDisplaySetting() {
        this("default");
    }

    public boolean showsOnCard() {
        return "default".equals(setting) || "on_card".equals(setting);
    }

    public boolean isDefault() {
        return "default".equals(setting);
    }

    public boolean isOnCard() {
        return "on_card".equals(setting);
    }

    public boolean isUnderCard() {
        return "under_card".equals(setting);
    }

    public boolean isAssetOnly() {
        return "asset_only".equals(setting);
    }

    public boolean isNoneOrUnderCard() {
        return "none".equals(setting) || "under_card".equals(setting);
    }

    CardTitleDisplaySetting(final String setting) {
        this.setting = setting;
    }
}
