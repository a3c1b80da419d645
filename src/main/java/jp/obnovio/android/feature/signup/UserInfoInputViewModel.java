/*
 * Backs a sign-up form: view callbacks store name, birthday, gender, password and opt-in choices
 * in fields, and onSubmitClicked picks a path from the logged-in toggle and the cached UserToken
 * profiles. A full registration chains five Completables in order (register account, create
 * session, authenticate user, update profile, authorize account). Each step wraps one API call
 * whose result writes tokens or the profile id to shared state before the next step starts. Other
 * paths patch the mail opt-in or refresh authorization. Outcomes are reported through the loading
 * LiveData and one-off Event objects on eventStream, and every subscription goes into one
 * CompositeDisposable cleared in onCleared.
 */
package jp.obnovio.android.feature.signup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.akamai.botman.CYFMonitor;
import com.google.gson.JsonElement;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.adjust.AdjustEventType;
import jp.obnovio.android.adjust.AdjustManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.account.AccountApi;
import jp.obnovio.android.api.profile.ProfileApi;
import jp.obnovio.android.api.users.UsersApi;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Gender;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.GetSessionCreateResponseEntity;
import jp.obnovio.android.model.api.PatchAccountProfileRequestEntity;
import jp.obnovio.android.model.api.PatchAccountProfileResponseEntity;
import jp.obnovio.android.model.api.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.model.api.PutAuthProfileResponseEntity;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.select.item.SelectableGenderItem;
import jp.obnovio.android.ui.view.select.item.SelectableItem;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.utils.Utils;

/**
 * Form fields start null, except receiveMailMagazines, which starts true. Most of them are read
 * only when a submit or a back press is handled.
 */
public class UserInfoInputViewModel extends ViewModel {

    private final static String logTag = "UserInfoInputViewModel";

    /**
     * Passes the constructor arguments straight to the ViewModel; create ignores modelClass and
     * always builds a UserInfoInputViewModel.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final boolean trialFlow;
        private final String initialEmail;
        private final String serviceCode;

        public Factory(String initialEmail, String serviceCode, boolean trialFlow) {
            this.initialEmail = initialEmail;
            this.serviceCode = serviceCode;
            this.trialFlow = trialFlow;
        }

        @Override
        public ViewModel create(Class modelClass) {
            return new UserInfoInputViewModel(initialEmail, serviceCode, trialFlow);
        }
    }

    /**
     * Marker type for values posted to eventStream; it has no members, so each concrete class
     * carries its own data.
     */
    public interface Event {
    }

    /**
     * messageRes is a string resource id chosen in onSubmitClicked.
     */
    public static class ShowSimpleMessage implements Event {

        private final int messageRes;

        public ShowSimpleMessage(int messageRes) {
            this.messageRes = messageRes;
        }

        public int getMessageRes() {
            return messageRes;
        }
    }

    /**
     * showDialog defaults to false. The mail opt-in failure and the completeRegistration failure
     * pass true, while a failure of the full registration chain uses the default.
     */
    public static class ShowErrorMessage implements Event {

        private final Throwable error;
        private boolean showDialog = false;

        public ShowErrorMessage(Throwable error) {
            this.error = error;
        }

        public ShowErrorMessage(Throwable error, boolean showDialog) {
            this.error = error;
            this.showDialog = showDialog;
        }

        public Throwable getError() {
            return error;
        }

        public boolean getShowDialog() {
            return showDialog;
        }
    }

    /**
     * Carries a URL built by Utils when a linked span is tapped.
     */
    public static class ShowUrl implements Event {

        private final String url;

        public ShowUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Posted by onBackPressed when hasUnsavedInput finds any entered value.
     */
    public static class ShowBackConfirm implements Event {
    }


    /**
     * skipDialog is true only when completeRegistration succeeds; every other success path uses
     * the no-argument constructor.
     */
    public static class UserRegistered implements Event {

        private boolean skipDialog = false;

        public UserRegistered() {
        }

        public UserRegistered(boolean skipDialog) {
            this.skipDialog = skipDialog;
        }

        public boolean getSkipDialog() {
            return skipDialog;
        }
    }

    /**
     * Fixed at construction; it chooses the span layout and the submit message, and is sent with
     * registerAccount.
     */
    private final boolean trialFlow;

    /**
     * Starts false; only startRegistration sets it true, and only that chain's two result handlers
     * reset it.
     */
    private final MutableLiveData mutableLoading = new MutableLiveData<Boolean>(false);
    public final LiveData loading = mutableLoading;

