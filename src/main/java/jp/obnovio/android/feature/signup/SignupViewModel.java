/*
 * Holds the state of the signup flow: an ordered step list built once for the step type, an index
 * into that list published as LiveData, and the email, verification session id, verification code
 * and plan that the steps collect. currentStep is derived from the index, so moving the index with
 * nextStep, previousStep or resetStep is what makes observers show another step. resetStep must
 * run before either move method, since both unbox the current index, which is null until set.
 */
package jp.obnovio.android.feature.signup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.feature.signup.inputverificationcode.VerificationCode;
import jp.obnovio.android.feature.signup.step.Step;
import jp.obnovio.android.feature.signup.step.Steps;

public class SignupViewModel extends ViewModel implements PlanProvider {
    public final List<Step> steps;
    /**
     * Starts as the step type's default plan and changes only through setPlan.
     */
    private Plan plan;
    private String email = "";
    private String emailVerificationSessionId = "";
    private VerificationCode verificationCode = VerificationCode.empty();

    public final LiveData<Step> currentStep;

    private final MutableLiveData<Integer> stepIndexLiveData = new MutableLiveData<>();
    /**
     * A read-only view of the index for observers; only this class sets it.
     */
    public final LiveData<Integer> stepIndex = stepIndexLiveData;

    public int getStepCount() {
        return steps.size();
    }

    @Override
    public Plan getPlan() {
        return plan;
    }

    /**
     * create ignores the requested class and always builds a SignupViewModel for the stored step
     * type.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final StepType stepType;

        public Factory(StepType stepType) {
            this.stepType = stepType;
        }

        @NonNull
        @Override
        public  ViewModel create(@NonNull Class modelClass) {
            SignupViewModel viewModel = new SignupViewModel(stepType);
            return viewModel;
        }
    }

    public SignupViewModel(StepType stepType) {
        // The steps receive this view model when they are built.
        List<Step> list = Steps.createStepsFor(stepType, this);
        steps = list;
        // Each index is looked up in the step list, so it must stay between 0 and size minus one;
        // the move methods keep it there.
        currentStep = Transformations.map(stepIndex, list::get);
        plan = stepType.defaultPlan;
    }

    public void previousStep() {
        int stepIndex = stepIndexLiveData.getValue();
        if (stepIndex > 0) {
            stepIndexLiveData.setValue(stepIndex - 1);
        }
    }

    public void nextStep() {
        // With four steps the largest index is 3, so nextStep at 3 does nothing, and previousStep
        // likewise stops at 0.
        int stepIndexMax = steps.size() - 1;
        int currentStepIndex = stepIndexLiveData.getValue();
        if (currentStepIndex < stepIndexMax) {
            stepIndexLiveData.setValue(currentStepIndex + 1);
        }
    }

    public void resetStep() {
        stepIndexLiveData.setValue(0);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmailVerificationSessionId(String emailVerificationSessionId) {
        this.emailVerificationSessionId = emailVerificationSessionId;
    }

    public String getEmailVerificationSessionId() {
        return emailVerificationSessionId;
    }

    public void setVerificationCode(VerificationCode verificationCode) {
        this.verificationCode = verificationCode;
    }

    public VerificationCode getVerificationCode() {
        return verificationCode;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }
}
