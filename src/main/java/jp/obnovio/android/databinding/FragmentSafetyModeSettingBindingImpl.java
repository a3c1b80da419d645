/*
 * Binds the safety mode setting layout using the same id table and slot-to-field mapping as
 * FragmentSafetyModeSettingBindingEnImpl, with no variables or observed fields. The constructor
 * hands five mapped views to the base class, keeps the LinearLayout root, and schedules one pass,
 * which only clears the dirty mask.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentSafetyModeSettingBindingImpl extends FragmentSafetyModeSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // No included layouts, so mapBindings gets null for the include table.
        sIncludes = null;
        // Ids map to slots 1 to 5, and slot 0 holds the root LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.y7, 1);
        sViewsWithIds.put(R.id.x7, 2);
        sViewsWithIds.put(R.id.z5, 3);
        sViewsWithIds.put(R.id.y5, 4);
        sViewsWithIds.put(R.id.U, 5);
    }

    private long mDirtyFlags = -1L;

    public FragmentSafetyModeSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSafetyModeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Takes no local fields. titleText comes from slot 5, descriptionText from 4, frameFirst
        // from 3, labelText from 2 and frameSecond from 1.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After mapping, the root's tag is reset and setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There is no variable to set, so any id returns false.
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single flag bit keeps hasPendingBindings true until the scheduled pass runs.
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
        // The pass only zeroes the mask, since no values are bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
