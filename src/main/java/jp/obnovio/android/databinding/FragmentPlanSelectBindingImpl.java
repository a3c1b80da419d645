/*
 * Binds a plan-selection screen to a PlanSelectViewModel. The view model's hasPlan, titleText,
 * descriptionText and footerText LiveData, plus the results of buildNoteParams and
 * buildHintParams, are pushed into a title TextView and three included description bindings.
 * Clicks and focus changes on the title and the two PlanCheckView options are routed back to
 * view-model methods. Setting the view model, or a change in an observed LiveData, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of the flags and
 * clears them under the lock, reads only the values whose bits are set, applies them, and then
 * flushes the included bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.planselect.PlanCheckView;
import jp.obnovio.android.feature.signup.planselect.PlanSelectViewModel;
import jp.obnovio.android.generated.callback.OnClickListener;
import jp.obnovio.android.generated.callback.OnFocusListener;
import jp.obnovio.android.ui.view.TextViewEx;

@SuppressWarnings("unchecked")
public class FragmentPlanSelectBindingImpl extends FragmentPlanSelectBinding implements OnClickListener.Listener, OnFocusListener.Listener {

    /**
     * Tells mapBindings which slots of the bindings array are filled by included layouts; it is
     * shared by every instance and filled once in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps the id of a view that has no binding expression to its slot, so mapBindings can still
     * hand that view to the superclass.
     */
    private static final SparseIntArray        sViewsWithIds;

    static {
        // The bindings array has 9 slots: the root at 0, bound views at 1 to 3, the three included
        // description bindings at 4 to 6, the id-only view at 7 and the included plan image at 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Slots 4, 5 and 6 all use the same description layout, so their order here decides which
        // included binding the super call treats as basic, standard or premium.
        sIncludes.setIncludes(0, new String[]{"view_plan_description", "view_plan_description", "view_plan_description", "view_plan_select_image"}, new int[]{4, 5, 6, 8}, new int[]{R.layout.view_plan_description, R.layout.view_plan_description, R.layout.view_plan_description, R.layout.view_plan_select_image});
        sViewsWithIds = new SparseIntArray();
        // R.id.q0 lands in slot 7, which the super call casts to a LinearLayout.
        sViewsWithIds.put(R.id.q0, 7);
    }

    // views
    private final LinearLayout mboundView0;

    // bits 0x1-0x40: observed fields, 0x80: view model, 0x100: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPlanSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the 9-element array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentPlanSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 7 is the number of observable local fields, matching ids 0 to 6 in onFieldChange;
        // each slot is cast to the type the base class expects (3 to TextView, 1 and 2 to
        // PlanCheckView), so a layout change that moves a view fails here with ClassCastException.
        super(bindingComponent, root, 7, (TextView) bindings[3], (LinearLayout) bindings[7], (ViewPlanDescriptionBinding) bindings[4], (PlanCheckView) bindings[1], (PlanCheckView) bindings[2], (ViewPlanDescriptionBinding) bindings[5], (ViewPlanDescriptionBinding) bindings[6], (ViewPlanSelectImageBinding) bindings[8]);
        this.titleText.setTag(null);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(basicPlanDescription);
        this.standardPlanCheck.setTag(null);
        this.premiumPlanCheck.setTag(null);
        setContainedBinding(standardPlanDescription);
        setContainedBinding(premiumPlanDescription);
        setContainedBinding(imageLayout);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 5);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnFocusListener(this, 2);
        mCallback4 = new OnFocusListener(this, 4);
        // Marks everything dirty, so the first executeBindings attaches the listeners and
        // constants as well as the data.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PlanSelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        basicPlanDescription.invalidateAll();
        standardPlanDescription.invalidateAll();
        premiumPlanDescription.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (basicPlanDescription.hasPendingBindings()) {
            return true;
        }
        if (standardPlanDescription.hasPendingBindings()) {
            return true;
        }
        if (premiumPlanDescription.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        basicPlanDescription.setLifecycleOwner(lifecycleOwner);
        standardPlanDescription.setLifecycleOwner(lifecycleOwner);
        premiumPlanDescription.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDescriptionBinding0((ViewPlanDescriptionBinding) object, fieldId);
            case 1:
                return onChangeLiveData1((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeLiveData2((LiveData<TextViewEx.TextParams>) object, fieldId);
            case 3:
                return onChangeDescriptionBinding3((ViewPlanDescriptionBinding) object, fieldId);
            case 4:
                return onChangeLiveData4((LiveData<TextViewEx.TextParams>) object, fieldId);
            case 5:
                return onChangeLiveData5((LiveData<TextViewEx.TextParams>) object, fieldId);
            case 6:
                return onChangeDescriptionBinding6((ViewPlanDescriptionBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDescriptionBinding0(ViewPlanDescriptionBinding descriptionBinding, int fieldId) {
        // Only field id 0, the whole-object change, sets the bit; any other property id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is covered by mask 0x182, so a new hasPlan value refreshes only the title view's
     * focusable and enabled state.
     */
    private boolean onChangeLiveData1(LiveData<Boolean> hasPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 makes the next pass re-read titleText into the basic description's title.
     */
    private boolean onChangeLiveData2(LiveData<TextViewEx.TextParams> titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescriptionBinding3(ViewPlanDescriptionBinding descriptionBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 makes the next pass re-read descriptionText into the basic description's body.
     */
    private boolean onChangeLiveData4(LiveData<TextViewEx.TextParams> descriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 makes the next pass re-read footerText into the standard description's body.
     */
    private boolean onChangeLiveData5(LiveData<TextViewEx.TextParams> footerText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescriptionBinding6(ViewPlanDescriptionBinding descriptionBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PlanSelectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing it under the lock means a change that arrives during
        // binding sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataBindingViewModelHasPlanBoolean0JavaLangBooleanFalse = false;
        PlanSelectViewModel viewModel = this.viewModel;
        LiveData<Boolean> dataBindingViewModelHasPlan = null;
        TextViewEx.TextParams dataBindingViewModelBuildNoteParams = null;
        TextViewEx.TextParams dataBindingViewModelBuildHintParams = null;
        LiveData<TextViewEx.TextParams> dataBindingViewModelFooterText = null;
        TextViewEx.TextParams dataBindingViewModelFooterTextGetValue = null;
        LiveData<TextViewEx.TextParams> dataBindingViewModelDescriptionText = null;
        LiveData<TextViewEx.TextParams> dataBindingViewModelTitleText = null;
        Boolean dataBindingViewModelHasPlanGetValue = null;
        TextViewEx.TextParams dataBindingViewModelDescriptionTextGetValue = null;
        TextViewEx.TextParams viewModelTitleTextGetValue = null;

        // 0x1b6 is the union of the masks below (0x100, 0x80, 0x20, 0x10, 0x4, 0x2); bits 0x1, 0x8
        // and 0x40 alone skip every read and only lead to the flush at the end.
        if ((dirtyFlags & 0x1b6L) != 0) {

            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    dataBindingViewModelHasPlan = viewModel.hasPlan;
                }
                // This runs even when the LiveData is null, which drops observation of whatever
                // slot 1 held before; the slot number must match case 1 in onFieldChange.
                updateLiveDataRegistration(1, dataBindingViewModelHasPlan);
                if (dataBindingViewModelHasPlan != null) {
                    dataBindingViewModelHasPlanGetValue = dataBindingViewModelHasPlan.getValue();
                }
                // safeUnbox turns a null or unset value into false, so the title stays unfocusable
                // and disabled until hasPlan holds true.
                dataBindingViewModelHasPlanBoolean0JavaLangBooleanFalse = ViewDataBinding.safeUnbox(dataBindingViewModelHasPlanGetValue);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    dataBindingViewModelTitleText = viewModel.titleText;
                }
                updateLiveDataRegistration(2, dataBindingViewModelTitleText);
                if (dataBindingViewModelTitleText != null) {
                    viewModelTitleTextGetValue = dataBindingViewModelTitleText.getValue();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    dataBindingViewModelDescriptionText = viewModel.descriptionText;
                }
                updateLiveDataRegistration(4, dataBindingViewModelDescriptionText);
                if (dataBindingViewModelDescriptionText != null) {
                    dataBindingViewModelDescriptionTextGetValue = dataBindingViewModelDescriptionText.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    dataBindingViewModelFooterText = viewModel.footerText;
                }
                updateLiveDataRegistration(5, dataBindingViewModelFooterText);
                if (dataBindingViewModelFooterText != null) {
                    dataBindingViewModelFooterTextGetValue = dataBindingViewModelFooterText.getValue();
                }
            }
            // buildNoteParams and buildHintParams are plain calls, not LiveData, so they are
            // recomputed only when the view model is set or on a full rebind.
            if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    dataBindingViewModelBuildNoteParams = viewModel.buildNoteParams();
                    dataBindingViewModelBuildHintParams = viewModel.buildHintParams();
                }
            }
        }

        if ((dirtyFlags & 0x182L) != 0) {
            // Example: hasPlan changes to true, bit 0x2 is set, 0x182 matches, and the title
            // becomes focusable and enabled through setEnabledWithAlpha.
            this.titleText.setFocusable(dataBindingViewModelHasPlanBoolean0JavaLangBooleanFalse);
            CustomBindingAdapter.setEnabledWithAlpha(this.titleText, dataBindingViewModelHasPlanBoolean0JavaLangBooleanFalse);
        }
        // Only the full-rebind bit reaches this block, so the listeners, the Plan each check view
        // stands for and the icon settings are applied once per invalidateAll.
        if ((dirtyFlags & 0x100L) != 0) {
            this.titleText.setOnClickListener(mCallback5);
            this.basicPlanDescription.setShowIcon(true);
            PlanCheckView.setClickListener(this.standardPlanCheck, mCallback1);
            PlanCheckView.setFocusListener(this.standardPlanCheck, mCallback2);
            PlanCheckView.setPlan(this.standardPlanCheck, Plan.SVOD_TVOD);
            PlanCheckView.setClickListener(this.premiumPlanCheck, mCallback3);
            PlanCheckView.setFocusListener(this.premiumPlanCheck, mCallback4);
            PlanCheckView.setPlan(this.premiumPlanCheck, Plan.TVOD);
            this.standardPlanDescription.setShowIcon(true);
            this.premiumPlanDescription.setShowIcon(false);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.basicPlanDescription.setTitleParams(viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.basicPlanDescription.setDescriptionParams(dataBindingViewModelDescriptionTextGetValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.standardPlanDescription.setTitleParams(dataBindingViewModelBuildNoteParams);
            this.premiumPlanDescription.setTitleParams(dataBindingViewModelBuildHintParams);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.standardPlanDescription.setDescriptionParams(dataBindingViewModelFooterTextGetValue);
        }
        // The included bindings are flushed after their inputs are set, so those inputs and their
        // own pending changes take effect in the same pass.
        ViewDataBinding.executeBindingsOn(this.basicPlanDescription);
        ViewDataBinding.executeBindingsOn(this.standardPlanDescription);
        ViewDataBinding.executeBindingsOn(this.premiumPlanDescription);
    }

    @Override
    public final void handleClick(int mSourceId, View mCallbackArg) {
        switch (mSourceId) {
            case 5: {
                if (viewModel != null) {
                    viewModel.proceed();
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    viewModel.selectTvod();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.selectSvod();
                }
                break;
            }
        }
    }

    @Override
    public final void handleFocus(int mSourceId) {
        switch (mSourceId) {
            case 2: {
                if (viewModel != null) {
                    viewModel.emitSvodClick();
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    viewModel.emitTvodClick();
                }
                break;
            }
        }
    }

    // Listeners
    private final View.OnClickListener mCallback5;

    /**
     * Focus callbacks use the app's own OnFocusListener type, which PlanCheckView.setFocusListener
     * accepts.
     */
    private final jp.obnovio.android.common.OnFocusListener mCallback2;

    private final View.OnClickListener mCallback3;

    private final View.OnClickListener mCallback1;

    private final jp.obnovio.android.common.OnFocusListener mCallback4;

}
