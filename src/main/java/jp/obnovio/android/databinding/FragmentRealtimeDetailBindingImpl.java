/*
 * Connects the realtime detail screen's views to a RealtimeDetailHeaderViewModel through a bit
 * mask of dirty flags. setViewModel and the change callbacks of the registered fields set bits
 * under the instance lock. executeBindings takes and clears the mask in one step, then pushes the
 * view model into the header binding and, on a full rebind only, a string resource into the
 * category binding. Both included bindings then run their own pending work through
 * executeBindingsOn. invalidateAll, setLifecycleOwner and hasPendingBindings each reach into both
 * children as well as this binding.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;

/**
 * Binds the realtime detail layout: two included bindings (headerBinding and overlay category), views
 * found by id, and one view model that is passed on to the headerBinding.
 */
public class FragmentRealtimeDetailBindingImpl extends FragmentRealtimeDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 4 through 9, so mapBindings puts each view it finds in that
     * slot of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Sized 10 to match the bindings array from mapBindings. The headerBinding include sits in slot 2
        // inside view slot 1, and the category include sits in slot 3 inside root slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"view_overlay_category"}, new int[] {3}, new int[] {R.layout.view_overlay_category});
        sIncludes.setIncludes(1, new String[] {"view_realtime_detail_header"}, new int[] {2}, new int[] {R.layout.view_realtime_detail_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.p2, 4);
        sViewsWithIds.put(R.id.D2, 5);
        sViewsWithIds.put(R.id.B2, 6);
        sViewsWithIds.put(R.id.C2, 7);
        sViewsWithIds.put(R.id.R1, 8);
        sViewsWithIds.put(R.id.l8, 9);
    }

    // Dirty bits: 0x1 headerBinding, 0x2 view model, 0x4 overlay category, 0x8 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Walks the view tree once through mapBindings to fill a 10-slot array, then hands that array
     * to the private constructor.
     */
    public FragmentRealtimeDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentRealtimeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields match the onFieldChange cases 0–2: headerBinding, view model and category.
        super(bindingComponent, root, 3
                , (android.widget.FrameLayout) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBinding) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[5]
                , (jp.obnovio.android.databinding.ViewOverlayCategoryBinding) bindings[3]
                , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[9]
                );
        // Links the header binding to this one as its container, so a rebind request from the
        // header is passed up to this binding.
        setContainedBinding(this.headerBinding);
        // Tags on the mapped views are reset once their slots are filled; setRootTag then stores
        // this binding on the root.
        this.contentFrame.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.overlayCategoryBinding);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass, so the category text is loaded at
        // least once even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and changes nothing. A value
        // of the wrong type throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((RealtimeDetailHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own mask is read under the lock, and the children are asked outside it;
        // the result is true as soon as any of the three has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (overlayCategoryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the mask rather than ORing into it: pending 0x1, 0x2 or 0x4 bits can be
            // dropped because bit 0x8 alone runs every block those bits would run.
            mDirtyFlags = 8L;
        }
        headerBinding.invalidateAll();
        overlayCategoryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 go to the three change handlers, and an unknown id returns false;
        // a true result lets the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBinding) object, fieldId);
            case 1 :
                return onChangeModel((RealtimeDetailHeaderViewModel) object, fieldId);
            case 2 :
                return onChangeCategory((jp.obnovio.android.databinding.ViewOverlayCategoryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBinding HeaderBinding, int fieldId) {
        // Only fieldId 0 sets the bit, and other field ids return false. For example, a change
        // with fieldId 0 on a clean mask gives 0x1, which runs neither block in executeBindings
        // but still reaches executeBindingsOn(headerBinding).
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(RealtimeDetailHeaderViewModel Model, int fieldId) {
        // Bit 0x2 is the same bit setViewModel sets, so a reported change inside the view model
        // pushes it to the header binding again on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategory(jp.obnovio.android.databinding.ViewOverlayCategoryBinding Category, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        overlayCategoryBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable RealtimeDetailHeaderViewModel Model) {
        // Registers the new view model as local field 1, the id onFieldChange sends to
        // onChangeModel; the registration of the previous object is dropped. Null leaves field 1
        // unregistered.
        updateRegistration(1, Model);
        this.viewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the mask to 0 inside the lock keeps any bits set by another thread during
            // the pass for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so this pass works on one reference even if setViewModel runs
        // meanwhile.
        RealtimeDetailHeaderViewModel Model = viewModel;

        // 0xa is the view model bit (0x2) plus the full-rebind bit (0x8). The headerBinding and category
        // bits on their own run no block here and only lead to the child passes below.
        if ((dirtyFlags & 0xaL) != 0) {
            this.headerBinding.setViewModel(Model);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // For example, after only setViewModel the mask is 0x2, and 0x2 & 0x8 is 0, so the
            // category text is not reloaded. After invalidateAll the mask is 0x8, so both this
            // block and the header block run.
            overlayCategoryBinding.setCategory(getRoot().getResources().getString(R.string.I6));
        }
        // The child passes run last, so they apply the view model and the category text set above
        // within this same pass.
        executeBindingsOn(headerBinding);
        executeBindingsOn(overlayCategoryBinding);
    }
}
