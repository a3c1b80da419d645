/*
 * Binds a scrolling layout of five included item_detail_header views to a CastStaffViewModel. Each
 * header gets a fixed title from resources and is shown or hidden by one Boolean LiveData on the
 * view model. LiveData and header changes arrive through onFieldChange, which sets a bit in
 * mDirtyFlags and lets the base class request a rebind; setViewModel and invalidateAll set their
 * own bits. executeBindings takes and clears the bits under the lock and re-reads and re-observes
 * only the LiveData whose bits are set. It then applies visibility and titles and runs the pending
 * bindings of each included header.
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
import jp.obnovio.android.feature.detail.header.caststaff.CastStaffViewModel;
import jp.obnovio.android.utils.BindingAdapters;

/**
 * Local field slots 0, 3, 4, 6 and 7 hold the five Boolean LiveData, and slots 1, 2, 5, 8 and 9
 * hold the included header bindings. Bit 0x400 marks a newly set view model and 0x800 a full
 * refresh; both sit above the per-slot bits.
 */
public class FragmentDetailHeaderCastStaffBindingImpl extends FragmentDetailHeaderCastStaffBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootScrollView;

    static {
        // Seven bound views: index 0 is the root ScrollView, 1 is the LinearLayout, and 2 to 6 are
        // the five item_detail_header includes that setIncludes places under index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[]{"item_detail_header", "item_detail_header", "item_detail_header", "item_detail_header", "item_detail_header"},
                new int[]{2, 3, 4, 5, 6},
                new int[]{R.layout.item_detail_header, R.layout.item_detail_header, R.layout.item_detail_header, R.layout.item_detail_header, R.layout.item_detail_header});
        // Null means no extra views are looked up by id, so only the seven indexed views are
        // mapped.
        sViewsWithIds = null;
    }

    public FragmentDetailHeaderCastStaffBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns a seven-entry array indexed as described
        // for sIncludes; the private constructor unpacks it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentDetailHeaderCastStaffBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the local field count and matches the ten cases handled by onFieldChange; the
        // array entries are cast and passed in the base constructor's parameter order.
        super(bindingComponent, root, 10
                , (ItemDetailHeaderBinding) bindings[5]
                , (ItemDetailHeaderBinding) bindings[2]
                , (LinearLayout) bindings[1]
                , (ItemDetailHeaderBinding) bindings[3]
                , (ItemDetailHeaderBinding) bindings[4]
                , (ItemDetailHeaderBinding) bindings[6]
        );
        // Registering each included header as contained routes that header's rebind requests
        // through this binding, so header updates run inside this binding's pass.
        setContainedBinding(castHeader1);
        setContainedBinding(castHeader2);
        // Clears the tag that mapping relied on; the ScrollView gets the same treatment below.
        this.castListLayout.setTag(null);
        setContainedBinding(castHeader3);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setContainedBinding(castHeader4);
        setContainedBinding(castHeader5);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Construction ends with a full refresh request, so titles, visibility and headers are all
        // bound on the first pass.
        invalidateAll();
    }

    // one bit per observed field; -1 forces a full first bind
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; any other id returns false and changes nothing. A
        // non-null value of another type fails the cast with ClassCastException, while null is
        // passed through.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CastStaffViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so pending per-field bits are replaced by 0x800.
            // Because 0x800 is in every mask in executeBindings, all five LiveData are still
            // re-read and the titles reset.
            mDirtyFlags = 0x800L;
        }
        // The included headers are invalidated as well, so their own bindings are redone on the
        // next pass.
        castHeader2.invalidateAll();
        castHeader3.invalidateAll();
        castHeader4.invalidateAll();
        castHeader1.invalidateAll();
        castHeader5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the field-change handlers use when they set bits;
        // the included headers are checked after that.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (castHeader2.hasPendingBindings()) {
            return true;
        }
        if (castHeader3.hasPendingBindings()) {
            return true;
        }
        if (castHeader4.hasPendingBindings()) {
            return true;
        }
        if (castHeader1.hasPendingBindings()) {
            return true;
        }
        if (castHeader5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner to every included header so their LiveData observation follows the
        // same lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        castHeader2.setLifecycleOwner(lifecycleOwner);
        castHeader3.setLifecycleOwner(lifecycleOwner);
        castHeader4.setLifecycleOwner(lifecycleOwner);
        castHeader1.setLifecycleOwner(lifecycleOwner);
        castHeader5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeFirstLiveData((LiveData) object, fieldId);
            case 1:
                return onChangeSecondHeaderBinding((ItemDetailHeaderBinding) object, fieldId);
            case 2:
                return onChangeFifthHeaderBinding((ItemDetailHeaderBinding) object, fieldId);
            case 3:
                return onChangeThirdLiveData((LiveData) object, fieldId);
            case 4:
                return onChangeFourthLiveData((LiveData) object, fieldId);
            case 5:
                return onChangeThirdHeaderBinding((ItemDetailHeaderBinding) object, fieldId);
            case 6:
                return onChangeSixthLiveData((LiveData) object, fieldId);
            case 7:
                return onChangeSeventhLiveData((LiveData) object, fieldId);
            case 8:
                return onChangeHeaderBinding((ItemDetailHeaderBinding) object, fieldId);
            case 9:
                return onChangeFourthHeaderBinding((ItemDetailHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler reacts only to BR._all: it sets its slot's bit under the lock and returns true,
     * and any other fieldId returns false. Header bits 0x2, 0x4, 0x20, 0x100 and 0x200 fall
     * outside every mask in executeBindings, so a header change only leads to the
     * executeBindingsOn calls at the end.
     */
    private boolean onChangeSecondHeaderBinding(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFifthHeaderBinding(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds castsVisible, as registered in executeBindings.
     */
    private boolean onChangeThirdLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds producersVisible.
     */
    private boolean onChangeFourthLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdHeaderBinding(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds authorsVisible.
     */
    private boolean onChangeSixthLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 holds directorsVisible.
     */
    private boolean onChangeSeventhLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFourthHeaderBinding(ItemDetailHeaderBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds scriptwritersVisible.
     */
    private boolean onChangeFirstLiveData(LiveData liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CastStaffViewModel ViewModel) {
        // Null is accepted; the LiveData references then stay null and every visibility flag ends
        // false.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x400 is in all five LiveData masks, so the next pass re-reads every LiveData from
            // the new model and re-registers the observers on it.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared together under the lock, so a change arriving while
        // views are being updated sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CastStaffViewModel viewModel = mViewModel;
        LiveData viewModelScriptwritersData = null;
        LiveData viewModelCastsData = null;
        LiveData viewModelProducersData = null;
        LiveData viewModelAuthorsData = null;
        LiveData viewModelDirectorsData = null;
        boolean hasScriptwriters = false;
        boolean hasCasts = false;
        boolean hasProducers = false;
        boolean hasAuthors = false;
        boolean hasDirectors = false;

        // 0xcd9 is the union of the five LiveData bits with 0x400 and 0x800. Example: only
        // castsVisible emitted, so dirtyFlags is 0x8; 0x8 & 0xc01 is 0, 0x8 & 0xc08 is 0x8, so
        // only casts is re-read and only castHeader2's visibility is reapplied.
        if ((dirtyFlags & 0xcd9L) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                if (viewModel != null) {
                    viewModelScriptwritersData = viewModel.scriptwritersVisible;
                }
                // Re-registering slot 0 moves the observer to the current model's LiveData, so a
                // replaced view model no longer drives this slot. safeUnbox turns a null LiveData
                // or null value into false.
                updateLiveDataRegistration(0, viewModelScriptwritersData);
                hasScriptwriters = ViewDataBinding.safeUnbox(viewModelScriptwritersData != null ? (Boolean) viewModelScriptwritersData.getValue() : null);
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                if (viewModel != null) {
                    viewModelCastsData = viewModel.castsVisible;
                }
                updateLiveDataRegistration(3, viewModelCastsData);
                hasCasts = ViewDataBinding.safeUnbox(viewModelCastsData != null ? (Boolean) viewModelCastsData.getValue() : null);
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                if (viewModel != null) {
                    viewModelProducersData = viewModel.producersVisible;
                }
                updateLiveDataRegistration(4, viewModelProducersData);
                hasProducers = ViewDataBinding.safeUnbox(viewModelProducersData != null ? (Boolean) viewModelProducersData.getValue() : null);
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                if (viewModel != null) {
                    viewModelAuthorsData = viewModel.authorsVisible;
                }
                updateLiveDataRegistration(6, viewModelAuthorsData);
                hasAuthors = ViewDataBinding.safeUnbox(viewModelAuthorsData != null ? (Boolean) viewModelAuthorsData.getValue() : null);
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                if (viewModel != null) {
                    viewModelDirectorsData = viewModel.directorsVisible;
                }
                updateLiveDataRegistration(7, viewModelDirectorsData);
                hasDirectors = ViewDataBinding.safeUnbox(viewModelDirectorsData != null ? (Boolean) viewModelDirectorsData.getValue() : null);
            }
        }
        // Each header pairs with one flag: castHeader1 with authors, castHeader2 with casts,
        // castHeader3 with directors, castHeader4 with producers and castHeader5 with
        // scriptwriters. Visibility is reapplied only where the matching bits were set.
        if ((dirtyFlags & 0xc40L) != 0) {
            BindingAdapters.setVisibleOrGone(this.castHeader1.getRoot(), hasAuthors);
        }
        // Titles depend only on resources, not on the view model, so they are set only on a full
        // refresh.
        if ((dirtyFlags & 0x800L) != 0) {
            this.castHeader1.setHeaderText(getRoot().getResources().getString(2131820919));
            this.castHeader2.setHeaderText(getRoot().getResources().getString(2131820921));
            this.castHeader3.setHeaderText(getRoot().getResources().getString(2131820923));
            this.castHeader4.setHeaderText(getRoot().getResources().getString(2131820925));
            this.castHeader5.setHeaderText(getRoot().getResources().getString(2131820928));
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            BindingAdapters.setVisibleOrGone(this.castHeader2.getRoot(), hasCasts);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            BindingAdapters.setVisibleOrGone(this.castHeader3.getRoot(), hasDirectors);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            BindingAdapters.setVisibleOrGone(this.castHeader4.getRoot(), hasProducers);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            BindingAdapters.setVisibleOrGone(this.castHeader5.getRoot(), hasScriptwriters);
        }
        // Flushes each included header after its title and visibility were set, so they bind in
        // this same pass.
        ViewDataBinding.executeBindingsOn(this.castHeader2);
        ViewDataBinding.executeBindingsOn(this.castHeader3);
        ViewDataBinding.executeBindingsOn(this.castHeader4);
        ViewDataBinding.executeBindingsOn(this.castHeader1);
        ViewDataBinding.executeBindingsOn(this.castHeader5);
    }
}
