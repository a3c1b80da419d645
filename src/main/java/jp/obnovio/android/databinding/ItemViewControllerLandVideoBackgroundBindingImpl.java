/*
 * Concrete binding for the video background controller. It finds two buttons by id into a
 * three-slot array whose slot 0 is the root LinearLayout, passes them to the base constructor, and
 * registers itself on the root. Its binding cycle only sets and clears a dirty flag, since the
 * layout has no variables or observed fields.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public class ItemViewControllerLandVideoBackgroundBindingImpl extends ItemViewControllerLandVideoBackgroundBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * -1 sets every bit, so hasPendingBindings is true until executeBindings first runs.
     */
    private long dirtyFlags = -1;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Slots 1 and 2 must match the indices read below, and the 3 passed to mapBindings must
        // exceed slot 2.
        sparseIntArray.put(2131296485, 1);
        viewIdIndices.put(2131296470, 2);
    }

    public ItemViewControllerLandVideoBackgroundBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdIndices));
    }

    private ItemViewControllerLandVideoBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id 2131296470 in slot 2 becomes forwardButton, and the view with id
        // 2131296485 in slot 1 becomes rewindButton. A button not found stays null.
        super(bindingComponent, root, 0, (ForwardButton) bindings[2], (RewindButton) bindings[1], (LinearLayout) bindings[0]);
        // The root is the containerLayout field, so its plain tag is cleared there before
        // setRootTag records this binding.
        this.containerLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Refuses every variable id, since none is declared.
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
     * Flag change under the lock, and scheduling after the lock is released.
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
     * Only clears the flag, so no view is updated.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
