/*
 * Shows a PersonListItem's name in the person row's name text. setPersonListItem stores the item,
 * marks bit 0x1 and requests a rebind, while invalidateAll marks bit 0x2. executeBindings
 * snapshots and clears the flags under the lock and rewrites the name when either bit is set. The
 * thumbnail, badge and horizontal list are only mapped and handed to the base class.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.widgets.HorizontalListView;

public class ItemSearchPersonBindingImpl extends ItemSearchPersonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.badge, 2);
        viewIdIndexes.put(R.id.icon, 3);
        // The badge, icon and horizontal list are found by ID in slots 2 to 4. The name in slot 1
        // and the root in slot 0 complete the five-slot array.
        viewIdIndexes.put(R.id.horizontal_list, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemSearchPersonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdIndexes));
    }
    private ItemSearchPersonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (HorizontalListView) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable ID returns false and leaves mPersonListItem unchanged.
        if (BR.personListItem == variableId) {
            setPersonListItem((PersonListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces the next pass even when no item has been set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPersonListItem(@Nullable PersonListItem PersonListItem) {
        this.mPersonListItem = PersonListItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.personListItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied to a local and reset in one locked step, so a setter call made
        // after the copy sets the field again and triggers a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PersonListItem personListItem = mPersonListItem;
        java.lang.String personListItemName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, the name stays null and the name text is cleared. For example,
                // flags of 0x2 after invalidateAll give 0x2 & 0x3 = 2, so the name is written even
                // if the item is unchanged.
                if (personListItem != null) {
                    // read personListItem.name
                    personListItemName = personListItem.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, personListItemName);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
