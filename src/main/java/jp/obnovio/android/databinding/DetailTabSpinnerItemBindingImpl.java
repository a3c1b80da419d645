/*
 * Fills in DetailTabSpinnerItemBinding for a layout whose root ConstraintLayout is itself
 * rootLayout, passing the views with ids icon, title and badge to the base class. The constructor
 * maps the views, clears the root's tag, tags the root and calls invalidateAll. No variables are
 * bound, so setVariable rejects every id and executeBindings only zeroes the dirty flags.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class DetailTabSpinnerItemBindingImpl extends DetailTabSpinnerItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(jp.obnovio.android.R.id.badge, 3);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DetailTabSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Count 4 sizes the array: slot 0 is the root and slots 1 to 3 hold icon, title and badge
        // as sViewsWithIds numbers them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailTabSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, badge, icon, rootLayout, title, so the
        // slots go 3, 1, 0, 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
            return false;
    }

}
