/*
 * Looks up the eighteen views of the collection-list setting layout and passes them to the
 * abstract parent, with a ScrollView as the root. The constructor has mapBindings fill a 19-slot
 * array from sViewsWithIds, casts each slot to the view type its parent parameter expects, keeps
 * slot 0 as the root and then marks the binding dirty. There are no variables or observed fields,
 * so the dirty-flag methods only record and clear a single pending bit and no view is ever
 * updated.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class FragmentUserCollectionListSettingBindingImpl extends FragmentUserCollectionListSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot from 1 to 18; slot 0 is the root. The size 19 given to
     * mapBindings must stay above the highest index, so adding an entry means raising both values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131296914, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(2131296619, 3);
        sViewsWithIds.put(2131296968, 4);
        sViewsWithIds.put(2131297097, 5);
        sViewsWithIds.put(2131297099, 6);
        sViewsWithIds.put(2131296969, 7);
        sViewsWithIds.put(2131296683, 8);
        sViewsWithIds.put(2131296685, 9);
        sViewsWithIds.put(2131296964, 10);
        sViewsWithIds.put(2131297314, 11);
        sViewsWithIds.put(2131297315, 12);
        sViewsWithIds.put(2131296971, 13);
        sViewsWithIds.put(2131297838, 14);
        sViewsWithIds.put(2131296978, 15);
        sViewsWithIds.put(2131297294, 16);
        sViewsWithIds.put(2131297434, 17);
        sViewsWithIds.put(2131297458, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Starts with all bits set so a pending binding is reported before the first pass runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentUserCollectionListSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and stores each view whose id appears in
        // sViewsWithIds at its mapped slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentUserCollectionListSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices do not follow parameter order. For example, the id registered with index 3
        // fills slot 3, which becomes settingFrame, the first view argument, and slot 2 becomes
        // footerLabel, the last one. The casts must match the real view types or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first pass through requestRebind, so no binding work runs inside the
        // constructor.
        invalidateAll();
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
            // 0x1 is the only dirty bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every id is still reported as handled.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the pending state; there are no expressions to run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
