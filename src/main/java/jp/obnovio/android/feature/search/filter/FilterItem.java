/*
 * Wraps one Filter.Value with a mutable selection flag so lists can show and toggle choices.
 * Equality and hash use only the wrapped value, so two items for the same value are equal whatever
 * their selection state.
 */
package jp.obnovio.android.feature.search.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import jp.obnovio.android.model.Filter;

public class FilterItem implements Serializable {
    private final Filter.Value filterValue;
    /**
     * Mutable: FilterItemListAdapter flips it on tap, and FilterSearchViewModel reads it to find
     * the selected item of a type.
     */
    private boolean isSelected;

    public FilterItem(@NonNull Filter.Value filterValue, boolean isSelected) {
        this.filterValue = filterValue;
        this.isSelected = isSelected;
    }

    @NonNull
    public String getValueName() {
        return filterValue.name;
    }

    @NonNull
    public Filter.Value getFilterValue() {
        return filterValue;
    }

    @NonNull
    public String getDisplayName(@NonNull Context context) {
        return filterValue.getName(context);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals a plain
        // FilterItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FilterItem item = (FilterItem) o;
        return Objects.equals(filterValue, item.filterValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterValue);
    }
}
