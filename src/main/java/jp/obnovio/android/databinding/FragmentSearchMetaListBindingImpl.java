/*
 * Connects the views of a search meta-list screen to a MetaListViewModel, including two nested
 * bindings for a toolbar and a filtering button. Changes come from setViewModel, from the title
 * LiveData observer or from the nested bindings, and each one ORs a bit into dirtyFlags and asks
 * for a rebind. executeBindings then takes and clears those bits under the object's lock and
 * refreshes only the views whose bits are set. A click on the filtering button's root goes through
 * a generated listener to handleClick, which forwards it to the view model. The nested bindings
 * are invalidated, given the lifecycle owner and executed alongside this one.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

import jp.obnovio.android.feature.search.list.metalist.MetaListViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.utils.BindingAdapters;

public class FragmentSearchMetaListBindingImpl extends FragmentSearchMetaListBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // There are thirteen binding slots, numbered 0 to 12. Slot 0 gets toolbar_pager_item_child
        // placed into slot 4, and slot 2 gets view_filtering_button placed into slot 5. The
        // constructor casts those two slots to the nested binding types.
        includedLayouts = new IncludedLayouts(13);
        includedLayouts.setIncludes(0, new String[]{"toolbar_pager_item_child"}, new int[]{4}, new int[]{R.layout.toolbar_pager_item_child});
        includedLayouts.setIncludes(2, new String[]{"view_filtering_button"}, new int[]{5}, new int[]{R.layout.view_filtering_button});
        // Keys are R.id constants or literal numbers, and each maps to one slot from 6 to 12 that
        // mapBindings fills with the matching view. Slots 0 to 3 are not keyed here.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297712, 6);
        viewIdMap.put(2131297503, 7);
        viewIdMap.put(2131297502, 8);
        viewIdMap.put(2131296852, 9);
        viewIdMap.put(2131296850, 10);
        viewIdMap.put(2131296851, 11);
        viewIdMap.put(R.id.title, 12);
    }

    // views
    @NonNull
    private final View.OnClickListener clickListener;
    @NonNull
    private final TextView mboundView3;
    // status bit
    private long dirtyFlags = 0xffffffffffffffffL;

    public FragmentSearchMetaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 13-element array indexed by the slots
        // declared in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }

    private FragmentSearchMetaListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 3 is the number of observed local fields, matching the three onFieldChange cases.
        // Each array index must agree with the slot numbers in the static block, or the cast fails
        // or the wrong view is bound.
        super(bindingComponent, root, 3, (ViewFilteringButtonBinding) bindings[5], (ImageView) bindings[10], (TextView) bindings[11],
                (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[0], (RecyclerView) bindings[8],
                (CustomSwipeRefreshLayout) bindings[7], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[1], (Spinner) bindings[6],
                (TextView) bindings[12], (ToolbarPagerItemChildBinding) bindings[4]);
        // Rebind requests from the nested binding now go through this binding.
        setContainedBinding(filteringButtonBinding);
        mboundView3 = (TextView) bindings[3];
        // Clears the tag that mapBindings used to find this view; the next three lines do the same
        // for the other tagged layouts.
        mboundView3.setTag(null);
        contentLayout.setTag(null);
        emptyLayout.setTag(null);
        loadingLayout.setTag(null);
        setContainedBinding(toolbarBinding);
        setRootTag(root);
        // handleClick receives source id 1 but does not read it.
        clickListener = new OnClickListener(this, 1);
        // Sets dirtyFlags to 0x10 and schedules the first bind, which attaches the click listener
        // and computes the title and the three visibilities.
        invalidateAll();
    }

    /**
     * Reached only through onFieldChange for local field 2. Field id 0 means the nested binding as
     * a whole changed; any other id is reported as not handled.
     */
    private boolean onChangeFilteringButton(ViewFilteringButtonBinding FilteringButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbar(ToolbarPagerItemChildBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The title LiveData is observed as local field 1 after executeBindings registers it. A new
     * value sets bit 0x2, which rebinds only the title text, because 0x2 is in the 0x1a mask but
     * not in the 0x18 mask.
     */
    private boolean onChangeLiveData(LiveData<String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false and changes nothing.
        // An object of another type makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((MetaListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards dirtyFlags only. The nested bindings are asked afterwards, outside it,
        // and pending work in either one makes this return true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (filteringButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any bits already pending. 0x10 lies inside both
            // the 0x1a and 0x18 masks, so every view is recomputed anyway.
            dirtyFlags = 0x10L;
        }
        toolbarBinding.invalidateAll();
        filteringButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are 0 for the toolbar, 1 for the title LiveData and 2 for the filtering
        // button; an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ToolbarPagerItemChildBinding) object, fieldId);
            case 1:
                return onChangeLiveData((LiveData<String>) object, fieldId);
            case 2:
                return onChangeFilteringButton((ViewFilteringButtonBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // LiveData registered through updateLiveDataRegistration is observed with this owner. The
        // nested bindings get the same owner, so their observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
        filteringButtonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable MetaListViewModel mViewModel) {
        // The field is written outside the lock; only the flag bit 0x8 is set under it.
        this.mViewModel = mViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a change that arrives during the bind
            // sets a fresh bit and triggers another pass, so it is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String toolbarTitle = null;
        boolean viewModelIsFiltered = false;
        MetaListViewModel mViewModel = this.mViewModel;
        boolean viewModelIsError = false;
        boolean viewModelIsLoading = false;
        LiveData<String> liveDataTitle = null;
        // 0x1a covers bits 0x2, 0x8 and 0x10. For example, after setViewModel alone the flags are
        // 0x8. Since 0x8 & 0x1a is non-zero the title is re-read, and since 0x8 & 0x18 is non-zero
        // the three state flags are read too.
        if (((dirtyFlags & 0x1aL) != 0)) {
            if (mViewModel != null) {
                liveDataTitle = mViewModel.title;
            }
            // This runs even when the view model is null, so slot 1 is re-pointed at null and
            // stops following a previous view model's title.
            updateLiveDataRegistration(1, liveDataTitle);

            // The title stays null when there is no LiveData or it holds no value yet, and setText
            // then receives null.
            if (liveDataTitle != null) {
                toolbarTitle = liveDataTitle.getValue();
            }
            // 0x18 is a subset of 0x1a, so nesting this check loses no case. With a null view
            // model all three flags keep their false defaults.
            if (((dirtyFlags & 0x18L) != 0)) {
                if (mViewModel != null) {
                    viewModelIsError = mViewModel.isError();
                    viewModelIsLoading = mViewModel.isLoading();
                    viewModelIsFiltered = mViewModel.isFiltered();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // This runs only on full invalidation, because the listener object is created once in
            // the constructor.
            this.filteringButtonBinding.getRoot().setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, toolbarTitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Each boolean is passed to setVisibleOrGone for one view. false values are applied as
            // well as true ones, so a null view model passes false to all three.
            BindingAdapters.setVisibleOrGone(this.emptyLayout, viewModelIsFiltered);
            BindingAdapters.setVisibleOrGone(this.loadingLayout, viewModelIsLoading);
            BindingAdapters.setVisibleOrGone(this.toolbarBinding.getRoot(), viewModelIsError);
        }
        // The nested bindings run after this binding's own views on every pass, whatever bits were
        // set, so their pending changes are applied in the same pass.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
        ViewDataBinding.executeBindingsOn(filteringButtonBinding);
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        MetaListViewModel mViewModel = this.mViewModel;

        // With no view model set, the click is dropped.
        if (mViewModel != null) {
            mViewModel.onFilteringButtonClick();
        }
    }
}
