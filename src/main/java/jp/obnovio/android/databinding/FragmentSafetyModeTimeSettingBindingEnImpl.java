/*
 * Binds the safety-mode time setting screen, whose only data-driven part is an included drumroll
 * layout that receives the view model given to this binding. mapBindings locates the views once in
 * a seven-slot array, and the constructor stores them in the superclass fields. Setters,
 * invalidateAll and change callbacks from the include record bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, pushes the view model to the include
 * when they call for it, and runs the include's own pending bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;

public class FragmentSafetyModeTimeSettingBindingEnImpl extends FragmentSafetyModeTimeSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;

    /**
     * Pending work as a bit set, decoded by the flag mapping at the end of the class and always
     * accessed under synchronized(this). The constructor's call to invalidateAll replaces the
     * all-ones start value.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[] {"view_drumroll_layout"}, new int[] {2}, new int[] {R.layout.view_drumroll_layout});sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.A7, 3);
        sViewsWithIds.put(R.id.C1, 4);
        sViewsWithIds.put(R.id.v, 5);
        sViewsWithIds.put(R.id.B, 6);
    }

    public FragmentSafetyModeTimeSettingBindingEnImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSafetyModeTimeSettingBindingEnImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field id 0 for the drumroll include, which is
        // the id onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ViewDrumrollLayoutBinding) bindings[2]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        // Makes this binding the container of the include, so the include's rebind requests are
        // routed through this binding.
        setContainedBinding(this.drumrollLayout);
        setRootTag(root);
        // Starts with only the invalidate-all bit set, so the first executeBindings passes the
        // current view model to the include even though it is still null here.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing them: bit 0x4 alone already forces every
                // step in executeBindings.
                mDirtyFlags = 4;
        }
        drumrollLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (drumrollLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.drumrollLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrumrollLayout((ViewDrumrollLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDrumrollLayout(ViewDrumrollLayoutBinding DrumrollLayout, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // binding sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel viewModel = mViewModel;
        // Mask 0x6 covers the viewModel and invalidate-all bits. After setViewModel the flags are
        // 0x2, and 0x2 & 0x6 = 2, so the model is passed on. When only the include changed the
        // flags are 0x1, and 0x1 & 0x6 = 0, so this step is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                this.drumrollLayout.setViewModel(viewModel);
        }
        ViewDataBinding.executeBindingsOn(this.drumrollLayout);
    }
    /* flag mapping
        flag 0 (0x1L): drumrollLayout
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
