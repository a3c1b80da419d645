/*
 * Binds the store tutorial layout, which has no variables and no observed objects. sViewsWithIds
 * lets mapBindings find five views by id for the base class, and the root ConstraintLayout is kept
 * here. mDirtyFlags records only whether a pass is pending: invalidateAll sets it to 1 and
 * executeBindings resets it to 0, each under this binding's lock.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class DialogStoreTutorialBindingV23Impl extends DialogStoreTutorialBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map into the six-slot bindings array, whose slot 0 holds the root.
        sViewsWithIds.put(R.id.F7, 1);
        sViewsWithIds.put(R.id.k, 2);
        sViewsWithIds.put(R.id.A7, 3);
        sViewsWithIds.put(R.id.H3, 4);
        sViewsWithIds.put(R.id.t0, 5);
    }

    /**
     * Begins non-zero, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public DialogStoreTutorialBindingV23Impl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
    }

    private DialogStoreTutorialBindingV23Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed slots are needed; views are passed to the base class by slot index.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (AppCompatButton) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[1]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and then this binding is recorded on the
        // root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variables, so the result is false for any id.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending; 1 is enough.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to any view, so the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
