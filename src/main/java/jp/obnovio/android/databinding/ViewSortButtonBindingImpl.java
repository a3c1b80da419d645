/*
 * Wires ViewSortButtonBinding to its views: mapBindings finds the root LinearLayout plus two views
 * located by id, and the constructor hands those two to the parent. No variables or expressions
 * exist, so the dirty flag only marks a pending pass and executeBindings just clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ViewSortButtonBindingImpl extends ViewSortButtonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.y2 to slot 1 and R.id.D6 to slot 2. The constructor casts slot 1 to ImageView
     * (sortIcon) and slot 2 to TextView (sortLabel), so these two tables must stay in step or the
     * casts throw.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.y2, 1);
        sViewsWithIds.put(R.id.D6, 2);
    }
    private final LinearLayout mboundView0;

    private long dirtyFlags = -1;

    public ViewSortButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses three slots: 0 for the root, and 1 and 2 for the id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewSortButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after lookup; the id-mapped views keep theirs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
