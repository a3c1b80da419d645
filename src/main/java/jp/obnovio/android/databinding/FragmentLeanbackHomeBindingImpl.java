/*
 * Binds a HomeViewModel to the home layout. isStartup() decides whether the included category
 * overlay is shown, and the first pass sets the overlay's category from a string resource. The
 * overlay is a binding of its own, so invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to it. Changes are recorded as mDirtyFlags bits, which
 * executeBindings takes and clears under the lock.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentLeanbackHomeBindingImpl extends FragmentLeanbackHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 7 binding slots. The include under slot 1 puts the view_overlay_category
        // binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"view_overlay_category"},
            new int[] {2},
            new int[] {R.layout.view_overlay_category});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.x5, 3);
        sViewsWithIds.put(R.id.m8, 4);
        sViewsWithIds.put(R.id.l8, 5);
        sViewsWithIds.put(R.id.T1, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLeanbackHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots. Slot 0 is the BrowseFrameLayout root, slot 1 the inner ConstraintLayout,
        // slot 2 the overlay binding, and slots 3 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLeanbackHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which onFieldChange treats as categoryOverlay.
        super(bindingComponent, root, 1
            , (androidx.leanback.widget.BrowseFrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (jp.obnovio.android.databinding.ViewOverlayCategoryBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.browseFrame.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        // Registers the overlay as a child binding so its changes are reported back to this
        // binding.
        setContainedBinding(this.categoryOverlay);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.ui.fragment.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its own views refresh on the next pass.
        categoryOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending while the overlay still has bindings to run.
        if (categoryOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.ui.fragment.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The overlay gets the same lifecycle owner, so anything it observes follows the same
        // lifecycle as this binding.
        categoryOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryOverlay((jp.obnovio.android.databinding.ViewOverlayCategoryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryOverlay(jp.obnovio.android.databinding.ViewOverlayCategoryBinding CategoryOverlay, int fieldId) {
        // Marks bit 0x1 and returns true to ask for a rebind. The overlay's own work runs in the
        // executeBindingsOn call at the end of each pass.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.ui.fragment.HomeViewModel viewModel = mViewModel;
        // viewModel.isStartup()
        boolean viewModelIsStartup = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Bit 0x6 covers the first pass and a new view model. With a null view model, isStartup
        // stays false and false is what gets passed to setVisible.
        if ((dirtyFlags & 0x6L) != 0) {

            // read viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // read viewModel.isStartup()
                viewModelIsStartup = viewModel.isStartup();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            jp.obnovio.android.bindingadapter.CustomBindingAdapter.setVisible(this.categoryOverlay.getRoot(), viewModelIsStartup);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on the first pass, since the resource string does not depend on the view
            // model.
            this.categoryOverlay.setCategory(getRoot().getResources().getString(R.string.H3));
        }
        // Runs the overlay's pending bindings after this binding's own, on every pass. The child's
        // own flags decide what it actually does.
        executeBindingsOn(categoryOverlay);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categoryOverlay
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
