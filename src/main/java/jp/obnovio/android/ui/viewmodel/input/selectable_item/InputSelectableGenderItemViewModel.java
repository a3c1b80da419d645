/*
 * Treats the choice among a fixed list of gender items as a form input whose stored value is one
 * of those items, and converts between that item and a Gender. setGender finds the matching item
 * and stores it through the base input, while getGender reads the stored item back. Validation
 * reports an error only when nothing is selected.
 */
package jp.obnovio.android.ui.viewmodel.input.selectable_item;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Gender;
import jp.obnovio.android.ui.view.select.item.SelectableGenderItem;
import jp.obnovio.android.ui.viewmodel.input.InputViewModel;

public class InputSelectableGenderItemViewModel extends InputViewModel<SelectableGenderItem> {

    private final List<SelectableGenderItem> selectableGenderItems;

    public InputSelectableGenderItemViewModel(String name, boolean required, List<SelectableGenderItem> selectableGenderItems) {
        super(name, required);
        this.selectableGenderItems = selectableGenderItems;
    }

    public List<SelectableGenderItem> getSelectableGenderItems() {
        return selectableGenderItems;
    }

    public Gender getGender() {
        SelectableGenderItem selectableGenderItem = getInputObject();
        if (selectableGenderItem != null) {
            return selectableGenderItem.getGender();
        }
        return null;
    }

    /**
     * A null gender, or one with no matching item, leaves the current selection as it was instead
     * of clearing it.
     */
    public void setGender(Gender gender) {
        SelectableGenderItem selectableGenderItem = toSelectableGenderItem(gender);
        if (selectableGenderItem != null) {
            setInputObject(selectableGenderItem);
        }
    }

    /**
     * Scans the list in order and returns the first item whose gender equals the argument, so a
     * gender that appears twice always resolves to the earlier item.
     */
    private SelectableGenderItem toSelectableGenderItem(Gender gender) {
        if (gender == null) {
            return null;
        }
        for(SelectableGenderItem selectableGenderItem : getSelectableGenderItems()) {
            if (selectableGenderItem.getGender().equals(gender)) {
                return selectableGenderItem;
            }
        }
        return null;
    }

    @Nullable
    @Override
    protected String validate(Context context, SelectableGenderItem value) {
        if (value == null) {
            return context.getString(R.string.validate_error_gender_empty);
        }
        return null;
    }
}