    /**
     * LiveData.setValue must run on the main thread, which is why each API chain observes on
     * AndroidSchedulers.mainThread before posting here.
     */
    private final SingleLiveEvent events = new SingleLiveEvent<Event>();
    public final LiveData eventStream = events;

    /**
     * Seeded from initialEmail and has a setter but no change callback; it is sent to authenticate
     * and counted by hasUnsavedInput.
     */
    private String email;
    private String firstName;
    private String lastName;
    /**
     * Birth parts stay as the raw strings from onBirthDayChanged and are parsed only in
     * formatBirthday.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    private String password;
    /**
     * Compared in onSubmitClicked with the owner profile's stored value to decide whether a patch
     * is needed.
     */
    private boolean receiveMailMagazines = true;

    /**
     * Null until onGenderSelected receives a SelectableGenderItem; while null, genderCode returns
     * null.
     */
    private SelectableGenderItem selectedGender;
    private final String serviceCode;

    /**
     * Holds both the outer chains and each inner API subscription made inside Completable.create,
     * so clearing it cancels requests at both levels.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by saveProfileId from the register response and read by updateProfile; it stays null if
     * the response has no profile object.
     */
    private String profileId;

    /**
     * Mirrors the toggle from onLoggedInToggled; while false, onSubmitClicked only shows a
     * message.
     */
    private boolean loggedIn;

    public UserInfoInputViewModel(String initialEmail,
                                  String serviceCode,
                                  boolean trialFlow) {
        this.email = initialEmail;
        this.serviceCode = serviceCode;
        this.trialFlow = trialFlow;
    }

    public boolean isTrialFlow() {
        return trialFlow;
    }

    public boolean isNotTrialFlow() {
        return !trialFlow;
    }

    /**
     * Always true, whatever the flow.
     */
    public boolean isNameRequired() {
        return true;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public String getBirthDay() {
        return birthDay;
    }

    /**
     * Returns a new fixed-size list on each call, ordered MALE, FEMALE, NOT_KNOWN, with labels
     * read from the given Context's string resources.
     */
    public List getGenderItems(Context context) {
        SelectableGenderItem[] listItems = new SelectableGenderItem[]{
                new SelectableGenderItem(Gender.MALE,
                        context.getString(2131821494),
                        false, true),
                new SelectableGenderItem(Gender.FEMALE,
                        context.getString(2131821493),
                        false, true),
                new SelectableGenderItem(Gender.NOT_KNOWN,
                        context.getString(2131821495),
                        false, true)
        };
        return Arrays.asList(listItems);
    }

    /**
     * s must be non-null because toString is called on it.
     */
    public void onFirstNameChanged(CharSequence s) {
        Log.i(logTag, "onFirstNameChanged: " + s);
        firstName = s.toString();
    }

    public void onLastNameChanged(CharSequence s) {
        Log.i(logTag, "onLastNameChanged: " + s);
        lastName = s.toString();
    }

    /**
     * Items of any other SelectableItem type are ignored and the previous selection is kept.
     */
    public void onGenderSelected(SelectableItem gender) {
        Log.i(logTag, "onGenderSelected: " + gender);
        if (gender instanceof SelectableGenderItem) {
            this.selectedGender = (SelectableGenderItem) gender;
        }
    }

    /**
     * All three parts are replaced together; formatBirthday treats an empty string the same as
     * null.
     */
    public void onBirthDayChanged(String birthYear, String birthMonth, String birthDay) {
        Log.i(logTag, "onBirthDayChanged: birthYear = " + birthYear + " : birthMonth = " + birthMonth + " : birthDay = " + birthDay);
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
        this.birthDay = birthDay;
    }

    /**
     * Unlike the other text callbacks, it logs no value.
     */
    public void onPasswordChanged(CharSequence s) {
        Log.i(logTag, "onPasswordChanged");
        password = s.toString();
    }

    public void onMailMagazineCheckChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(logTag, "onMailMagazineCheckChanged: " + isChecked);
        receiveMailMagazines = isChecked;
    }

    /**
     * Four layouts: the trial flow uses the overseas builders and other flows the domestic ones; a
     * foreign locale from LocaleManager picks the compact variant of either.
     */
    public Map buildSpanMap(Context context) {
        if (trialFlow) {
            if (LocaleManager.isForeignLocale(context)) {
                return buildOverseasCompactSpanMap(context);
            }
            return buildOverseasSpanMap(context);
        } else {
            if (LocaleManager.isForeignLocale(context)) {
                return buildDomesticCompactSpanMap(context);
            }
            return buildDomesticSpanMap(context);
        }
    }

