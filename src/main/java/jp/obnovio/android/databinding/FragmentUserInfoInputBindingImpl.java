/*
 * Connects the sign-up user-info form layout to a UserInfoInputViewModel. The constructor finds
 * the form's views, wraps seven listener objects that each carry a numeric source id, and marks
 * the binding dirty. executeBindings then pushes view-model state (visibility, gender items, check
 * state) into the views and installs the listeners. User input comes back through handleClick,
 * notifyTextChanged, notifyItemSelected and notifyCheckedChanged, which use the source id to pick
 * a view-model method and skip the call while no view model is set. mDirtyFlags, guarded by
 * synchronized(this), is the state shared between the setters and the binding pass.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.obnovio.android.R;
import jp.obnovio.android.generated.callback.AfterTextChanged;
import jp.obnovio.android.generated.callback.OnCheckedChangeListener;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.generated.callback.OnItemSelectedListener;

/**
 * Implements the four callback Listener interfaces so each wrapped listener built in the
 * constructor can call back into this binding with its source id.
 */
@SuppressWarnings("unchecked")
public class FragmentUserInfoInputBindingImpl extends FragmentUserInfoInputBinding implements OnClickListener.Listener, AfterTextChanged.Listener, OnItemSelectedListener.Listener, OnCheckedChangeListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array given to the constructor. The ids here fill
     * slots 10 to 39, and slots 0 to 9 are the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.usr_info_header, 10);
        sViewsWithIds.put(R.id.usr_info_title_layout, 11);
        sViewsWithIds.put(R.id.usr_info_title_text1, 12);
        sViewsWithIds.put(R.id.usr_info_title_text2, 13);
        sViewsWithIds.put(R.id.usr_info_title_logo_a, 14);
        sViewsWithIds.put(R.id.laa, 15);
        sViewsWithIds.put(R.id.password_visibility, 16);
        sViewsWithIds.put(R.id.btn_close_pwd, 17);
        sViewsWithIds.put(R.id.btn_done, 18);
        sViewsWithIds.put(R.id.activity_detail_layout, 19);
        sViewsWithIds.put(R.id.usr_info_signup_button, 20);
        sViewsWithIds.put(R.id.label_g, 21);
        sViewsWithIds.put(R.id.label_i, 22);
        sViewsWithIds.put(R.id.label_c, 23);
        sViewsWithIds.put(R.id.input_c, 24);
        sViewsWithIds.put(R.id.label_l, 25);
        sViewsWithIds.put(R.id.input_l, 26);
        sViewsWithIds.put(R.id.usr_info_signup_txt, 27);
        sViewsWithIds.put(R.id.agreements_wrap, 28);
        sViewsWithIds.put(R.id.usr_info_agreement_text2, 29);
        sViewsWithIds.put(R.id.usr_info_chk_space, 30);
        sViewsWithIds.put(R.id.usr_info_agreement_chk3, 31);
        sViewsWithIds.put(R.id.usr_info_agreement_text3, 32);
        sViewsWithIds.put(R.id.usr_info_agreement_text4, 33);
        sViewsWithIds.put(R.id.label_a, 34);
        sViewsWithIds.put(R.id.input_a, 35);
        sViewsWithIds.put(R.id.usr_info_b_wrap, 36);
        sViewsWithIds.put(R.id.usr_info_b_img, 37);
        sViewsWithIds.put(R.id.label_b, 38);
        sViewsWithIds.put(R.id.label_f, 39);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callbacks
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The digit in each mCallback name equals the source id it is built with, which is the value
     * the callback switch statements compare against.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    private final android.view.View.OnClickListener mCallback7;
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback4;
    private final jp.obnovio.android.ui.view.select.SelectableLayout.OnItemSelectedListener mCallback3;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback5;
    // listeners
    private OnCheckedChangeListenerImpl cachedCheckedListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 means the view model changed, and 0x2 means a full
     * rebind was requested.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills a 40-slot array (indexes 0 to 39) from the root view and the id table, and
     * the private constructor takes its views from it.
     */
    public FragmentUserInfoInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentUserInfoInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observed fields, which is why onFieldChange never
        // reports a change. Slots are passed by position to the base constructor, so reordering
        // either side puts views in the wrong fields or fails a cast.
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
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (jp.obnovio.android.ui.view.select.SelectGenderLayout) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[39]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[14]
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
        // Clears the tags of the slot 0 to 9 views now that they are held in fields.
        this.checkBox.setTag(null);
        this.labelC.setTag(null);
        this.inputA.setTag(null);
        this.genderSelector.setTag(null);
        this.inputB.setTag(null);
        this.checkBoxTwo.setTag(null);
        // The root ConstraintLayout is kept only here and is not exposed through the base class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.labelJ.setTag(null);
        this.labelK.setTag(null);
        this.inputC.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        mCallback1 = new AfterTextChanged(this, 1);
        mCallback7 = new OnClickListener(this, 7);
        mCallback2 = new AfterTextChanged(this, 2);
        mCallback4 = new AfterTextChanged(this, 4);
        mCallback3 = new OnItemSelectedListener(this, 3);
        mCallback5 = new OnCheckedChangeListener(this, 5);
        // Sets the flags to 0x2 and requests a rebind, so the first pass installs all listeners
        // and applies the view model, which is still null until setViewModel is called.
        invalidateAll();
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.obnovio.android.feature.signup.UserInfoInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Returns true while any dirty bit is set; this layout has no included bindings to check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2 instead of ORing them in. Because executeBindings also
            // tests 0x2 inside its 0x3 mask, a full rebind refreshes the view-model values as
            // well.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns false for every field id, since no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    /**
     * Stores the model, sets bit 0x1, notifies observers of BR.viewModel and requests a rebind;
     * the views change in the later executeBindings pass, not here. Passing null is allowed and
     * makes the next pass bind false and null values.
     */
    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.signup.UserInfoInputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes made during this pass set
        // fresh bits and schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the values used when the view model is null: false for both booleans, and null
        // for the item list and the mail-magazine listener.
        boolean viewModelIsNotTrialFlow = false;
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        java.util.List<jp.obnovio.android.ui.view.select.item.SelectableItem> viewModelGetGenderItems = null;
        OnCheckedChangeListenerImpl viewModelOnMailMagazineCheckChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean viewModelIsNameRequired = false;

        // Runs when bit 0x1 (setViewModel) or 0x2 (invalidateAll) is set. Example: after
        // setViewModel alone the flags are 0x1, so 0x1 & 0x3 is nonzero and this block runs, while
        // the 0x2 listener block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isNotTrialFlow
                    viewModelIsNotTrialFlow = viewModel.isNotTrialFlow();
                    // read viewModel::onMailMagazineCheckChanged
                    OnCheckedChangeListenerImpl viewModelOnMailMagazineCheckChangedAndroidWidgetCompoundButtonOnCheckedChangeListener1 = (cachedCheckedListener == null) ? (cachedCheckedListener = new OnCheckedChangeListenerImpl()) : cachedCheckedListener;
                    viewModelOnMailMagazineCheckChangedAndroidWidgetCompoundButtonOnCheckedChangeListener = viewModelOnMailMagazineCheckChangedAndroidWidgetCompoundButtonOnCheckedChangeListener1.setValue(viewModel);
                    // read viewModel.getGenderItems(binding.getRoot().getContext())
                    viewModelGetGenderItems = viewModel.getGenderItems(getRoot().getContext());
                    // read viewModel.isNameRequired
                    viewModelIsNameRequired = viewModel.isNameRequired();
                }
        }
        // Applies the values read above. With a null view model this clears checkBox's listener,
        // passes false to setVisibleOrGone for labelC, binds a null item list and unchecks
        // checkBoxTwo.
        if ((dirtyFlags & 0x3L) != 0) {

            // checkBox reports to the view model's onMailMagazineCheckChanged through the cached
            // listener; the inverse listener is null, so there is no two-way binding.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, viewModelOnMailMagazineCheckChangedAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.labelC, viewModelIsNotTrialFlow);
            jp.obnovio.android.ui.view.select.SelectableLayout.bindSelectableItems(this.genderSelector, viewModelGetGenderItems);
            // checkBoxTwo's checked state follows isNameRequired, while its change events go to
            // onLoggedInToggled through callback 5 below.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxTwo, viewModelIsNameRequired);
        }
        // Only bit 0x2, set by invalidateAll, attaches the fixed callbacks. They read mViewModel
        // when an event fires, so a new view model needs no reattachment.
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the after-text-changed hook is set for each text field: inputA uses callback 2,
            // inputB callback 1 and inputC callback 4.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputA, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, this.mCallback2, (androidx.databinding.InverseBindingListener)null);
            jp.obnovio.android.ui.view.select.SelectableLayout.bindOnItemSelectedListener(this.genderSelector, this.mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputB, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, this.mCallback1, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxTwo, this.mCallback5, (androidx.databinding.InverseBindingListener)null);
            // Both labels lead to onSubmitClicked: labelJ through id 7 and labelK through id 6.
            this.labelJ.setOnClickListener(this.mCallback7);
            this.labelK.setOnClickListener(this.mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputC, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, this.mCallback4, (androidx.databinding.InverseBindingListener)null);
        }
    }
    /**
     * Called by the gender selector's wrapper (id 3). It forwards the selected item to
     * onGenderSelected unless no view model is set, and ignores sourceId because only one
     * item-selected callback is created.
     */
    @Override
    public final void notifyItemSelected(int sourceId , jp.obnovio.android.ui.view.select.item.SelectableItem callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        // viewModel.onGenderSelected(callbackArg_0)
        viewModelJavaLangObjectNull = (mViewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onGenderSelected(callbackArg_0);
        }
    }
    /**
     * Text changes arrive here with the id of the field's watcher; an id other than 1, 2 or 4 does
     * nothing.
     */
    @Override
    public final void notifyTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            // inputA's watcher.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onFirstNameChanged(callbackArg_0)
                    viewModel.onFirstNameChanged(callbackArg_0);
                }
                break;
            }
            // inputB's watcher.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onLastNameChanged(callbackArg_0)
                    viewModel.onLastNameChanged(callbackArg_0);
                }
                break;
            }
            // inputC's watcher.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onPasswordChanged(callbackArg_0)
                    viewModel.onPasswordChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Ids 6 and 7 both end in onSubmitClicked, so either label submits; a null view model drops
     * the click.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onSubmitClicked()
                    viewModel.onSubmitClicked();
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onSubmitClicked()
                    viewModel.onSubmitClicked();
                }
                break;
            }
        }
    }
    /**
     * Only checkBoxTwo uses callback 5, so sourceId is not checked; the button and its new state
     * go to onLoggedInToggled.
     */
    @Override
    public final void notifyCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.obnovio.android.feature.signup.UserInfoInputViewModel viewModel = mViewModel;
        // viewModel.onLoggedInToggled(callbackArg_0, callbackArg_1)
        viewModelJavaLangObjectNull = (mViewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onLoggedInToggled(callbackArg_0, callbackArg_1);
        }
    }

    /**
     * Listener used for checkBox. It holds the view model it was last pointed at and forwards
     * check changes to onMailMagazineCheckChanged.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private jp.obnovio.android.feature.signup.UserInfoInputViewModel value;
        public OnCheckedChangeListenerImpl setValue(jp.obnovio.android.feature.signup.UserInfoInputViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller installs no listener; otherwise it
            // returns this instance for chaining.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Expects value to be non-null; executeBindings installs the instance only after
            // calling setValue with a non-null model.
            this.value.onMailMagazineCheckChanged(arg0, arg1);
        }
    }
}
