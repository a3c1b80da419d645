/*
 * Binds a StoreTermsAgreeDialogViewModel to the terms popup views and sends user actions back to
 * it. setViewModel stores the model and sets a dirty bit; executeBindings then subscribes to the
 * model's agreeCheckedLive, passes its value to termsBody and gives termsLink the map from
 * buildSpanMap. Clicks on termsTitle and termsBody and changes on agreeCheckBox arrive through
 * callback objects built in the constructor, and each is dropped while no model is set. After
 * construction, mDirtyFlags is changed only under the instance lock, by the setter, the LiveData
 * callback and executeBindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutTermsPopUpBindingImpl extends LayoutTermsPopUpBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener, jp.obnovio.android.generated.callback.OnCheckedChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 5 to 8 are looked up by id; slots 1 to 4 hold bound views that mapBindings finds
     * by their tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(2131297175, 6);
        sViewsWithIds.put(2131296594, 7);
        sViewsWithIds.put(2131296582, 8);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    // listeners
    private final android.view.View.OnClickListener mAgreeClickListener;
    /**
     * Each listener is built once in the constructor and attached on a full rebind; it reads
     * mViewModel when the event fires, so a later setViewModel needs no re-attach.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener mAgreeCheckedChangeListener;
    private final android.view.View.OnClickListener mCloseClickListener;
    // 0x1: agreeCheckedLive changed, 0x2: viewModel changed, 0x4: all bindings
    private long mDirtyFlags = -1;

    public LayoutTermsPopUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0, bound views 1 to 4 and id-mapped views 5 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutTermsPopUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field slot, used for agreeCheckedLive; closeLabel comes from
        // slot 5, the R.id.title entry.
        super(bindingComponent, root, 1
            , (android.widget.Space) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (jp.obnovio.android.ui.view.TextViewEx) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Bound views' tags are cleared once mapBindings has found the views by them.
        this.agreeCheckBox.setTag(null);
        this.termsTitle.setTag(null);
        this.termsBody.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.termsLink.setTag(null);
        setRootTag(root);
        // listeners
        mAgreeClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 3);
        // Source id 3 above and 2 below select the agreeToTerms and requestClose cases of
        // handleClick; this id 1 is never read, because notifyCheckedChanged ignores its source
        // id.
        mAgreeCheckedChangeListener = new jp.obnovio.android.generated.callback.OnCheckedChangeListener(this, 1);
        mCloseClickListener = new jp.obnovio.android.generated.callback.OnClickListener(this, 2);
        // Bit 0x4 makes the first pass attach the listeners as well as bind the model state.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // Any value that is not a StoreTermsAgreeDialogViewModel makes this cast throw
            // ClassCastException; ids other than BR.viewModel return false.
            setViewModel((StoreTermsAgreeDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Runs when the LiveData in observed slot 0 reports a change; field id 0 sets bit 0x1 and
     * returns true, which tells ViewDataBinding to schedule a rebind.
     */
    private boolean onLiveDataAgreeCheckedLive(androidx.lifecycle.LiveData<java.lang.Boolean> LiveDataAgreeCheckedLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onLiveDataAgreeCheckedLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(StoreTermsAgreeDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read agreeCheckedLive and rebuild the span map.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 2 is the listener attached to termsTitle; nothing happens while mViewModel is
            // null.
            case 2: {
                // localize variables for thread safety
                jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestClose();
                }
                break;
            }
            // Id 3 is the listener on termsBody.
            case 3: {
                // localize variables for thread safety
                jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.agreeToTerms();
                }
                break;
            }
        }
    }
    @Override
    public final void notifyCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // callbackArg_1 is the new checked state given by CompoundButton, forwarded to the
            // model.
            viewModel.setAgreeChecked(callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a change arriving mid-pass sets a fresh
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAgreeCheckedLiveGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAgreeCheckedLive = null;
        jp.obnovio.android.ui.view.StoreTermsAgreeDialogViewModel viewModel = mViewModel;
        java.util.Map viewModelBuildSpanMapRegisterMaterialTermsOfService = null;

        // Mask 0x7 matches any bit, so a LiveData change, a new model or a full rebind all re-read
        // agreeCheckedLive.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.agreeCheckedLive
                    viewModelAgreeCheckedLive = viewModel.agreeCheckedLive;
                }
                // Re-registering moves observation to the current model's LiveData, or drops it
                // when the model or the field is null; ViewDataBinding only observes LiveData once
                // a lifecycle owner has been set.
                updateLiveDataRegistration(0, viewModelAgreeCheckedLive);

                // read viewModel.agreeCheckedLive.getValue(), false when there is none
                viewModelAgreeCheckedLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAgreeCheckedLive != null ? viewModelAgreeCheckedLive.getValue() : null);
            // Mask 0x6 leaves out bit 0x1: a LiveData change alone gives flags 0x1, and 0x1 & 0x6
            // = 0, so buildSpanMap is not called again.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.buildSpanMap(context)
                        viewModelBuildSpanMapRegisterMaterialTermsOfService = viewModel.buildSpanMap(this.getRoot().getContext());
                    }
            }
        }
        // Listeners are attached only when bit 0x4 is set, which only invalidateAll does.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)mAgreeCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            this.termsTitle.setOnClickListener(mCloseClickListener);
            this.termsBody.setOnClickListener(mAgreeClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // termsBody receives the current agreeCheckedLive value on every pass.
            jp.obnovio.android.utils.BindingAdapters.setEnabledWithAlpha(this.termsBody, viewModelAgreeCheckedLiveGetValue);
        }
        // Skipped on a LiveData-only pass, so termsLink keeps its span map; with a null model it
        // is given null.
        if ((dirtyFlags & 0x6L) != 0) {
            jp.obnovio.android.ui.view.TextViewEx.setSpanMap(this.termsLink, viewModelBuildSpanMapRegisterMaterialTermsOfService);
        }
    }
}