    /**
     * LinkedHashMap keeps the three entries in insertion order, so the keys come out in the order
     * they are put here. Each key is a string resource and its value lists the spans for that
     * text.
     */
    public Map buildDomesticSpanMap(Context context) {
        LinkedHashMap<String, List<TextViewEx.TextSpan>> textSpanMap = new LinkedHashMap<>();

        textSpanMap.put(context.getString(2131821947), Arrays.asList(
                createAgreementSpan(context, 2131099674),
                createAgreementAltSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821942), Arrays.asList(
                createPlainSpan(2131099705),
                createTermsSpan(context, 2131099674),
                createMembershipSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821941), Arrays.asList(
                createPlainSpan(2131099705),
                createPrivacySpan(context, 2131099674)
        ));

        return textSpanMap;
    }

    /**
     * Same keys and order as buildDomesticSpanMap, minus the leading plain span in the second and
     * third entries.
     */
    public Map buildDomesticCompactSpanMap(Context context) {
        LinkedHashMap<String, List<TextViewEx.TextSpan>> textSpanMap = new LinkedHashMap<>();

        textSpanMap.put(context.getString(2131821947), Arrays.asList(
                createAgreementSpan(context, 2131099674),
                createAgreementAltSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821942), Arrays.asList(
                createTermsSpan(context, 2131099674),
                createMembershipSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821941), Arrays.asList(
                createPrivacySpan(context, 2131099674)
        ));

        return textSpanMap;
    }

    /**
     * Uses different first and second keys from the domestic map; the first entry holds only the
     * alternate agreement span, and no terms span appears.
     */
    public Map buildOverseasSpanMap(Context context) {
        LinkedHashMap<String, List<TextViewEx.TextSpan>> textSpanMap = new LinkedHashMap<>();

        textSpanMap.put(context.getString(2131821948), Arrays.asList(
                createAgreementAltSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821943), Arrays.asList(
                createPlainSpan(2131099705),
                createMembershipSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821941), Arrays.asList(
                createPlainSpan(2131099705),
                createPrivacySpan(context, 2131099674)
        ));

        return textSpanMap;
    }

    /**
     * Same as buildOverseasSpanMap with the plain spans dropped, leaving one linked span per
     * entry.
     */
    public Map buildOverseasCompactSpanMap(Context context) {
        LinkedHashMap<String, List<TextViewEx.TextSpan>> textSpanMap = new LinkedHashMap<>();

        textSpanMap.put(context.getString(2131821948), Arrays.asList(
                createAgreementAltSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821943), Arrays.asList(
                createMembershipSpan(context, 2131099674)
        ));
        textSpanMap.put(context.getString(2131821941), Arrays.asList(
                createPrivacySpan(context, 2131099674)
        ));

        return textSpanMap;
    }

    /**
     * Passes false as the third argument and sets no click listener, unlike each linked span
     * below, which passes true and sets one.
     */
    private TextViewEx.TextColorSpan createPlainSpan(int colorRes) {
        return new TextViewEx.TextColorSpan(2131821939, colorRes, false);
    }

    private TextViewEx.TextColorSpan createPrivacySpan(Context context, int colorRes) {
        TextViewEx.TextColorSpan privacySpan = new TextViewEx.TextColorSpan(2131821940, colorRes, true);
        // The listener captures the Context and builds the URL at tap time, not when the span is
        // created.
        privacySpan.setOnClickListener(v -> openPrivacyPolicy(context, v));
        return privacySpan;
    }

    /**
     * The View argument is unused; the URL joins two string resources through
     * Utils.buildUrlWithPath.
     */
    private void openPrivacyPolicy(Context context, View v) {
        events.setValue(new ShowUrl(Utils.buildUrlWithPath(context,
                2131822105,
                2131822251)));
    }

    /**
     * Shares its text resource with createAgreementSpan; only the service URL resource differs.
     */
    private TextViewEx.TextColorSpan createTermsSpan(Context context, int colorRes) {
        TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821946, colorRes, true);
        span.setOnClickListener(v -> events.setValue(new ShowUrl(Utils.buildServiceUrl(context,
                2131822105))));
        return span;
    }

