/*
 * Wires the search-history layout, which has two included layouts and no variables. mapBindings
 * fills eleven slots, and slots 2 and 3 hold the complete-button and delete-button bindings
 * created from the include entries. mDirtyFlags only records that something is pending: 0x1 and
 * 0x2 mark changes reported by the delete and complete bindings, and 0x4 marks a full invalidate.
 * executeBindings binds nothing itself; it clears the flags and asks each included binding to run
 * its own pending work.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchHistoryBindingImpl extends FragmentSearchHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots. setIncludes on index 1 places both included layouts inside slot 1, the
        // FrameLayout, and puts their bindings at slots 2 and 3 with the listed layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"view_complete_button", "view_delete_button"},
            new int[] {2, 3},
            new int[] {R.layout.view_complete_button, R.layout.view_delete_button});
        sViewsWithIds = new android.util.SparseIntArray();
        // Pairs these keys with slots 4 through 10, which the constructor casts to the remaining
        // views.
        sViewsWithIds.put(2131297363, 4);
        sViewsWithIds.put(2131296928, 5);
        sViewsWithIds.put(2131297866, 6);
        sViewsWithIds.put(2131296509, 7);
        sViewsWithIds.put(2131296741, 8);
        sViewsWithIds.put(2131297577, 9);
        sViewsWithIds.put(2131296927, 10);
    }

    private long mDirtyFlags = -1;

    public FragmentSearchHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSearchHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2: field 0 observes the delete binding and field 1 the complete
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (jp.obnovio.android.databinding.ViewCompleteButtonBinding) bindings[2]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (jp.obnovio.android.databinding.ViewDeleteButtonBinding) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        this.frameLayout.setTag(null);
        // Registers each included binding with this binding as its container.
        setContainedBinding(this.completeButtonBinding);
        setContainedBinding(this.deleteButtonBinding);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables, so every id is rejected and false is returned.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to 0x4 alone, then invalidates both children so all three are
                // refreshed on the same rebind.
                mDirtyFlags = 0x4L;
        }
        completeButtonBinding.invalidateAll();
        deleteButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if this binding or either child has any. The children are checked
        // after the lock is released.
        if (completeButtonBinding.hasPendingBindings()) {
            return true;
        }
        if (deleteButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Case 0 is the delete binding and case 1 is the complete binding. Any other id returns
        // false, meaning nothing changed here.
        switch (localFieldId) {
            case 0 :
                return onChangeDeleteButtonBinding((jp.obnovio.android.databinding.ViewDeleteButtonBinding) variable, fieldId);
            case 1 :
                return onChangeCompleteButtonBinding((jp.obnovio.android.databinding.ViewCompleteButtonBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeDeleteButtonBinding(jp.obnovio.android.databinding.ViewDeleteButtonBinding DeleteButtonBinding, int fieldId) {
        // field id 0 stands for any property of the included binding
        if (fieldId == 0) {
            // Records bit 0x1. Returning true is what signals that a rebind is needed.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCompleteButtonBinding(jp.obnovio.android.databinding.ViewCompleteButtonBinding CompleteButtonBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The same as the delete case, but records bit 0x2.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared but never read, because no value in this layout depends on
            // them. Clearing them is enough to stop hasPendingBindings from reporting work here.
            mDirtyFlags = 0;
        }
        // Flushes each child's pending bindings now, so their views update in the same pass as
        // this one.
        executeBindingsOn(completeButtonBinding);
        executeBindingsOn(deleteButtonBinding);
    }
}
