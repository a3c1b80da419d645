/*
 * Maps the episode list dialog's inflated tree into seven slots and hands six of them to the base
 * class. There are no includes, variables or observed fields, so the dirty flag only records
 * whether the initial pass has run, and executeBindings has nothing to do besides clearing it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentEpisodeListDialogBindingImpl extends FragmentEpisodeListDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist here, so every non-root slot, 1 to 6, is found through the id
        // table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296569, 1);
        sViewsWithIds.put(2131297670, 2);
        sViewsWithIds.put(2131296619, 3);
        sViewsWithIds.put(2131296806, 4);
        sViewsWithIds.put(2131296573, 5);
        sViewsWithIds.put(2131296808, 6);
    }
    // views
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;
    public FragmentEpisodeListDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 7 slots: slot 0 is the root, and slots 1 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEpisodeListDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, which matches an onFieldChange that never reports a change.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[5]
            , (ImageView) bindings[3]
            , (Spinner) bindings[4]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses. Setting it keeps hasPendingBindings true
                // until executeBindings runs.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no view in this layout has a bound
            // value.
            mDirtyFlags = 0;
        }
    }
}
