/*
 * Drives a passcode entry screen for two kinds of request, a profile passcode (PassCodeProfile)
 * and a store or payment passcode (PasscodeStore), chosen by the PassCodeType handed in through
 * Factory. The text getters pick string resources by the runtime subclass of that type.
 * submitPasscode rejects empty input with an error event. Otherwise it starts one of three API
 * calls on a new thread and handles the result on the main thread. Every outcome is posted as an
 * Event on eventStream for the screen to act on. Pending calls are held in a CompositeSubscription
 * and cancelled when the ViewModel is cleared.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.amazon.AmazonUtils;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.device_screen.DeviceScreenControllerFactory;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.PutAuthProfileResponseEntity;
import jp.obnovio.android.model.UserProfile;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PassCodeViewModel extends ViewModel {

  private final String tag = PassCodeViewModel.class.getSimpleName();

  /**
   * Fixed at construction; every getter and submitPasscode branch on its runtime class, and only
   * PassCodeProfile and PasscodeStore get their own behaviour.
   */
  private final PassCodeType passCodeType;

  /**
   * Common type so one LiveData can carry all outcomes; observers tell them apart with instanceof.
   */
  public interface Event {
    // marker interface
  }

  /**
   * Tells the screen to close with this result; message is null on cancel and holds the entered
   * passcode on success.
   */
  public static class Finish implements Event {

    public final int resultCode;
    @Nullable
    public final String message;

    public Finish(int resultCode, @Nullable String message) {
      this.resultCode = resultCode;
      this.message = message;
    }
  }

  public static class ShowPasscodeNoInputError implements Event {

    /**
     * A string resource id, chosen in submitPasscode by passcode type.
     */
    public final int messageId;

    public ShowPasscodeNoInputError(int messageId) {
      this.messageId = messageId;
    }
  }

  public static class ShowProfileEdit implements Event {

    public final UserProfile profile;

    public ShowProfileEdit(final UserProfile profile) {
      this.profile = profile;
    }
  }

  public static class ShowPaymentInfoUpdate implements Event {

    public final Account account;

    public ShowPaymentInfoUpdate(final Account account) {
      this.account = account;
    }
  }

  public static class ShowPasscodeApiError implements Event {

    public final APIError error;

    public ShowPasscodeApiError(APIError error) {
      this.error = error;
    }
  }

  /**
   * Needed because the ViewModel takes a constructor argument that a no-argument factory cannot
   * supply. create ignores modelClass and always builds a PassCodeViewModel, so the unchecked cast
   * holds only when that class is requested.
   */
  public static class Factory implements ViewModelProvider.Factory {

    private final PassCodeType passCodeType;

    public Factory(final PassCodeType passCodeType) {
      this.passCodeType = passCodeType;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      //noinspection unchecked
      return (T) new PassCodeViewModel(passCodeType);
    }
  }

  /**
   * Writable side of the event stream; eventStream exposes the same object typed as read-only
   * LiveData.
   */
  private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
  public final LiveData<Event> eventStream = events;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  public PassCodeViewModel(final PassCodeType passCodeType) {
    this.passCodeType = passCodeType;
  }

  public String getTitle(@NonNull final Context context) {
    if (passCodeType instanceof PassCodeProfile) {
      return context.getString(R.string.U3);
    } else if (passCodeType instanceof PasscodeStore) {
      return context.getString(R.string.V3);
    }
    // Empty title for any PassCodeType other than the two handled ones.
    return "";
  }

  public String getDescription(@NonNull final Context context) {
    if (passCodeType instanceof PassCodeProfile) {
      final PassCodeProfile passCodeProfile = (PassCodeProfile) passCodeType;
      // Falls back to first_name when display_name is null or empty, because TextUtils.isEmpty is
      // true for both; the chosen name is formatted into the N3 string.
      final String name = TextUtils.isEmpty(passCodeProfile.userProfile.display_name) ? passCodeProfile.userProfile.first_name : passCodeProfile.userProfile.display_name;
      return String.format(context.getString(R.string.N3), name);
    } else if (passCodeType instanceof PasscodeStore) {
      final PasscodeStore passcodeStore = (PasscodeStore) passCodeType;
      // A target value other than the two constants leaves the switch and yields an empty
      // description.
      switch (passcodeStore.target) {
        case PasscodeStore.TARGET_STORE:
          return context.getString(R.string.O3);
        case PasscodeStore.TARGET_PAYMENT:
          return context.getString(R.string.P3);
      }
    }
    return "";
  }

  public String getNote(@NonNull final Context context) {
    if (passCodeType instanceof PasscodeStore) {
      return context.getString(R.string.Q3);
    }
    return "";
  }

  public String getPrompt(@NonNull final Context context) {
    return context.getString(R.string.J3);
  }

  public String getForgotLabel(@NonNull final Context context) {
    if (passCodeType instanceof PasscodeStore) return context.getString(R.string.T3);
    return "";
  }

  public String getTargetLabel(@NonNull final Context context) {
    if (passCodeType instanceof PasscodeStore) {
      final PasscodeStore passcodeStore = (PasscodeStore) passCodeType;
      switch (passcodeStore.target) {
        case PasscodeStore.TARGET_STORE:
          return context.getString(R.string.L3);
        case PasscodeStore.TARGET_PAYMENT:
          return context.getString(R.string.M3);
      }
    }
    // K3 is the label for profile passcodes and for store requests with an unknown target.
    return context.getString(R.string.K3);
  }

  public void cancel() {
    // Cancelling sends RESULT_CANCELED with no passcode.
    events.setValue(new Finish(Activity.RESULT_CANCELED, null));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Cancels any call still in flight so its callbacks cannot post events after the ViewModel is
    // gone.
    subscriptions.unsubscribe();
  }

  public void submitPasscode(
      @NonNull final Context context,
      @NonNull final String passcode) {
    // Empty input never reaches the network; the screen only gets an error message id suited to
    // the passcode type.
    if (TextUtils.isEmpty(passcode)) {
      final int message;
      if (passCodeType instanceof PassCodeProfile) {
        message = R.string.R3;
      } else if (passCodeType instanceof PasscodeStore) {
        message = R.string.S3;
      } else {
        throw new IllegalArgumentException("Unknown passcode type:" + passcode);
      }
      events.setValue(new ShowPasscodeNoInputError(message));
      return;
    }

    final Subscription subscription;
    // Profile in edit mode runs a PIN check that leads to profile editing, profile otherwise sets
    // and authorizes the passcode, and a store request only validates it.
    if (passCodeType instanceof PassCodeProfile) {
      final PassCodeProfile passCodeProfile = (PassCodeProfile) passCodeType;
      final UserProfile userProfile = passCodeProfile.userProfile;
      if (passCodeProfile.isEdit) {
        subscription = subscribePinCheck(context, userProfile, passcode);
      } else {
        subscription = subscribeSetPasscode(context, userProfile, passcode);
      }
    } else if (passCodeType instanceof PasscodeStore) {
      subscription = subscribeValidatePasscode(context, passcode);
    } else {
      throw new IllegalArgumentException("Unknown passcode type:" + passcode);
    }
    // Registered so onCleared can unsubscribe it.
    subscriptions.add(subscription);

  }

  private Subscription subscribeSetPasscode(
      @NonNull final Context context,
      UserProfile userProfile,
      @NonNull final String passcode) {
    // The request uses the application context; the caller's context is passed on to the callbacks
    // for the broadcast and error text.
    return Api.createPutAuthProfileSingle(Application.getAppContext(), userProfile.uuid_in_schema, passcode)
              .subscribeOn(Schedulers.newThread())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(responseEntity -> onPasscodeAuthorized(userProfile, context, passcode, responseEntity), e -> onSetPasscodeError(context, e));
  }

  /**
   * Switches the app to this profile by saving its id and both tokens from the response and
   * setting it as current, then decides between finishing and asking for payment info.
   */
  private void onPasscodeAuthorized(
      UserProfile userProfile,
      @NonNull final Context context,
      @NonNull final String passcode,
      PutAuthProfileResponseEntity responseEntity) {
    PreferenceUtil.setProfileSelectId(Application.getAppContext(), userProfile.uuid_in_schema);
    PreferenceUtil.setAuthToken(Application.getAppContext(), responseEntity.getAccessToken());
    PreferenceUtil.setSessionToken(Application.getAppContext(), responseEntity.getSessionToken());
    DataManager.getInstance().setCurrentProfile(userProfile);

    Account account = responseEntity.getAccount();

    // Only on a set-top box: the paid flag sent in the capabilities broadcast is true only when an
    // account came back and is active, and the device screen controller is reinitialized.
    if (HuluUtils.isSetTopBox()) {
      Log.debug(tag, "[sendBroadcastCapabilities] context=" + this + ", isPaidUser=" + (account != null && account.isActiveStatus()));
      AmazonUtils.sendCapabilitiesBroadcast(context, account != null && account.isActiveStatus());
      DeviceScreenControllerFactory.getInstance(context).initialize(null);
    }

    // When the response has no account, the screen finishes with RESULT_OK.
    if (account != null) {
      // Example: on a set-top box with an inactive account the screen is asked to show payment
      // update instead of finishing; on other devices an inactive account still finishes with
      // RESULT_OK.
      if (HuluUtils.isSetTopBox() && !account.isActiveStatus()) {
        events.setValue(new ShowPaymentInfoUpdate(account));
      } else {
        finishWithPasscode(passcode);
      }
    } else {
      finishWithPasscode(passcode);
    }
  }

  private void finishWithPasscode(final String passcode) {
    // The passcode travels back in Finish.message for the caller to use.
    events.setValue(new Finish(Activity.RESULT_OK, passcode));
  }

  private void onSetPasscodeError(
      @NonNull final Context context,
      Throwable throwable) {
    // The throwable is turned into an APIError for display; the screen stays open.
    final APIError error = APIError.fromThrowable(context, throwable);
    events.setValue(new ShowPasscodeApiError(error));
  }

  private Subscription subscribePinCheck(
      @NonNull final Context context,
      UserProfile userProfile,
      @NonNull final String passcode) {
    return Api.putAuthProfilePinCheck(Application.getAppContext(), userProfile.uuid_in_schema, passcode)
              .subscribeOn(Schedulers.newThread())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(responseEntity -> onPinChecked(userProfile, responseEntity), e -> onPinCheckError(context, e));
  }

  /**
   * A successful PIN check only opens profile editing for the same profile; unlike
   * onPasscodeAuthorized, no ids or tokens are stored.
   */
  private void onPinChecked(
      UserProfile userProfile,
      PutAuthProfileResponseEntity responseEntity) {
    events.setValue(new ShowProfileEdit(userProfile));
  }

  private void onPinCheckError(
      @NonNull final Context context,
      Throwable throwable) {
    final APIError error = APIError.fromThrowable(context, throwable);
    events.setValue(new ShowPasscodeApiError(error));
  }

  /**
   * validatePasscode emits no value, so the success callback takes no argument and just finishes
   * with the passcode.
   */
  private Subscription subscribeValidatePasscode(
      @NonNull final Context context,
      @NonNull final String passcode) {
    return AccountApi.validatePasscode(passcode)
                       .subscribeOn(Schedulers.newThread())
                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                       .subscribe(() -> finishWithPasscode(passcode), e -> onValidatePasscodeError(context, e));
  }

  private void onValidatePasscodeError(
      @NonNull final Context context,
      Throwable throwable) {
    final APIError error = APIError.fromThrowable(context, throwable);
    events.setValue(new ShowPasscodeApiError(error));
  }
}
