/*
 * Binds the safety-mode time setting screen with the same slots, dirty bits and steps as
 * FragmentSafetyModeTimeSettingBindingEnImpl. The root and content views and an included drumroll
 * layout are mapped into seven slots, and the only data flow is the view model, passed down to
 * that include. Each setter, invalidateAll and include callback sets bits in mDirtyFlags and asks
 * for a rebind. executeBindings consumes those bits and then always runs the include's own
 * bindings.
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

public class FragmentSafetyModeTimeSettingBindingImpl extends FragmentSafetyModeTimeSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The drumroll include is nested in the view at slot 1 and stored in slot 2; the id-tagged
        // views take slots 3 to 6.
        sIncludes.setIncludes(1, new String[] {"view_drumroll_layout"}, new int[] {2}, new int[] {R.layout.view_drumroll_layout});sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.A7, 3);
        sViewsWithIds.put(R.id.C1, 4);
        sViewsWithIds.put(R.id.v, 5);
        sViewsWithIds.put(R.id.B, 6);
    }

    public FragmentSafetyModeTimeSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSafetyModeTimeSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: id 0 is the drumroll include, the only source of onFieldChange calls
        // this class handles.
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
        setContainedBinding(this.drumrollLayout);
        setRootTag(root);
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
                mDirtyFlags = 4;
        }
        // The include's flags are reset too, so its next executeBindings redoes all of its
        // bindings.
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
            // ORs in bit 0x2 and keeps the earlier bits, so a pending invalidate-all is not lost.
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
                    // Only a whole-object change of the include sets bit 0x1; any other field id
                    // is ignored.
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
            dirtyFlags = mDirtyFlags;
            // Zeroing happens before any view work, so a change raised during binding schedules a
            // new pass.
            mDirtyFlags = 0;
        }
        jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel viewModel = mViewModel;
        // The include gets the model when bit 0x2 or 0x4 is set. Right after construction the
        // flags are 0x4, and 0x4 & 0x6 = 4, so the still-null model is passed. A lone include
        // change (0x1) gives 0.
        if ((dirtyFlags & 0x6L) != 0) {

                this.drumrollLayout.setViewModel(viewModel);
        }
        // Runs on every pass, so the include's own pending bindings, such as those left by
        // invalidateAll, are executed here.
        ViewDataBinding.executeBindingsOn(this.drumrollLayout);
    }
    /* flag mapping
        flag 0 (0x1L): drumrollLayout
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
