/*
 * A SelectableItem that carries its Gender value, so the gender comes back from the tag of the
 * chosen cell.
 */
package jp.obnovio.android.ui.view.select.item;

import jp.obnovio.android.model.Gender;

public class SelectableGenderItem extends SelectableItem {
    private final Gender gender;

    public SelectableGenderItem(final Gender gender, final String text, final boolean selected, final boolean enabled) {
        super(text, selected, enabled);
        this.gender = gender;
    }

    public Gender getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "SelectableGenderItem{" +
                gender +
                '}';
    }
}
