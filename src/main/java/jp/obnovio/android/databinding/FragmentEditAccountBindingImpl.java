/*
 * Binds a 17-slot edit-account view tree that has no variables and no expressions. The constructor
 * resolves each view once through mapBindings, hands the views to the superclass, tags the root
 * and marks itself dirty. A rebind only clears the dirty flag, so after construction the class
 * just tracks whether a rebind is pending.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.obnovio.android.R;

public class FragmentEditAccountBindingImpl extends FragmentEditAccountBinding  {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 1 to 16 of the bindings array; slot 0 is not in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.l3, 1);
        sViewsWithIds.put(R.id.b1, 2);
        sViewsWithIds.put(R.id.l7, 3);
        sViewsWithIds.put(R.id.G, 4);
        sViewsWithIds.put(R.id.W, 5);
        sViewsWithIds.put(R.id.D, 6);
        sViewsWithIds.put(R.id.E, 7);
        sViewsWithIds.put(R.id.P, 8);
        sViewsWithIds.put(R.id.E6, 9);
        sViewsWithIds.put(R.id.T6, 10);
        sViewsWithIds.put(R.id.Y6, 11);
        sViewsWithIds.put(R.id.Q6, 12);
        sViewsWithIds.put(R.id.S6, 13);
        sViewsWithIds.put(R.id.e7, 14);
        sViewsWithIds.put(R.id.f7, 15);
        sViewsWithIds.put(R.id.Y2, 16);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentEditAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Sizes the bindings array at 17 so slots 0 to 16 all fit; a view that mapBindings does
        // not find leaves its slot null, and the matching cast argument is then null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentEditAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing here is observed. The views follow the superclass
        // constructor's parameter order, not slot order, so bindings[6] goes first and bindings[3]
        // last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            );
        this.saveFrame.setTag(null);
        // Stores this binding on the root view once the tag on saveFrame has been cleared.
        setRootTag(root);
        // Sets the dirty flag and schedules a first rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variableId with false, since this binding holds no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; any non-zero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Indicates if {@link #invalidateAll()} has been called and the data has not
     * been updated. When true, the data will be updated before the next frame
     * is drawn.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (the constructor passed 0), so no change is ever
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flags under the lock is the whole rebind;
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }

}
