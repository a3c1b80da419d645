/*
 * Binds a login menu layout whose root is a LinearLayout. The public constructor walks the
 * inflated view tree once with mapBindings, and the private constructor hands the views it found
 * to the superclass. There are no layout variables or observed fields, so the invalidateAll,
 * requestRebind and executeBindings cycle only sets and clears a dirty flag and never writes to
 * the views.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutLoginMenuBindingImpl extends LayoutLoginMenuBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is the
     * root, so the eight ids take slots 1 to 8 and the array size is 9.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297114, 1);
        sViewsWithIds.put(2131297116, 2);
        sViewsWithIds.put(2131297117, 3);
        sViewsWithIds.put(2131297112, 4);
        sViewsWithIds.put(2131297115, 5);
        sViewsWithIds.put(2131297120, 6);
        sViewsWithIds.put(2131297121, 7);
        sViewsWithIds.put(2131297113, 8);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    
    public LayoutLoginMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutLoginMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameters, not slot order, so slots are
        // read in the order 4, 8, 1, 5, 2, 3, 6, 7. If two views of the same type had their
        // indexes swapped, the cast would still succeed.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[1]
            , (FrameLayout) bindings[5]
            , (AppCompatEditText) bindings[2]
            , (AppCompatEditText) bindings[3]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
