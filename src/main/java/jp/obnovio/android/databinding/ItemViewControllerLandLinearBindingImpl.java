/*
 * Concrete binding for the linear controller row. The constructor maps eight child views by id
 * into a nine-slot array, takes the root CustomLinearLayout from slot 0, and passes all of them to
 * the base constructor before tagging the root with this binding. Its binding cycle only tracks a
 * dirty flag, because the layout has no variables or observed fields.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;

public class ItemViewControllerLandLinearBindingImpl extends ItemViewControllerLandLinearBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Initialised to -1, with all bits set, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Each slot must match the index the private constructor reads, and the 9 passed to
        // mapBindings must exceed the largest slot, which is 8.
        sparseIntArray.put(2131296459, 1);
        viewIdIndices.put(2131296495, 2);
        viewIdIndices.put(2131296494, 3);
        viewIdIndices.put(2131296481, 4);
        viewIdIndices.put(2131296480, 5);
        viewIdIndices.put(2131296493, 6);
        viewIdIndices.put(2131296492, 7);
        viewIdIndices.put(2131296476, 8);
    }

    public ItemViewControllerLandLinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdIndices));
    }

    private ItemViewControllerLandLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base signature: the view with id 2131296476 fills slot 8 and
        // becomes lastLayout, and slot 0, the root, becomes rootView. A view not found leaves its
        // slot and field null.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[8], (ImageView) bindings[5], (FrameLayout) bindings[4], (ImageView) bindings[7], (FrameLayout) bindings[6], (ImageView) bindings[3], (FrameLayout) bindings[2], (CustomLinearLayout) bindings[0]);
        // The root is a base-class field here, so its plain tag is cleared through rootView before
        // setRootTag records this binding.
        this.rootView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variable is declared, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Raises the flag under the lock, then schedules a pass after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    /**
     * Only clears the flag, so the scheduled pass updates no view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
