/*
 * Binds a guide dialog view model to the dialog's title and body texts and drives three included
 * step bindings. The model is registered in local field slot 3, so its change callbacks reach
 * onChangeViewModel and set dirty bits. executeBindings takes and clears those bits under the
 * lock, rewrites only the affected texts, then runs each included binding. invalidateAll and
 * hasPendingBindings also fan out to the included bindings, so a full refresh or a pending check
 * covers the whole tree.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel;

public class DialogHuluStoreGuideBindingImpl extends DialogHuluStoreGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 13 is the size of the bindings array. The layout at index 3 holds the includes, whose
        // bindings fill indices 4, 5 and 6 with the layouts listed. The ids below map views found
        // by id to indices 7 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(3
            , new String[] {"view_step_pattern1", "view_step_pattern1", "view_step_pattern2"}
            , new int[] {4, 5, 6}
            , new int[] {R.layout.view_step_pattern1, R.layout.view_step_pattern1, R.layout.view_step_pattern2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.g2, 7);
        sViewsWithIds.put(R.id.w2, 8);
        sViewsWithIds.put(R.id.D2, 9);
        sViewsWithIds.put(R.id.B2, 10);
        sViewsWithIds.put(R.id.x2, 11);
        sViewsWithIds.put(R.id.t0, 12);
    }

    // helper for static view binding
    public DialogHuluStoreGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HuluStoreGuideDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in any included binding counts as pending here; the checks run in
        // declaration order and stop at the first hit.
        if (stepPattern1.hasPendingBindings()) {
            return true;
        }
        if (stepPattern1Second.hasPendingBindings()) {
            return true;
        }
        if (stepPattern2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        // Each included binding is invalidated too, so one rebind refreshes all of them; the 0x40
        // bit covers this binding's own texts.
        stepPattern1.invalidateAll();
        stepPattern1Second.invalidateAll();
        stepPattern2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 belong to the included bindings and slot 3 to the view model, matching the
        // 4 passed to the super constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeStepPattern1((jp.obnovio.android.databinding.ViewStepPattern1Binding) object, fieldId);
            case 1 :
                return onChangeStepPattern2((jp.obnovio.android.databinding.ViewStepPattern2Binding) object, fieldId);
            case 2 :
                return onChangeStepPattern1Second((jp.obnovio.android.databinding.ViewStepPattern1Binding) object, fieldId);
            case 3 :
                return onChangeViewModel((jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStepPattern1(jp.obnovio.android.databinding.ViewStepPattern1Binding StepPattern1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepPattern2(jp.obnovio.android.databinding.ViewStepPattern2Binding StepPattern2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStepPattern1Second(jp.obnovio.android.databinding.ViewStepPattern1Binding StepPattern1Second, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel ViewModel, int fieldId) {
        // Field id 0, the id for a change to all properties, sets the same bit as a new model. The
        // two other known ids each set one bit, and unknown ids return false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HuluStoreGuideDialogViewModel ViewModel) {
        // Slot 3 moves the change listener from the old model to the new one, or drops it when
        // null.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDescriptionStyle = null;
        jp.obnovio.android.ui.viewmodel.HuluStoreGuideDialogViewModel viewModel = this.mViewModel;
        java.lang.String viewModelMessage = null;

        // 0x78 joins 0x40 from invalidateAll, 0x20, 0x10 and 0x8 from a new model; the
        // included-binding bits 0x1 to 0x4 are outside it.
        if ((dirtyFlags & 0x78L) != 0) {


            if ((dirtyFlags & 0x58L) != 0) {
                if (viewModel != null) {
                    viewModelDescriptionStyle = viewModel.getMessage();
                }
            }
            // Example: a callback with field id 19 sets 0x20. 0x68 & 0x20 is nonzero, so titleText
            // is refreshed, while 0x58 & 0x20 is 0, so bodyText keeps its text.
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelMessage = viewModel.getMessage();
                }
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelMessage);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, viewModelDescriptionStyle);
        }
        // Included bindings are executed after this binding's own texts, within the same pass.
        executeBindingsOn(stepPattern1);
        executeBindingsOn(stepPattern1Second);
        executeBindingsOn(stepPattern2);
    }

    private DialogHuluStoreGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call reserves 4 local field slots. Array indices differ from parameter order;
        // for example, the root stepLayout1 is index 0 and positiveButton is index 12.
        super(bindingComponent, root, 4, (AppCompatButton) bindings[12], (TextView) bindings[2], (LinearLayout) bindings[0],
                (Guideline) bindings[7], (ImageView) bindings[8], (LinearLayout) bindings[11], (ImageView) bindings[10],
                (ConstraintLayout) bindings[9], (LinearLayout) bindings[3], (ViewStepPattern1Binding) bindings[4],
                (ViewStepPattern1Binding) bindings[5], (ViewStepPattern2Binding) bindings[6], (TextView) bindings[1]);
        this.titleText.setTag(null);
        this.stepLayout1.setTag(null);
        this.stepLayout3.setTag(null);
        // Attaches each included binding to this one, so their rebind requests are routed through
        // this binding.
        setContainedBinding(this.stepPattern1);
        setContainedBinding(this.stepPattern1Second);
        setContainedBinding(this.stepPattern2);
        this.bodyText.setTag(null);
        setRootTag(root);
        // Sets 0x40 and invalidates the includes, so the first pass writes every bound view.
        invalidateAll();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stepPattern1
        flag 1 (0x2L): stepPattern2
        flag 2 (0x4L): stepPattern1Second
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): viewModel.descriptionStyle
        flag 5 (0x20L): viewModel.message
        flag 6 (0x40L): null
    flag mapping end*/
}
