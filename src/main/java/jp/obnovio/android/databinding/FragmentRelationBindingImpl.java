/*
 * Wires the relation layout's views into FragmentRelationBinding without any variable or observed
 * field. mapBindings fills five slots, the constructor hands them to the base class and schedules
 * one pass, and that pass only clears the dirty mask.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentRelationBindingImpl extends FragmentRelationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Views found by id take slots 1 to 4; slot 0 is the BrowseFrameLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.R0, 1);
        sViewsWithIds.put(R.id.x5, 2);
        sViewsWithIds.put(R.id.m8, 3);
        sViewsWithIds.put(R.id.l8, 4);
    }

    private long mDirtyFlags = -1L;

    public FragmentRelationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentRelationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, consistent with onFieldChange always returning false. rootLayout
        // comes from slot 3 and indicatorsView from slot 4.
        super(bindingComponent, root, 0
                , (androidx.leanback.widget.BrowseFrameLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                );
        // The root's tag is reset after mapping, and setRootTag then stores this binding on it.
        this.browseLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variables exist, so every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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

    /**
     * Bit 0x1 is the only flag; it marks a pass as pending until executeBindings clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. The pass only clears the mask, so hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
