/*
 * Concrete binding for the multi-control row. It collects nine child views by id into a ten-slot
 * array, with the root CustomLinearLayout at slot 0, and passes them to the base constructor in
 * its parameter order before tagging the root. With no variables or observed fields, the binding
 * cycle is reduced to raising and clearing a dirty flag.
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

public class ItemViewControllerMultiLinearBindingImpl extends ItemViewControllerMultiLinearBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Starts at -1, every bit set, so hasPendingBindings is true before the first pass.
     */
    private long dirtyFlags = -1;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Slot numbers 1 to 9 must match the indices the private constructor reads, and the 10
        // passed to mapBindings must exceed slot 9.
        sparseIntArray.put(2131296495, 1);
        viewIdIndices.put(2131296494, 2);
        viewIdIndices.put(2131296484, 3);
        viewIdIndices.put(2131296485, 4);
        viewIdIndices.put(2131296481, 5);
        viewIdIndices.put(2131296480, 6);
        viewIdIndices.put(2131296470, 7);
        viewIdIndices.put(2131296493, 8);
        viewIdIndices.put(2131296492, 9);
    }

    public ItemViewControllerMultiLinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdIndices));
    }

    private ItemViewControllerMultiLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id 2131296492 in slot 9 becomes rewindIcon, and slot 1 becomes seekLayout.
        // Slot 3 feeds centerIcon. A missing view leaves its slot null, and the cast keeps that
        // null.
        super(bindingComponent, root, 0, (ForwardButton) bindings[7], (ImageView) bindings[6], (FrameLayout) bindings[5], (ImageView) bindings[3], (RewindButton) bindings[4], (ImageView) bindings[9], (FrameLayout) bindings[8], (ImageView) bindings[2], (FrameLayout) bindings[1], (CustomLinearLayout) bindings[0]);
        // Clears the root's plain tag through rootView, then setRootTag stores this binding where
        // DataBindingUtil.getBinding finds it.
        this.rootView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variable exists, so any id is refused with false.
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
     * Flag set under the lock, with the rebind requested after the lock is released.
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
     * Resets the flag without writing to any view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
