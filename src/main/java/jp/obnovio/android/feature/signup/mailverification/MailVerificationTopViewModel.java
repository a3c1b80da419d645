/*
 * Validates the entered email and, when it passes, asks EmailApi to send a verification code,
 * handing the returned session id up to MailVerificationViewModel. The email itself is held by the
 * parent view model; this class only reads it. Failures reach the fragment as one-shot events on
 * eventStream: ShowValidationError for a rejected address, ShowApiError for a failed request.
 * Pending requests are collected in a CompositeSubscription and cancelled in onCleared.
 */
package jp.obnovio.android.feature.signup.mailverification;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.api.account.EmailApi;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.manager.ValidateManager;
import jp.obnovio.android.model.SendEmailResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MailVerificationTopViewModel extends ViewModel {

  //*** ViewModel Factory ***
  public static class Factory implements ViewModelProvider.Factory {

    private final MailVerificationViewModel parentViewModel;

    public Factory(MailVerificationViewModel parentViewModel) {
      this.parentViewModel = parentViewModel;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
      // modelClass is not checked; this factory always builds a MailVerificationTopViewModel.
      return new MailVerificationTopViewModel(parentViewModel);
    }
  }

  // *** Events ***

  public interface Event {

  }

  public static class ShowValidationError implements Event {

    public final String message;

    public ShowValidationError(String message) {
      this.message = message;
    }
  }

  public static class ShowApiError implements Event {

    public final Throwable throwable;

    public ShowApiError(Throwable throwable) {
      this.throwable = throwable;
    }
  }

  // *** Model members ***

  private final MailVerificationViewModel parentViewModel;

  // *** Event bus ***

  private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();

  /**
   * Read-only view of the event bus, so only this class can post events.
   */
  public final LiveData<Event> eventStream = events;

  // *** RxJava Subscription Holder

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  public MailVerificationTopViewModel(MailVerificationViewModel parentViewModel) {
    this.parentViewModel = parentViewModel;
  }

  public String getEmail() {
    return parentViewModel.getEmail();
  }

  public void showMailInput() {
    this.parentViewModel.showMailInput();
  }

  private void onSendSuccess(SendEmailResponse response) {

    new StringBuilder().append("sendVerificationCode->成功: ").append(response);

    // Because of observeOn this runs on the main thread; the parent stores the session id and
    // advances the signup flow.
    this.parentViewModel.onSessionIdReceived(response.emailVerificationSessionId);
  }

  private void onSendError(Throwable throwable) {

    new StringBuilder().append("sendVerificationCode->失敗: ").append(throwable);

    // setValue is allowed here because observeOn delivers errors on the main thread.
    this.events.setValue(new ShowApiError(throwable));

  }

  private void sendVerificationCode(String email) {
    // The request runs on a new thread and results come back on the Android main thread, so both
    // callbacks may touch LiveData directly.
    Subscription subscription =
      EmailApi
        .sendVerificationCode(email)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onSendSuccess, this::onSendError);

    // Kept so onCleared can cancel the request if the view model is cleared before it finishes.
    this.subscriptions.add(subscription);
  }

  /**
   * The view is used only for its context. The email comes from the parent, and a non-empty
   * message from validateEmail means it was rejected: then a ShowValidationError is posted and no
   * request is sent.
   */
  public void onNextClicked(View view) {

    final Context context = view.getContext();

    final String email = parentViewModel.getEmail();

    final String errorMessage = new ValidateManager(context).validateEmail(email);

    // TextUtils.isEmpty treats both null and "" as "no error", so either one lets the send go
    // ahead.
    if (!TextUtils.isEmpty(errorMessage)) {

      events.setValue(new ShowValidationError(errorMessage));

    } else {

      sendVerificationCode(email);

    }
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Unsubscribing cancels every pending request so no callback fires into a cleared view model.
    this.subscriptions.unsubscribe();
  }
}
