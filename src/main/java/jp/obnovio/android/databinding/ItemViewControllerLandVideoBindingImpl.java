/*
 * Concrete binding for the video controller row. It maps six child views by id into a seven-slot
 * array, with the root CustomLinearLayout at slot 0, and hands them to the base constructor before
 * tagging the root with itself. No variables or observed fields exist, so the binding methods only
 * manage a dirty flag.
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
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public class ItemViewControllerLandVideoBindingImpl extends ItemViewControllerLandVideoBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Begins at -1, with all bits set, so a pass counts as pending right after construction.
     */
    private long dirtyFlags = -1;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Each slot must equal the index the private constructor reads, and the 7 passed to
        // mapBindings must exceed the top slot, which is 6.
        sparseIntArray.put(2131296459, 1);
        viewIdIndices.put(2131296485, 2);
        viewIdIndices.put(2131296481, 3);
        viewIdIndices.put(2131296480, 4);
        viewIdIndices.put(2131296470, 5);
        viewIdIndices.put(2131296476, 6);
    }

    public ItemViewControllerLandVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdIndices));
    }

    private ItemViewControllerLandVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id 2131296476 lands in slot 6 and becomes leftLayout, while slot 1 becomes
        // centerLayout and slot 4 becomes iconImage. An unmatched slot passes null into its field.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ForwardButton) bindings[5], (FrameLayout) bindings[6], (ImageView) bindings[4], (FrameLayout) bindings[3], (RewindButton) bindings[2], (CustomLinearLayout) bindings[0]);
        // Clears the plain tag on the root through rootView, and setRootTag then stores this
        // binding under the library's key.
        this.rootView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Always false, since there are no variables to set.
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
     * Sets the flag in the lock, then requests a rebind once the lock is released.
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
     * Clears the flag only; executePendingBindings changes nothing visible.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
