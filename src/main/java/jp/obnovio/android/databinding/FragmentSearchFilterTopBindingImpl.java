/*
 * Connects a FilterSearchTopViewModel to a Switch in both directions. Each rebind copies the view
 * model's cross-search flag, display title and restriction flag onto the switch, and each user
 * toggle is written back through setCrossSearchEnabled. Pending work lives in mDirtyFlags, guarded
 * by synchronized blocks: setViewModel sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * takes and clears the bits. The checked listener is attached only on a full rebind.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchFilterTopBindingImpl extends FragmentSearchFilterTopBinding implements jp.obnovio.android.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Pairs each key with an index into the array that mapBindings fills. Slots 2 and 3 become
        // the ConstraintLayout and FrameLayout handed to the superclass.
        sViewsWithIds.put(2131296914, 2);
        sViewsWithIds.put(2131296632, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Switch mboundView1;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback1;

    /**
     * Starts at -1, with all bits set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentSearchFilterTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four slots: 0 is the LinearLayout root, 1 is the Switch, and 2 and 3
        // are the views keyed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSearchFilterTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as notifyCheckedChanged's sourceId. The handler ignores it, since
        // the switch is the only source.
        mCallback1 = new jp.obnovio.android.generated.callback.OnCheckedChangeListener(this, 1);
        // Marks everything dirty, so the first rebind both sets the values and attaches
        // mCallback1.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x2 alone already passes the 0x3 checks in
                // executeBindings, so any pending 0x1 bit is superseded.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only bit 0x1, so the next rebind refreshes values but does not reattach the
            // listener.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed, then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setViewModel that runs during
            // this pass leaves its bit for the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model is null: the switch is unchecked, its text is
        // null, and setVisibleOrGone receives false.
        boolean viewModelCrossSearchEnabled = false;
        boolean viewModelIsRestrictedByPreference = false;
        java.lang.String viewModelGetDisplayTitle = null;
        jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel viewModel = mViewModel;

        // 0x1: view model changed, 0x2: full rebind
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelCrossSearchEnabled = viewModel.isCrossSearchEnabled();
                    viewModelGetDisplayTitle = viewModel.getDisplayTitle(getRoot().getContext());
                    viewModelIsRestrictedByPreference = viewModel.isRestrictedByPreference();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setViewModel alone, dirtyFlags is 0x1. Since 0x1 & 0x3 is nonzero,
            // these three setters run; since 0x1 & 0x2 is 0, the listener step below is skipped.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelCrossSearchEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGetDisplayTitle);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.mboundView1, viewModelIsRestrictedByPreference);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full rebind. The null InverseBindingListener means no two-way
            // binding, so user changes flow back only through mCallback1.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
    }

    @Override
    public final void notifyCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        boolean viewModelJavaLangObjectNull = false;
        boolean viewModelCrossSearchEnabledCallbackArg1 = false;
        jp.obnovio.android.feature.search.filter.FilterSearchTopViewModel viewModel = mViewModel;

        // mViewModel is read when the toggle happens, so a toggle made while no view model is set
        // does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModelCrossSearchEnabledCallbackArg1 = callbackArg_1;
            // Passes only the new checked state; sourceId and the button argument are unused.
            viewModel.setCrossSearchEnabled(viewModelCrossSearchEnabledCallbackArg1);
        }
    }
}