    private TextViewEx.TextColorSpan createAgreementSpan(Context context, int colorRes) {
        TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821946, colorRes, true);
        span.setOnClickListener(v -> events.setValue(new ShowUrl(Utils.buildServiceUrl(context,
                2131822108))));
        return span;
    }

    /**
     * Shares its text with createAgreementAltSpan; both join the same path resource to different
     * base resources.
     */
    private TextViewEx.TextColorSpan createMembershipSpan(Context context, int colorRes) {
        TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821956, colorRes, true);
        span.setOnClickListener(v -> events.setValue(new ShowUrl(Utils.buildUrlWithPath(context,
                2131822105,
                2131822256))));
        return span;
    }

    private TextViewEx.TextColorSpan createAgreementAltSpan(Context context, int colorRes) {
        TextViewEx.TextColorSpan span = new TextViewEx.TextColorSpan(2131821956, colorRes, true);
        span.setOnClickListener(v -> events.setValue(new ShowUrl(Utils.buildUrlWithPath(context,
                2131822108,
                2131822256))));
        return span;
    }

    /**
     * Birthday and gender are read when this method runs, which is when startRegistration builds
     * its list, not when the Completable is subscribed.
     */
    private Completable registerAccountCompletable() {
        String birthday = formatBirthday();
        String gender = genderCode();
        return Completable.create(emitter -> registerAccount(birthday, gender, emitter));
    }

    /**
     * Has no subscribeOn of its own; as the first source in startRegistration's concat, it is
     * subscribed on the io scheduler. The result is moved to the main thread before profileId is
     * written.
     */
    private void registerAccount(String birthday, String gender, CompletableEmitter emitter) {
        Disposable disposable = AccountApi.registerAccount(firstName,
                lastName,
                birthday,
                gender,
                serviceCode,
                password,
                receiveMailMagazines,
                trialFlow
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> saveProfileId(emitter, response), emitter::onError);

        disposables.add(disposable);
    }

    /**
     * Reads profile.profile_id; for example, {"profile":{"profile_id":42}} gives profileId "42"
     * through getAsString. A missing or non-object profile leaves profileId unchanged and still
     * completes the step.
     */
    private void saveProfileId(CompletableEmitter emitter, JsonElement response) {
        JsonElement profile = response.getAsJsonObject().get("profile");
        if (profile != null && profile.isJsonObject()) {
            JsonElement id = profile.getAsJsonObject().get("profile_id");
            if (id.isJsonPrimitive()) {
                profileId = id.getAsString();
            }
        }
        emitter.onComplete();
    }

    /**
     * A part that is empty or "0" becomes 0 and is still formatted. For example, year "1990",
     * month "4" and an empty day give "1990-04-00"; only when all three are 0 does it return null.
     * Non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    private String formatBirthday() {
        int year = 0;
        int month = 0;
        int day = 0;
        if (!TextUtils.isEmpty(birthYear)) {
            year = Integer.parseInt(birthYear);
        }
        if (!TextUtils.isEmpty(birthMonth)) {
            month = Integer.parseInt(birthMonth);
        }
        if (!TextUtils.isEmpty(birthDay)) {
            day = Integer.parseInt(birthDay);
        }

        if (year != 0 || month != 0 || day != 0) {
            return String.format(Locale.JAPAN, "%d-%02d-%02d", year, month, day);
        } else {
            return null;
        }
    }

    /**
     * MALE and FEMALE map to their lowercase names, while NOT_KNOWN and any other Gender value
     * fall to "not_known".
     */
    private String genderCode() {
        if (selectedGender != null) {
            switch (selectedGender.getGender()) {
                case MALE:
                    return "male";
                case FEMALE:
                    return "female";
                default:
                    return "not_known";
            }
        }
        return null;
    }

    private Completable createSessionCompletable() {
        return Completable.create(this::fetchSession);
    }

    /**
     * Overwrites the stored access and session tokens before the next step starts.
     */
    private void fetchSession(CompletableEmitter emitter) {
        Disposable disposable = Api.getSessionCreate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessionEntity -> saveSessionTokens(emitter, sessionEntity), emitter::onError);

        disposables.add(disposable);
    }

    private static void saveSessionTokens(CompletableEmitter emitter, GetSessionCreateResponseEntity sessionEntity) {
        PreferenceUtil.setAccessToken(Application.getInstance(), sessionEntity.getGaiaToken());
        PreferenceUtil.setSessionToken(Application.getInstance(), sessionEntity.getSessionToken());

        emitter.onComplete();
    }

    private Completable createUserTokenCompletable() {
        return Completable.create(this::fetchUserToken);
    }

    /**
     * Sensor data is read at subscription time, just before the authenticate request that sends
     * the form's email and password.
     */
    private void fetchUserToken(CompletableEmitter emitter) {
        String sensorData = CYFMonitor.getSensorData();
        Disposable disposable = UsersApi.authenticate(email, password, sensorData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(usersEntity -> saveUserToken(emitter, usersEntity), emitter::onError);

        disposables.add(disposable);
    }

    /**
     * Tokens are written only when the parsed id is nonzero, but the UserToken is saved for any
     * JSON object; a non-object response skips both and still completes.
     */
    private static void saveUserToken(CompletableEmitter emitter, JsonElement usersEntity) {
        if (usersEntity.isJsonObject()) {
            UserToken userToken = new UserToken(usersEntity.getAsJsonObject());
            if (userToken.id != 0) {
                PreferenceUtil.setAccessToken(Application.getInstance(), userToken.gaia_token);
                PreferenceUtil.setSessionToken(Application.getInstance(), userToken.session_token);
            }
            userToken.save(Application.getInstance());
        }
        emitter.onComplete();
    }

    private Completable updateProfileCompletable() {
        return Completable.create(this::updateProfile);
    }

    /**
     * Sends the profileId stored by saveProfileId and an empty second argument, so it relies on
     * registerAccount finishing earlier in the concat.
     */
    private void updateProfile(CompletableEmitter emitter) {
        Disposable disposable = Api.putAuthProfile(profileId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onProfileUpdated(emitter, entity), emitter::onError);

        disposables.add(disposable);
    }

    /**
     * The response body is not read; success just completes the step.
     */
    private static void onProfileUpdated(CompletableEmitter emitter, PutAuthProfileResponseEntity entity) {
        emitter.onComplete();
    }

    private Completable authorizeAccountCompletable() {
        return Completable.create(this::authorizeAccount);
    }

    private void authorizeAccount(CompletableEmitter emitter) {
        Disposable disposable = Api.postAuthAuthorizationsAccount(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> saveAccessToken(emitter, entity), emitter::onError);
        disposables.add(disposable);
    }

    /**
     * Replaces only the access token; the session token from the earlier steps stays.
     */
    private static void saveAccessToken(CompletableEmitter emitter, PostAuthAuthorizationsAccountResponseEntity entity) {
        PreferenceUtil.setAccessToken(Application.getInstance(), entity.getAccessToken());
        emitter.onComplete();
    }

    /**
     * Runs from doOnComplete of the authenticate step, so the event is tracked once that step
     * succeeds, even if a later step fails.
     */
    private static void trackAccountRegistered() {
        final AdjustManager am = AdjustManager.getInstance();
        am.trackEvent(AdjustEventType.ACCOUNT_REGISTERED);
    }

    // Registers the account, then creates the session, signs in and sets up the profile in sequence.
    private void startRegistration() {
        // No other path in this class sets the loading state.
        mutableLoading.setValue(true);

        // concat subscribes each Completable only after the previous one completes, so the steps
        // run strictly in this order and the first error skips the rest. For example, a failed
        // session call means no authenticate, no tracking and no profile update.
        Disposable disposable = Completable.concat(Arrays.asList(
                registerAccountCompletable(),
                createSessionCompletable(),
                createUserTokenCompletable()
                        .doOnComplete(UserInfoInputViewModel::trackAccountRegistered),
                updateProfileCompletable(),
                authorizeAccountCompletable()
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegistrationSuccess, this::onRegistrationError);
        disposables.add(disposable);
    }

    private void onRegistrationSuccess() {
        events.setValue(new UserRegistered());
        mutableLoading.setValue(false);
    }

    /**
     * The error uses the default showDialog of false; loading is cleared on both outcomes, so it
     * does not stay on after the chain ends.
     */
    private void onRegistrationError(Throwable error) {
        events.setValue(new ShowErrorMessage(error));
        mutableLoading.setValue(false);
    }

    /**
     * isClassic is carried through to decide what follows a successful patch; the page id string
     * is sent as is.
     */
    private void updateMailMagazine(String uuid, boolean isClassic) {
        PatchAccountProfileRequestEntity requestEntity = new PatchAccountProfileRequestEntity();
        requestEntity.setReceiveMailMagazines(receiveMailMagazines);
        requestEntity.setPageId("V2_profiles_edit");

        Disposable disposable = ProfileApi
                .patchAccountProfile(uuid, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onMailMagazineUpdated(isClassic, entity), this::onMailMagazineUpdateError);
        disposables.add(disposable);
    }

    /**
     * Classic profiles finish with UserRegistered; others go on to completeRegistration, whose
     * success posts UserRegistered with skipDialog true.
     */
    private void onMailMagazineUpdated(boolean isClassic, PatchAccountProfileResponseEntity entity) {
        Log.d(logTag, "updateReceiveMailMagazines->success");
        if (isClassic) {
            events.setValue(new UserRegistered());
        } else {
            completeRegistration();
        }
    }

    /**
     * Posts the error with showDialog true; no retry is made and the loading state is not touched.
     */
    private void onMailMagazineUpdateError(Throwable error) {
        Log.d(logTag, "updateReceiveMailMagazines->error : " + error.getMessage());
        events.setValue(new ShowErrorMessage(error, true));
    }

    /**
     * fetchAuthorizationState emits a Boolean, and resolveAuthCompletable turns false into a
     * refresh call and true into an immediate completion; the view is told only after that
     * finishes.
     */
    private void completeRegistration() {
        Disposable disposable = Api.fetchAuthorizationState()
                .flatMapCompletable(UserInfoInputViewModel::resolveAuthCompletable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyRegistered, this::notifyRegistrationError);
        disposables.add(disposable);
    }

    /**
     * With the toggle on, branches on the cached UserToken: a null main profile runs full
     * registration; otherwise a changed opt-in triggers a patch, and an unchanged one ends with
     * UserRegistered for classic profiles or completeRegistration for canceled ones. A null owner
     * profile, or an unchanged opt-in on a profile that is neither classic nor canceled, does
     * nothing.
     */
    public void onSubmitClicked() {
        if (loggedIn) {
            UserProfile currentProfile = UserToken.getInstance(Application.getInstance()).mainProfile;
            UserProfile ownerProfile = UserToken.getInstance(Application.getInstance()).getOwnerProfile();
            if (currentProfile == null) {
                startRegistration();
            } else if (ownerProfile != null) {
                // For example, a stored value of true and an unchecked box send a patch with
                // false.
                if (ownerProfile.userProfileValue.receive_mail_magazines != receiveMailMagazines) {
                    updateMailMagazine(ownerProfile.uuid_in_schema,
                            currentProfile.isClassic());
                } else if (currentProfile.isClassic()) {
                    events.setValue(new UserRegistered());
                } else if (currentProfile.isCanceled()) {
                    completeRegistration();
                }
            }
        } else {
            // With the toggle off, no request is made: the trial flow gets one message, and
            // otherwise the config's trial state picks between two. A null config.trial falls to
            // the last message.
            int simpleMsg;
            if (trialFlow) {
                simpleMsg = 2131821935;
            } else {
                Config config = DataManager.getInstance().getConfig();
                if (config.trial != null && config.trial.isTrialUnavailable()) {
                    simpleMsg = 2131821937;
                } else {
                    simpleMsg = 2131821936;
                }
            }
            events.setValue(new ShowSimpleMessage(simpleMsg));
        }
    }

    public void onLoggedInToggled(CompoundButton button, boolean isChecked) {
        loggedIn = isChecked;
    }

    /**
     * Unboxing the Boolean here requires the emitted value to be non-null.
     */
    private static CompletableSource resolveAuthCompletable(Boolean isAuthenticated) {
        if (!isAuthenticated) {
            return AccountApi.refreshAuthorization();
        }
        return Completable.complete();
    }

    private void notifyRegistered() {
        events.setValue(new UserRegistered(true));
    }

    private void notifyRegistrationError(Throwable error) {
        events.setValue(new ShowErrorMessage(error, true));
    }

    /**
     * clear disposes every added subscription, including those inside unfinished
     * Completable.create calls, and leaves the composite usable.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Returns true when it consumed the back press by posting ShowBackConfirm, and false to let
     * the caller handle it.
     */
    public boolean onBackPressed() {
        if (hasUnsavedInput()) {
            events.setValue(new ShowBackConfirm());
            return true;
        } else {
            return false;
        }
    }

    /**
     * A selected gender or any non-empty text counts, and TextUtils.isEmpty treats null fields as
     * empty. Because email is seeded from initialEmail, a non-empty initial email makes this true
     * before the user types anything.
     */
    private boolean hasUnsavedInput() {
        if (selectedGender != null) {
            return true;
        }

        for (String input : Arrays.asList(
                firstName,
                lastName,
                birthYear,
                birthMonth,
                birthDay,
                email,
                password)) {
            if (!TextUtils.isEmpty(input)) {
                return true;
            }
        }

        return false;
    }
}
