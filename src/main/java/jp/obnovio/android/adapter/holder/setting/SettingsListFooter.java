/*
 * Immutable footer note for a settings list, typed as a SettingsListObject so it can sit in the
 * same list as items.
 */
package jp.obnovio.android.adapter.holder.setting;

import java.io.Serializable;

public class SettingsListFooter implements SettingsListObject, Serializable {

    private final String notes;

    public SettingsListFooter(String notes) {

        this.notes = notes;
    }

    public String getNotes() {

        return notes;
    }
}
