/*
 * Connects ViewTopRankingBinding to its views: mapBindings collects the root LinearLayout and two
 * id-mapped views, which the constructor passes up in the order the parent expects. The layout has
 * no variables, so the dirty flag only records a pending pass and executeBindings clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ViewTopRankingBindingImpl extends ViewTopRankingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.h5, 1);
        sViewsWithIds.put(R.id.g5, 2);
    }
    private final android.widget.LinearLayout mboundView0;

    private long dirtyFlags = -1;

    public ViewTopRankingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses three slots: the root plus two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewTopRankingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order. Slot 2 (from R.id.g5) becomes rankText and slot 1
        // (from R.id.h5) becomes rankImage, matching the parent constructor's
        // TextView-then-ImageView parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
