/*
 * Binds a layout whose root is its only mapped view. mapBindings returns a one-slot array, and the
 * root frame becomes contentFrame. Binding passes only clear the dirty flag, because there are no
 * variables or observed fields.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityTextDocumentBindingImpl extends ActivityTextDocumentBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No id map is needed, because the single view is the root in slot 0.
     */
    private static final SparseIntArray viewsWithIds = null;

    private long _dirtyFlags = -1L;

    public ActivityTextDocumentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
    }

    private ActivityTextDocumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Local field count 0 means nothing is observed; the root itself fills the base class
        // field.
        super(
                bindingComponent,
                root,
                0,
                (FrameLayout) views[0]
        );
        // contentFrame is the root, so this clears the tag that mapping used to find it.
        contentFrame.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            _dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (_dirtyFlags != 0) return true;
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to evaluate, a pass only resets the flag.
            _dirtyFlags = 0;
        }
    }
}
