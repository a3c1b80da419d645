/*
 * Binds a SummaryViewModel to a scroll view holding a header row, three text lines, a tag row and
 * one included header layout. The constructor has mapBindings collect nine views into an array
 * using the static include and id tables, passes them to the typed base fields and schedules a
 * first bind. setViewModel, invalidateAll and changes reported by the included header set bits in
 * mDirtyFlags under the object lock. executeBindings later takes and clears those bits, pushes
 * view-model values through the binding adapters, and then runs the included header's own
 * bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.detail.header.summary.SummaryViewModel;

public class FragmentDetailHeaderSummaryBindingImpl extends FragmentDetailHeaderSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in the bindings array, which must match the 9 passed to mapBindings. Slot 1,
        // stored as rootLayout, holds one include whose binding lands in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
            1, new String[] {"item_detail_header"}, new int[] {7}, new int[] {R.layout.item_detail_header});
        // Maps a view id to the array slot mapBindings fills for it. This one lands in slot 8,
        // which becomes the second LinearLayout argument below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296393, 8);
    }
    private final android.widget.ScrollView mboundView0;

    public FragmentDetailHeaderSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentDetailHeaderSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots the base class tracks, and onFieldChange uses
        // slot 0 for the included header. The indices here must agree with the static tables: slot
        // 7 is the include and slot 8 the id-mapped view.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (jp.obnovio.android.databinding.ItemDetailHeaderBinding) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the layout tags that mapBindings used to locate these views.
        this.headerOne.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.thirdText.setTag(null);
        this.tagsLayout.setTag(null);
        setContainedBinding(this.headerBinding);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view's tag so it can be found again from the view.
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags is all ones at this point
        // until invalidateAll overwrites it with 0x4 and requests the first bind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for the viewModel id. Any other id changes nothing and reports false,
        // so the caller knows this layout has no such variable. A value of the wrong type for
        // viewModel fails the cast with a ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((SummaryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops pending bits and leaves only bit 2.
                // executeBindings treats that as a full rebind, so both the 0x6 branch and the 0x4
                // branch fire.
                mDirtyFlags = 0x4L;
        }
        // The included header is invalidated too, so a full rebind also reaches its views.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked under the lock, and the included header's state
            // is read after the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included header follows this binding's lifecycle
        // owner.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the included header, is the only observable slot (localFieldCount 1), and any
        // other slot returns false. A true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((jp.obnovio.android.databinding.ItemDetailHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderBinding(jp.obnovio.android.databinding.ItemDetailHeaderBinding HeaderBinding, int fieldId) {
        // 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 is only recorded. executeBindings has no branch for it and runs the
                    // header's bindings on every pass anyway.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SummaryViewModel ViewModel) {
            // A null view model is accepted. executeBindings then leaves every visibility flag
            // false and every text null when it calls the adapters.
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's viewModel property before asking for a rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask under the lock means bits set by another thread during
            // binding survive in mDirtyFlags and trigger the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAwardsVisibility = false;
        java.lang.String viewModelDetailFirstLayer = null;
        boolean viewModelTagLayoutVisibility = false;
        boolean viewModelSummaryVisibility = false;
        java.lang.String viewModelDetailSecondLayer = null;
        boolean viewModelDescriptionVisibility = false;
        java.lang.String viewModelDetailThirdLayer = null;
        jp.obnovio.android.feature.detail.header.summary.SummaryViewModel viewModel = mViewModel;

        // Mask 0x6 covers bit 1 (view model set) and bit 2 (invalidateAll). Example: after
        // setViewModel alone the flags are 0x2, so 0x2 & 0x6 is nonzero and the views update,
        // while 0x2 & 0x4 is zero and the header text is not reloaded.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    viewModelAwardsVisibility = viewModel.hasAwards();
                    viewModelSummaryVisibility = viewModel.hasSentences();
                    viewModelDetailFirstLayer = viewModel.getDescription();
                    viewModelDetailSecondLayer = viewModel.getPremiereYear();
                    viewModelDetailThirdLayer = viewModel.getArtworkCopyright();
                    viewModelTagLayoutVisibility = viewModel.hasPremiereYear();
                    viewModelDescriptionVisibility = viewModel.hasArtworkCopyright();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.headerOne, viewModelAwardsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelDetailFirstLayer);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.firstText, viewModelSummaryVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, viewModelDetailSecondLayer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, viewModelDetailThirdLayer);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.tagsLayout, viewModelTagLayoutVisibility);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.headerBinding.getRoot(), viewModelDescriptionVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation reloads this fixed string resource into the included
            // header.
            this.headerBinding.setHeaderText(getRoot().getResources().getString(2131820948));
        }
        // Runs the header's pending bindings after its text was set above, so it shows the new
        // value in the same pass.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }
    // Bit 0: header binding, bit 1: view model, bit 2: static texts
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
