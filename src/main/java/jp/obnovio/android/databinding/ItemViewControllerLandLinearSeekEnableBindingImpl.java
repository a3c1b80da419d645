/*
 * Concrete binding for the seek-enabled controller row. It gathers eight child views by id into a
 * nine-slot array, with the root CustomLinearLayout in slot 0, and hands them to the base
 * constructor in its parameter order. With no variables or observed fields, invalidateAll,
 * hasPendingBindings and executeBindings only manage a dirty flag.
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

public class ItemViewControllerLandLinearSeekEnableBindingImpl extends ItemViewControllerLandLinearSeekEnableBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Starts at -1, every bit set, so a pass is pending from construction.
     */
    private long dirtyFlags = -1;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Slot numbers must agree with the indices the private constructor reads, and the 9 passed
        // to mapBindings must exceed the top slot, which is 8.
        sparseIntArray.put(2131296477, 1);
        viewIdIndices.put(2131296495, 2);
        viewIdIndices.put(2131296484, 3);
        viewIdIndices.put(2131296485, 4);
        viewIdIndices.put(2131296481, 5);
        viewIdIndices.put(2131296480, 6);
        viewIdIndices.put(2131296470, 7);
        viewIdIndices.put(2131296493, 8);
    }

    public ItemViewControllerLandLinearSeekEnableBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdIndices));
    }

    private ItemViewControllerLandLinearSeekEnableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id 2131296470 sits in slot 7 and becomes forwardButton, and the view with
        // id 2131296493 sits in slot 8 and becomes seekLayout. Slot 5 feeds lastLayout. A view
        // that is not found leaves a null field.
        super(bindingComponent, root, 0, (ForwardButton) bindings[7], (FrameLayout) bindings[1], (ImageView) bindings[6], (FrameLayout) bindings[5], (ImageView) bindings[3], (RewindButton) bindings[4], (FrameLayout) bindings[8], (FrameLayout) bindings[2], (CustomLinearLayout) bindings[0]);
        // Clears the root's plain tag through rootView, then setRootTag stores this binding under
        // the library's own key.
        this.rootView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns false for any id because no variable is declared.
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
     * Sets the flag inside the lock and calls requestRebind outside it.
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
     * Clears the flag without touching any view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
