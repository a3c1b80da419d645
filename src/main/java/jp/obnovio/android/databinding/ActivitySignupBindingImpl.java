/*
 * Binds SignupViewModel to the signup layout. setViewModel and the two observed LiveData fields,
 * currentStep and stepIndex, each set a bit in _dirtyFlags. executeBindings takes and clears those
 * bits under a lock, then recomputes only the groups whose masks they hit. The current Step
 * supplies four strings, the model's step count sizes the indicator row, and stepIndex selects one
 * indicator. Both LiveData fields are registered again in every pass, so switching to a new model
 * moves observation to that model's instances.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.SignupStepIndicators;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.feature.signup.step.Step;
import jp.obnovio.android.ui.view.ContactUsView;

public class ActivitySignupBindingImpl extends ActivitySignupBinding {
    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold views found by their layout tags, which the constructor clears. The
        // ids here take slots 6 to 16, so the array needs 17 entries.
        viewsWithIds.put(R.id.A7, 6);
        viewsWithIds.put(R.id.o6, 7);
        viewsWithIds.put(R.id.Q0, 8);
        viewsWithIds.put(R.id.C0, 9);
        viewsWithIds.put(R.id.Y2, 10);
        viewsWithIds.put(R.id.r8, 11);
        viewsWithIds.put(R.id.h3, 12);
        viewsWithIds.put(R.id.W4, 13);
        viewsWithIds.put(R.id.j3, 14);
        viewsWithIds.put(R.id.g7, 15);
        viewsWithIds.put(R.id.Z4, 16);
    }

    /**
     * The root and these two text views have no public field; only executeBindings writes to the
     * two texts.
     */
    private final FrameLayout rootFrame;
    private final TextView titleText;
    private final TextView messageText;
    // 0x1: currentStep, 0x2: stepIndex, 0x4: viewModel, 0x8: invalidate all
    private long _dirtyFlags = -1L;

    public ActivitySignupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewsWithIds));
    }

    private ActivitySignupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Local field count 2 reserves slots 0 and 1 for the currentStep and stepIndex LiveData
        // that executeBindings registers.
        super(
                bindingComponent,
                root,
                2,
                (TextView) views[5],
                (ContactUsView) views[9],
                (LinearLayout) views[8],
                (FrameLayout) views[10],
                (FrameLayout) views[12],
                (ConstraintLayout) views[14],
                (ProgressBar) views[13],
                (ProgressBar) views[16],
                (SignupStepIndicators) views[2],
                (ConstraintLayout) views[7],
                (TextView) views[1],
                (TextView) views[15],
                (TextView) views[6],
                (FrameLayout) views[11]
        );
        // Each setTag(null) here clears the tag that mapping used to locate that view.
        title.setTag(null);
        rootFrame = (FrameLayout) views[0];
        rootFrame.setTag(null);
        titleText = (TextView) views[3];
        titleText.setTag(null);
        messageText = (TextView) views[4];
        messageText.setTag(null);
        stepIndicators.setTag(null);
        stepLabelText.setTag(null);

        setRootTag(root);
        // The first pass runs with flag 0x8, so every group binds even before any model is set.
        // With no model, the texts are cleared and the count and selection become 0.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; any other id returns false. A value of the wrong type
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((SignupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (_dirtyFlags != 0) return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is included in every mask in executeBindings() (0xd, 0xc and 0xe), so invalidate all refreshes
            // every group.
            _dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is currentStep and 1 is
        // stepIndex. Returning true lets the base class request a rebind.
        switch (localFieldId) {
            case 0 -> {
                return onChangeCurrentStep((LiveData) object, fieldId);
            }
            case 1 -> {
                return onChangeStepIndex((LiveData) object, fieldId);
            }
            default -> {
                return false;
            }
        }
    }

    private boolean onChangeCurrentStep(LiveData liveData, int fieldId) {
        // Field id 0 signals that the LiveData value changed; any other id returns false and sets
        // no bit.
        if (fieldId != 0) return false;
        synchronized (this) {
            _dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeStepIndex(LiveData liveData, int fieldId) {
        // Same rule as onChangeCurrentStep, but this sets the stepIndex bit.
        if (fieldId != 0) return false;
        synchronized (this) {
            _dirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public void setViewModel(SignupViewModel viewModel) {
        // The field is written before the dirty bit, so the pass scheduled below reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            _dirtyFlags |= 0x4L;
        }

        // Notifies property observers of this binding that the variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change arriving during the
            // pass sets a fresh bit and triggers another pass, instead of being lost.
            dirtyFlags = _dirtyFlags;
            _dirtyFlags = 0;
        }

        // Locals start at null or 0. A group skipped by its mask keeps these defaults, but it is
        // also not written to its view below. These names shadow the view fields, which are
        // reached through this.
        String title = null;
        int stepIndex = 0;
        String description = null;
        String messageText = null;
        String stepLabel = null;
        int stepCount = 0;
        SignupViewModel model = viewModel;

        // 0xf covers all four bits; each inner mask then picks the groups to rebuild.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd combines the currentStep, viewModel and invalidate-all bits. Example: a
            // currentStep change alone gives flags 0x1. Since 0x1 & 0xd is 1, the texts rebuild,
            // while 0x1 & 0xc and 0x1 & 0xe are 0, so the indicators are left alone.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData currentStep = null;
                if (model != null) {
                    currentStep = model.currentStep;
                }
                // Registering on each pass moves the observer to the current model's LiveData, and
                // passing null drops the old registration. LiveData changes reach onFieldChange
                // only while a lifecycle owner is set on this binding.
                updateLiveDataRegistration(0, currentStep);
                Step step = currentStep != null ? (Step) currentStep.getValue() : null;

                // A null model, LiveData or value leaves all four strings null, which clears those
                // texts below.
                if (step != null) {
                    description = step.getDescription(getRoot().getContext());
                    stepLabel = step.getStepLabel(getRoot().getContext());
                    messageText = step.getMessage(getRoot().getContext());
                    title = step.getTitle(getRoot().getContext());
                }
            }

            // The step count is read, not observed, so it refreshes only when a model is set or
            // everything is invalidated, never on a LiveData change.
            if ((dirtyFlags & 0xCL) != 0) {
                if (model != null) {
                    stepCount = model.getStepCount();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {
                LiveData stepIndexLiveData = null;
                if (model != null) {
                    stepIndexLiveData = model.stepIndex;
                }
                updateLiveDataRegistration(1, stepIndexLiveData);
                Integer stepIndexValue = stepIndexLiveData != null ? (Integer) stepIndexLiveData.getValue() : null;
                // safeUnbox turns a missing value into 0, so the first indicator is selected when
                // no index is set.
                stepIndex = ViewDataBinding.safeUnbox(stepIndexValue);
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageText);
            // The title field shows the step description, while titleText shows the step title.
            TextViewBindingAdapter.setText(this.title, description);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(stepLabelText, stepLabel);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // Runs only for a new model or invalidate-all, which matches when stepCount was read.
            SignupStepIndicators.setIndicatorCountOf(this.stepIndicators, stepCount);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // Example: a stepIndex change alone gives flags 0x2. That passes only this mask (0x2 &
            // 0xe = 2), so just the selection moves.
            SignupStepIndicators.updateSelectionOf(this.stepIndicators, stepIndex);
        }
    }

}
