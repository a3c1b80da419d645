/*
 * Coordinates the email-verification screens for MainVerificationFragment, sitting between them
 * and the activity-scoped SignupViewModel, which holds the email and session id. Navigation
 * requests go out as one-shot events: ShowTop, ShowMailInput carrying the current email, and Back
 * after an email is confirmed. Once the top step receives a session id, it is stored in
 * SignupViewModel and the signup flow moves to its next step.
 */
package jp.obnovio.android.feature.signup.mailverification;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.feature.signup.SignupViewModel;

public class MailVerificationViewModel extends ViewModel {

  // *** ViewModel Factory ***

  public static class Factory implements ViewModelProvider.Factory {

    private final SignupViewModel signupViewModel;

    public Factory(SignupViewModel signupViewModel) {
      this.signupViewModel = signupViewModel;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull Class modelClass) {
      // modelClass is ignored; a MailVerificationViewModel is always built.
      return new MailVerificationViewModel(signupViewModel);
    }
  }

  // *** View Events ***

  public interface Event {

  }

  public static class ShowTop implements Event { }

  public static class ShowMailInput implements Event {

    public final String email;

    public ShowMailInput(String email) {
      this.email = email;
    }
  }

  public static class Back implements Event { }

  // *** Model members ***

  private final SignupViewModel signupViewModel;

  // *** Event bus ***

  private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
  public final LiveData<Event> eventStream = events;

  public MailVerificationViewModel(SignupViewModel signupViewModel) {
    this.signupViewModel = signupViewModel;
  }

  public String getEmail() {
    return signupViewModel.getEmail();
  }

  public void onEmailConfirmed(String email) {

    // The email is saved before Back is posted, so the screen shown after the pop reads the new
    // value through getEmail.
    signupViewModel.setEmail(email);

    events.setValue(new Back());
  }

  public void showMailInput() {

    // The current email is carried in the event so the input screen can start with it filled in.
    events.setValue(new ShowMailInput(signupViewModel.getEmail()));

  }

  /**
   * {@link jp.obnovio.android.feature.signup.mailverification.MailVerificationTopViewModel}から呼び出される
   * @param sessionId session id
   */
  public void onSessionIdReceived(String sessionId) {

    // The session id is stored before nextStep so the following step can already read it.
    signupViewModel.setEmailVerificationSessionId(sessionId);

    signupViewModel.nextStep();
  }

  public void showTop() {
    events.setValue(new ShowTop());
  }
}
