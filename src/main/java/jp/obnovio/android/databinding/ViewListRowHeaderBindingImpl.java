/*
 * Wires the row header views into the binding with nothing to bind. The layout declares no
 * variables, so setVariable refuses every id, onFieldChange ignores changes and executeBindings
 * only clears the dirty flag. The constructor maps three slots, clears the container's tag and
 * calls invalidateAll so that one empty rebind runs.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.TrayHeaderIndicatorsView;

public class ViewListRowHeaderBindingImpl extends ViewListRowHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * row_header maps to slot 1 and tray_indicators to slot 2. Both are id-only views with no binding
     * expression; only the root in slot 0 has a binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.row_header, 1);
        sViewsWithIds.put(R.id.tray_indicators, 2);
    }
    /**
     * Starts at -1 so a pending rebind is reported until invalidateAll sets it to 0x1.
     * executeBindings then clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public ViewListRowHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root container at 0 plus the two id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewListRowHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(TrayHeaderIndicatorsView) bindings[2]
            ,(LinearLayout) bindings[0]
            ,(RowHeaderView) bindings[1]
        );
        // Clears the root's binding-expression tag once mapBindings has read it. setRootTag then
        // records this binding on the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no declared variables, any id returns false and the value is dropped.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L; // Reset to 0 as soon as rebinding is executed
        }
    }
}
