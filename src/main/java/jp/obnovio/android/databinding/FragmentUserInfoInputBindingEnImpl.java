/*
 * Binds the user info input layout to a UserInfoInputViewModel in both directions. The constructor
 * fills a 40-slot view array, passes the views to the parent, and creates seven callback objects,
 * each tagged with a source id so that events return to notifyTextChanged, notifyCheckedChanged,
 * notifyItemSelected or handleClick, which forward them to the view model only when it is
 * non-null. Two dirty bits drive executeBindings: 0x1 is set by setViewModel and 0x2 by
 * invalidateAll. Values read from the model are bound when either bit is set, while the fixed
 * callbacks are attached only on a 0x2 pass. Because callbacks read mViewModel when the event
 * fires, replacing the model needs no new listeners except the logged-in toggle.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentUserInfoInputBindingEnImpl extends FragmentUserInfoInputBinding implements jp.obnovio.android.generated.callback.OnClickListener.Listener, jp.obnovio.android.generated.callback.AfterTextChanged.Listener, jp.obnovio.android.generated.callback.OnItemSelectedListener.Listener, jp.obnovio.android.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indices start at 10 because slots 1 to 9 hold the views whose tags the constructor clears,
     * and mapBindings finds those by tag rather than by id. The highest index, 39, must stay below
     * the 40 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297286, 10);
        sViewsWithIds.put(2131297283, 11);
        sViewsWithIds.put(2131297281, 12);
        sViewsWithIds.put(2131297282, 13);
        sViewsWithIds.put(2131296859, 14);
        sViewsWithIds.put(2131297022, 15);
        sViewsWithIds.put(2131296894, 16);
        sViewsWithIds.put(2131296890, 17);
        sViewsWithIds.put(2131296889, 18);
        sViewsWithIds.put(2131296891, 19);
        sViewsWithIds.put(2131296892, 20);
        sViewsWithIds.put(2131296426, 21);
        sViewsWithIds.put(2131296434, 22);
        sViewsWithIds.put(2131296427, 23);
        sViewsWithIds.put(2131296428, 24);
        sViewsWithIds.put(2131296430, 25);
        sViewsWithIds.put(2131296429, 26);
        sViewsWithIds.put(2131296431, 27);
        sViewsWithIds.put(2131296432, 28);
        sViewsWithIds.put(2131297392, 29);
        sViewsWithIds.put(2131297386, 30);
        sViewsWithIds.put(2131297391, 31);
        sViewsWithIds.put(2131297388, 32);
        sViewsWithIds.put(2131297389, 33);
        sViewsWithIds.put(2131297390, 34);
        sViewsWithIds.put(2131297129, 35);
        sViewsWithIds.put(2131297128, 36);
        sViewsWithIds.put(2131296355, 37);
        sViewsWithIds.put(2131296354, 38);
        sViewsWithIds.put(2131296900, 39);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Carries source id 7 and is attached to labelJ, so its clicks arrive at handleClick case 7.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Source id 2, attached to inputB: edits call onLastNameChanged. The field suffixes do not
     * match the source ids, so dispatch must be traced through the constructor.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    /**
     * Source id 4, attached to inputC: edits call onPasswordChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    /**
     * Source id 1, attached to inputA: edits call onFirstNameChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback3;
    /**
     * Source id 5, attached to checkBoxTwo; it is the only checked-change callback, so
     * notifyCheckedChanged needs no switch.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * Source id 3, attached to genderSelector, and it reaches onGenderSelected.
     */
    @Nullable
    private final jp.obnovio.android.ui.view.select.SelectableLayout.OnItemSelectedListener mCallback6;
    /**
     * Source id 6, attached to labelK; it ends in the same onSubmitClicked as mCallback5.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback7;
    // listeners
    @Nullable
    private OnCheckedChangeListenerImpl mViewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener;
    /**
     * All bits start set, so both the value block and the listener block run on the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentUserInfoInputBindingEnImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentUserInfoInputBindingEnImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (jp.obnovio.android.ui.view.TextViewEx) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (jp.obnovio.android.ui.view.select.SelectGenderLayout) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[39]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.Space) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (com.google.android.material.textfield.TextInputLayout) bindings[31]
            , (android.widget.TextView) bindings[29]
            );
        // Clears the tags that mapBindings used to locate the nine bound views, so those views are
        // free to hold other tags.
        this.checkBox.setTag(null);
        this.labelC.setTag(null);
        this.inputA.setTag(null);
        this.genderSelector.setTag(null);
        this.inputB.setTag(null);
        this.checkBoxTwo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelJ.setTag(null);
        this.labelK.setTag(null);
        this.inputC.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new jp.obnovio.android.generated.callback.OnClickListener(this, 7);
        mCallback1 = new jp.obnovio.android.generated.callback.AfterTextChanged(this, 2);
        mCallback2 = new jp.obnovio.android.generated.callback.AfterTextChanged(this, 4);
        mCallback6 = new jp.obnovio.android.generated.callback.OnItemSelectedListener(this, 3);
        mCallback4 = new jp.obnovio.android.generated.callback.OnCheckedChangeListener(this, 5);
        mCallback3 = new jp.obnovio.android.generated.callback.AfterTextChanged(this, 1);
        mCallback7 = new jp.obnovio.android.generated.callback.OnClickListener(this, 6);
        // Runs after the callbacks exist, because the 0x2 pass it schedules attaches them to the
        // views.
        invalidateAll();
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
            // Replaces any pending 0x1 with 0x2; the value block tests the 0x3 mask, so model
            // values are still reread on that pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports false for any other id, so a caller can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 28 is the property id notified by setViewModel
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.signup.UserInfoInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.signup.UserInfoInputViewModel ViewModel) {
        // Only the flags are guarded by the lock; the field itself is written before it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full pass queued earlier is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's viewModel property learn of the change; requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so any flag set while this
        // pass runs schedules a new pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every value in this pass comes from the same model, even if setViewModel
        // runs on another thread.
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        java.util.List viewModelGetGenderItems = null;
        boolean viewModelIsNotTrialFlow = false;
        OnCheckedChangeListenerImpl viewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener = null;
        boolean viewModelIsNameRequired = false;

        // Runs when either bit is set. Example: right after construction followed by setViewModel,
        // flags equal 0x2 | 0x1 = 0x3, so both blocks run; a later setViewModel alone gives 0x1,
        // and only this block and the one at 697 run.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the defaults remain false, null and null, so the next block
                // removes the logged-in listener, hides labelC, passes a null item list and
                // unchecks checkBoxTwo.
                if (viewModel != null) {
                    // read viewModel.isNotTrialFlow()
                    viewModelIsNotTrialFlow = viewModel.isNotTrialFlow();
                    // read viewModel::onLoggedInToggled
                    viewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener = (((mViewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener == null) ? (mViewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mViewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener).setValue(viewModel));
                    // read viewModel.getGenderItems(root context)
                    viewModelGetGenderItems = viewModel.getGenderItems(getRoot().getContext());
                    // read viewModel.isNameRequired()
                    viewModelIsNameRequired = viewModel.isNameRequired();
                }
        }
        // Pushes the values read above; this block always runs together with the read block, so no
        // view receives a value that was never read.
        if ((dirtyFlags & 0x3L) != 0) {

            // The listener comes from OnCheckedChangeListenerImpl.setValue, which yields null for
            // a null model and so detaches the listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, viewModelCheckedAndroidxDatabindingAdaptersCompoundButtonBindingAdapterOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.labelC, viewModelIsNotTrialFlow);
            jp.obnovio.android.ui.view.select.SelectableLayout.bindSelectableItems(this.genderSelector, viewModelGetGenderItems);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxTwo, viewModelIsNameRequired);
        }
        // Skipped when only 0x1 is set: these callbacks look up mViewModel when each event fires,
        // so a new model needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputA, null, null, mCallback3, (androidx.databinding.InverseBindingListener)null);
            jp.obnovio.android.ui.view.select.SelectableLayout.bindOnItemSelectedListener(this.genderSelector, mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputB, null, null, mCallback1, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxTwo, mCallback4, (androidx.databinding.InverseBindingListener)null);
            this.labelJ.setOnClickListener(mCallback5);
            this.labelK.setOnClickListener(mCallback7);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputC, null, null, mCallback2, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // callback impls
    @Override
    public final void notifyTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;

        // Only ids 1, 2 and 4 come from text watchers; any other id falls through and is ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // The Editable is passed on as is, without converting it to a String.
                    viewModel.onFirstNameChanged(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onLastNameChanged(callbackArg_0);
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPasswordChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Any source id is treated as the mail-magazine box, because checkBoxTwo's callback is the
     * only one created with this listener type.
     */
    @Override
    public final void notifyCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // Passes both the button and its new checked state.
            viewModel.onMailMagazineCheckChanged(callbackArg_0, callbackArg_1);
        }
    }
    /**
     * Only genderSelector uses this callback, so sourceId is not examined.
     */
    @Override
    public final void notifyItemSelected(int sourceId , jp.obnovio.android.ui.view.select.item.SelectableItem callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;

        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onGenderSelected(callbackArg_0);
        }
    }
    /**
     * Ids 7 and 6 come from labelJ and labelK; both lead to the same onSubmitClicked, and unknown
     * ids do nothing.
     */
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;

        switch(sourceId) {
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubmitClicked();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubmitClicked();
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        /**
         * Holds the model whose onLoggedInToggled receives events; the same instance is reused and
         * re-pointed on each binding pass.
         */
        private jp.obnovio.android.feature.signup.UserInfoInputViewModel value;
        /**
         * Returns null for a null model, so the caller detaches the listener instead of installing
         * one with no target; otherwise it returns itself.
         */
        public OnCheckedChangeListenerImpl setValue(jp.obnovio.android.feature.signup.UserInfoInputViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Has no null check: it relies on value having been non-null when setValue installed
            // this listener.
            this.value.onLoggedInToggled(arg0, arg1);
        }
    }
}
