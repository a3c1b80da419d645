/*
 * Keeps the code being typed, copies each change into the activity-scoped SignupViewModel and
 * sends the code to EmailApi on confirm. The code is one mutable VerificationCode: deleteDigit and
 * inputDigit change it in place, then updateCode stores it again in both places. A successful
 * check moves SignupViewModel to the next step; a failure is posted as a ShowError event. The
 * pending request is held in a CompositeSubscription that is unsubscribed when the ViewModel is
 * cleared.
 */
package jp.obnovio.android.feature.signup.inputverificationcode;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.api.account.EmailApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.feature.signup.step.VerificationCodeInputStep;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InputVerificationCodeViewModel extends ViewModel {

    public static class ShowError implements Event {
        public final Throwable error;

        public ShowError(Throwable error) {
            this.error = error;
        }
    }

    private final String tag = InputVerificationCodeViewModel.class.getSimpleName();
    private final SingleLiveEvent<Event> eventChannel = new SingleLiveEvent<>();
    public final LiveData<Event> events = eventChannel;
    /**
     * The empty default is replaced in the constructor by the code stored in SignupViewModel, so
     * digits typed before the ViewModel was recreated come back.
     */
    private final MutableLiveData<VerificationCode> codeData = new MutableLiveData<>(VerificationCode.empty());
    public final LiveData<VerificationCode> code = codeData;
    /**
     * Recomputed on every code update; true once all four slots hold text.
     */
    public final LiveData<Boolean> isComplete = Transformations.map(code, VerificationCode::isComplete);
    private final SignupViewModel signupViewModel;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final VerificationCodeInputStep step;

    public InputVerificationCodeViewModel(SignupViewModel signupViewModel, VerificationCodeInputStep step) {
        this.signupViewModel = signupViewModel;
        this.step = step;
        codeData.setValue(signupViewModel.getVerificationCode());
    }

    private void confirmCode() {
        String sessionId = signupViewModel.getEmailVerificationSessionId();
        VerificationCode verificationCode = codeData.getValue();
        Objects.requireNonNull(verificationCode);
        // The request runs on a new thread and its result comes back on the main thread, where
        // LiveData.setValue and the step change must run.
        Subscription s = EmailApi.confirmVerificationCode(sessionId, verificationCode.getCode())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfirmSuccess, this::onConfirmError);
        subscriptions.add(s);
    }

    private void onConfirmSuccess() {
        Log.info(tag, "confirmVerificationCode->成功");
        signupViewModel.nextStep();
    }

    private void onConfirmError(Throwable throwable) {
        Log.error(tag, "confirmVerificationCode->失敗: " + throwable);
        eventChannel.setValue(new ShowError(throwable));
    }

    /**
     * Setting the same instance still notifies observers, because LiveData counts every setValue
     * as a new value.
     */
    private void updateCode(VerificationCode code) {
        codeData.setValue(code);
        signupViewModel.setVerificationCode(code);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        subscriptions.unsubscribe();
    }

    public String getEmailMessage(Context context) {
        String email = signupViewModel.getEmail();
        return context.getString(R.string.z8, email);
    }

    public String getStepTitle(Context context) {
        return step.getNextButtonText(context);
    }

    public void goBack() {
        signupViewModel.previousStep();
    }

    public void deleteDigit() {
        VerificationCode code = codeData.getValue();
        Objects.requireNonNull(code);
        code.deleteLast();
        updateCode(code);
    }

    public void confirm() {
        confirmCode();
    }

    public void inputDigit(String number) {
        VerificationCode code = codeData.getValue();
        Objects.requireNonNull(code);
        code.append(number);
        updateCode(code);
    }

    public void cancel() {
        signupViewModel.previousStep();
    }

    public interface Event {}

    /**
     * Ignores the requested class and always builds an InputVerificationCodeViewModel from the
     * stored SignupViewModel and step.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final SignupViewModel signupViewModel;
        private final VerificationCodeInputStep step;

        public Factory(SignupViewModel signupViewModel, VerificationCodeInputStep step) {
            this.signupViewModel = signupViewModel;
            this.step = step;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new InputVerificationCodeViewModel(signupViewModel, step);
        }
    }
}
