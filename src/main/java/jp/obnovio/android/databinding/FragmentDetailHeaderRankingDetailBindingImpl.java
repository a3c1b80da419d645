/*
 * Binds the ranking-detail layout, a ScrollView around a LinearLayout with two included
 * item_detail_header views, to a RankingDetailViewModel. primaryHeader is shown or hidden by
 * hasCategories and secondaryHeader by hasGenres, and both get fixed titles from resources.
 * LiveData and header changes reach onFieldChange, which sets bits in mDirtyFlags. executeBindings
 * consumes those bits, re-reads only the affected LiveData and then flushes both headers.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;
import jp.obnovio.android.feature.detail.header.ranking.RankingDetailViewModel;
import jp.obnovio.android.utils.BindingAdapters;

/**
 * Slot 0 holds primaryHeader, slot 1 hasCategories, slot 2 secondaryHeader and slot 3 hasGenres.
 * Bit 0x10 marks a new view model and 0x20 a full refresh.
 */
public class FragmentDetailHeaderRankingDetailBindingImpl extends FragmentDetailHeaderRankingDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootScrollView;

    static {
        // Four bound views: index 0 is the root ScrollView and 1 is the LinearLayout including
        // headers at indices 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1,
                new String[]{"item_detail_header", "item_detail_header"},
                new int[]{2, 3},
                new int[]{R.layout.item_detail_header, R.layout.item_detail_header});
        sViewsWithIds = null;
    }

    public FragmentDetailHeaderRankingDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDetailHeaderRankingDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 becomes primaryHeader, 3 becomes secondaryHeader and 1 becomes rootLayout, per
        // the base constructor's parameter order; 4 is the local field count.
        super(bindingComponent, root, 4
                , (ItemDetailHeaderBinding) bindings[2]
                , (ItemDetailHeaderBinding) bindings[3]
                , (LinearLayout) bindings[1]
        );
        // Contained registration routes each header's rebind requests through this binding.
        setContainedBinding(primaryHeader);
        setContainedBinding(secondaryHeader);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // A full refresh request ensures titles and visibility are bound on the first pass.
        invalidateAll();
    }

    // one bit per observed field; -1 forces a full first bind
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is handled; other ids return false untouched.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RankingDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x20 replaces pending bits. 0x20 is in both LiveData masks and the title
            // mask, so nothing is skipped.
            mDirtyFlags = 0x20L;
        }
        primaryHeader.invalidateAll();
        secondaryHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock before the headers' pending state.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (primaryHeader.hasPendingBindings()) {
            return true;
        }
        if (secondaryHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner so both headers observe under this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        primaryHeader.setLifecycleOwner(lifecycleOwner);
        secondaryHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unlike the other header bindings, slot 0 here is a header and slot 1 a LiveData; unknown
        // ids return false.
        switch (localFieldId) {
            case 0:
                return onChangePrimaryHeader((ItemDetailHeaderBinding) object, fieldId);
            case 1:
                return onChangeFirstLiveData((LiveData) object, fieldId);
            case 2:
                return onChangeSecondaryHeader((ItemDetailHeaderBinding) object, fieldId);
            case 3:
                return onChangeSecondLiveData((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 1 holds hasCategories.
     */
    private boolean onChangeFirstLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Header bits 0x1 and 0x4 fall outside 0x3a, so a header change only reaches the final
     * executeBindingsOn calls.
     */
    private boolean onChangePrimaryHeader(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondaryHeader(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds hasGenres.
     */
    private boolean onChangeSecondLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RankingDetailViewModel ViewModel) {
        // Null is allowed and leaves both flags false in the next pass.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x10 is in both 0x32 and 0x38, so a new model re-reads and re-observes both
            // LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during binding sets bits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankingDetailViewModel viewModel = mViewModel;
        LiveData viewModelCategoriesData = null;
        LiveData viewModelGenresData = null;
        boolean hasCategories = false;
        boolean hasGenres = false;

        // 0x3a combines bits 0x2 and 0x8 with 0x10 and 0x20. Example: hasCategories emits, so
        // dirtyFlags is 0x2; 0x2 & 0x32 is 0x2, so categories is re-read, and 0x2 & 0x38 is 0, so
        // genres is skipped; only primaryHeader's visibility is reapplied.
        if ((dirtyFlags & 0x3aL) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelCategoriesData = viewModel.hasCategories;
                }
                // Slot 1 now follows the current model's hasCategories. safeUnbox maps a null
                // LiveData or null value to false.
                updateLiveDataRegistration(1, viewModelCategoriesData);
                hasCategories = ViewDataBinding.safeUnbox(viewModelCategoriesData != null ? (Boolean) viewModelCategoriesData.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    viewModelGenresData = viewModel.hasGenres;
                }
                updateLiveDataRegistration(3, viewModelGenresData);
                hasGenres = ViewDataBinding.safeUnbox(viewModelGenresData != null ? (Boolean) viewModelGenresData.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapters.setVisibleOrGone(this.primaryHeader.getRoot(), hasCategories);
        }
        // Titles depend only on resources, so they are set only on a full refresh.
        if ((dirtyFlags & 0x20L) != 0) {
            this.primaryHeader.setHeaderText(getRoot().getResources().getString(2131820929));
            this.secondaryHeader.setHeaderText(getRoot().getResources().getString(2131820918));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BindingAdapters.setVisibleOrGone(this.secondaryHeader.getRoot(), hasGenres);
        }
        // Flushes both headers after their title and visibility were set.
        ViewDataBinding.executeBindingsOn(this.primaryHeader);
        ViewDataBinding.executeBindingsOn(this.secondaryHeader);
    }
}
