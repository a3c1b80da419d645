/*
 * Binds the email-confirm layout, which has no variables or expressions. The constructor maps the
 * root and twelve views into a thirteen-slot array and passes slots 1 to 12 to the parent in its
 * parameter order. It then clears the root's tag and requests the first pass. The dirty flag only
 * records whether that pass has run: executeBindings() clears it and sets nothing on the views.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.view.View;

import io.repro.android.R;

public class FragmentSignUpEmailConfirmBindingImpl extends FragmentSignUpEmailConfirmBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 12 are keyed by view id, and the root takes slot 0.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(2131297379, 2);
        sViewsWithIds.put(2131297380, 3);
        sViewsWithIds.put(2131297381, 4);
        sViewsWithIds.put(2131297382, 5);
        sViewsWithIds.put(2131297378, 6);
        sViewsWithIds.put(2131297967, 7);
        sViewsWithIds.put(2131297968, 8);
        sViewsWithIds.put(2131297969, 9);
        sViewsWithIds.put(2131297520, 10);
        sViewsWithIds.put(2131297301, 11);
        sViewsWithIds.put(2131297300, 12);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSignUpEmailConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the root plus twelve views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSignUpEmailConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field example: slot 12 becomes nextText and slot 1 becomes titleText, following
        // the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag after mapping. setRootTag below then associates the root with
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No variables, so the single bit 0x1 is all that invalidateAll() sets and executeBindings() clears.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // True from construction until the first executeBindings() pass, and again after
                // each invalidateAll().
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Nothing is observed (0 local fields), so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
