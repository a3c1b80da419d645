/*
 * Builds and sends the account requests declared in AccountService, each on a fresh service from
 * gaiaBuilder. Most request bodies are assembled by hand with org.json and sent as
 * application/json. Auth headers come either from the preference token prefixed with
 * auth_header_prefix or from getGaiaAuthToken. The post overloads enqueue a Retrofit Call on the
 * given callback and return it. fetch, validateAttributes, validatePasscode, agreements and
 * createGetPaymentObservable return RxJava 1 types, while registerAccount, refreshAuthorization
 * and verifyPasscode return RxJava 2 types.
 */
package jp.obnovio.android.api.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.auth.AuthApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.AccountInputInfo;
import jp.obnovio.android.model.GetPaymentResponseEntity;
import jp.obnovio.android.model.UserToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import rx.Completable;
import rx.Single;
import rx.schedulers.Schedulers;

public class AccountApi extends Api {

    /**
     * Builds the services array for sign-up: SVOD_TVOD yields two codes with the store code last,
     * and any other plan yields only the store code.
     */
    @NonNull
    private static JSONArray createServicesParam(@NonNull Plan plan) {
        JSONArray services = new JSONArray();
        if (plan == Plan.SVOD_TVOD) {
            // Hulu
            services.put("hulu");
        }
        // Hulu ストア
        services.put("hulustore");
        return services;
    }

    @NonNull
    public static Single<Account> fetch() {
        Context context = Application.getAppContext();
        String sessionToken = PreferenceUtil.getAuthToken(context);

        // A non-empty token gets the auth_header_prefix string and a space in front of it; an
        // empty or null token is passed to the header unchanged.
        if (!TextUtils.isEmpty(sessionToken)) {
            Log.debug("token", "token : " + sessionToken);
            sessionToken = context.getString(R.string.auth_header_prefix) + " " + sessionToken;
        }
        // Unlike validatePasscode and agreements, no subscribeOn is applied here.
        return gaiaBuilder(context)
                .create(AccountService.class)
                .get(sessionToken)
                ;
    }

    public static Call<JsonElement> post(@NonNull final AccountInputInfo info,
                                         @NonNull final Plan plan,
                                         @NonNull final Callback<JsonElement> cb) {
        Context context = Application.getAppContext();
        final AccountService accountService = gaiaBuilder(context)
                .create(AccountService.class);
        MediaType JSON = MediaType.parse("application/json");
        JSONObject json = new JSONObject();
        // The put calls stop at the first JSONException, which is swallowed, so any keys after a
        // failing one are left out of the body; the same holds in every builder below.
        try {
            json.put("first_name", info.firstName);
            json.put("last_name", info.lastName);
            json.put("birthday", info.getBirthDateString());
            json.put("gender", info.getGenderKey());
            json.put("email_verification_session_id", info.emailVerificationSessionId);
            json.put("password", info.password);
            json.put("notify_billing", info.notify_billing);
            // The plan passed in decides which codes go into the services array.
            json.put("services", createServicesParam(plan));
        } catch (JSONException ignored) {
        }

        String sessionToken = PreferenceUtil.getAuthToken(context);
        if (!TextUtils.isEmpty(sessionToken)) {
            Log.debug("token", "token : " + sessionToken);
            sessionToken = context.getString(R.string.auth_header_prefix) + " " + sessionToken;
        }

        // The session token is sent as X-Session-Token alongside the auth header.
        String sessionId = PreferenceUtil.getSessionToken(context);
        Call<JsonElement> call = accountService
                .post(RequestBody.create(JSON, json.toString()),
                        sessionToken,
                        sessionId);
        // The call is enqueued before it is returned, so the caller may cancel it but must not
        // enqueue or execute it again.
        call.enqueue(cb);
        return call;
    }

    /**
     * Registers the account entered on the sign-up form. The response body carries the new
     * profile; a failed response ends in an HttpException.
     */
    public static io.reactivex.Single<JsonElement> registerAccount(String firstName, String lastName,
                                                                   String birthday, String gender,
                                                                   String serviceCode, String password,
                                                                   boolean receiveMailMagazines,
                                                                   boolean trial) {
        Context context = Application.getAppContext();
        JSONObject json = new JSONObject();
        try {
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("birthday", birthday);
            json.put("gender", gender);
            json.put("service_code", serviceCode);
            json.put("password", password);
            json.put("receive_mail_magazines", receiveMailMagazines);
            json.put("trial", trial);
        } catch (JSONException ignored) {
        }
        String sessionToken = PreferenceUtil.getAuthToken(context);
        if (!TextUtils.isEmpty(sessionToken)) {
            sessionToken = context.getString(R.string.auth_header_prefix) + " " + sessionToken;
        }
        // The Call is built and both tokens are read when this method runs, not when the Single is
        // subscribed.
        Call<JsonElement> call = gaiaBuilder(context).create(AccountService.class)
                .post(RequestBody.create(MediaType.parse("application/json"), json.toString()),
                        sessionToken, PreferenceUtil.getSessionToken(context));
        // Each subscription executes the same captured Call on the io scheduler, and a Call can
        // run only once, so this Single should be subscribed a single time.
        return io.reactivex.Single.fromCallable(() -> {
            retrofit2.Response<JsonElement> response = call.execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new retrofit2.HttpException(response);
            }
            return response.body();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fetches a fresh auth token and stores its access token.
     */
    public static io.reactivex.Completable refreshAuthorization() {
        Context context = Application.getAppContext();
        // Work starts on subscription: the RxJava 1 refresh runs on its io scheduler, and the
        // access token is stored through the utils PreferenceUtil before completion; errors pass
        // to the emitter unchanged.
        return io.reactivex.Completable.create(emitter -> AuthApi.refreshAuthToken(context)
                .subscribeOn(Schedulers.io())
                .subscribe(authToken -> {
                    jp.obnovio.android.utils.PreferenceUtil.setAccessToken(context, authToken.mAccessToken);
                    emitter.onComplete();
                }, emitter::onError));
    }

    /**
     * PATCHes account with only notify_billing set to isNotice, e.g. {"notify_billing":true}; the
     * raw callback receives the response and the enqueued call is returned.
     */
    public static Call<JsonElement> post(final boolean isNotice, Context context, retrofit2.Callback cb) {
        String sessionToken = PreferenceUtil.getAuthToken(context);

        if (!TextUtils.isEmpty(sessionToken)) {
            Log.debug("token", "token : " + sessionToken);
            sessionToken = context.getString(R.string.auth_header_prefix) + " " + sessionToken;
        }
        final AccountService accountService = gaiaBuilder(context)
                .create(AccountService.class);

        MediaType JSON = MediaType.parse("application/json");
        JSONObject json = new JSONObject();
        try {
            json.put("notify_billing", isNotice);
        } catch (JSONException ignored) {
        }
        Call<JsonElement> call = accountService
                .patch(RequestBody.create(JSON, json.toString()), sessionToken);
        call.enqueue(cb);
        return call;
    }

    /**
     * PATCHes account with a body chosen by is, enqueues it on the raw callback and returns the
     * call.
     */
    public static Call<JsonElement> post(final AccountInputInfo info, boolean is, Context context, retrofit2.Callback cb) {
        String sessionToken = PreferenceUtil.getAuthToken(context);

        if (!TextUtils.isEmpty(sessionToken)) {
            Log.debug("token", "token : " + sessionToken);
            sessionToken = context.getString(R.string.auth_header_prefix) + " " + sessionToken;
        }
        final AccountService accountService = gaiaBuilder(context)
                .create(AccountService.class);
        MediaType JSON = MediaType.parse("application/json");
        JSONObject json = new JSONObject();
        try {
            // With is true only the password is sent, and an empty one gives the body {}; with is
            // false the name and email fields are sent instead.
            if (is) {
                if (!TextUtils.isEmpty(info.password)) {
                    json.put("password", info.password);
                }
            } else {
                json.put("first_name", info.firstName);
                json.put("last_name", info.lastName);
                json.put("email", info.email);
            }
        } catch (JSONException ignored) {
        }

        Call<JsonElement> call = accountService
                .patch(RequestBody.create(JSON, json.toString()), sessionToken);
        call.enqueue(cb);
        return call;
    }

    /**
     * Posts the request object as JSON with the token from getGaiaAuthToken, not the prefixed
     * preference token that the post methods use.
     */
    public static Single<JsonElement> validateAttributes(@NonNull AccountValidationRequest request, @NonNull Context context) {
        AccountService service = gaiaBuilder(context)
                .create(AccountService.class);
        return service.validateAttributes(getGaiaAuthToken(context), request);
    }

    public static Completable validatePasscode(@NonNull String passcode) {
        Context context = Application.getAppContext();
        AccountService service = gaiaBuilder(context)
                .create(AccountService.class);

        // The stored user token is read now, when the Completable is built; its access_token goes
        // into Authorization and its id into X-User-Id.
        UserToken token = UserToken.load(Application.getAppContext());

        JSONObject jsonObj = new JSONObject();
        try {
            // app_id is the constant 5 here and in agreements, and device_code comes from
            // getPageSizeLimit() in both.
            jsonObj.put("app_id", 5);
            jsonObj.put("device_code", HuluUtils.getPageSizeLimit());
            jsonObj.put("passcode", passcode);
        } catch (JSONException ignored) {

        }

        MediaType JSON = MediaType.parse("application/json");
        return service.validatePasscode(
                token.access_token,
                getGaiaAuthToken(context),
                token.id,
                RequestBody.create(JSON, jsonObj.toString()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * validatePasscode for the phone purchase page's RxJava 2 chain.
     */
    public static io.reactivex.Completable verifyPasscode(@NonNull String passcode) {
        // Bridges the RxJava 1 Completable into RxJava 2: subscribing starts validatePasscode, its
        // result goes to the emitter, and disposing unsubscribes the RxJava 1 subscription through
        // setCancellable.
        return io.reactivex.Completable.create(emitter -> emitter.setCancellable(
                validatePasscode(passcode).subscribe(emitter::onComplete, emitter::onError)::unsubscribe));
    }

    /**
     * Posts agreements for the store service code alone, using the same headers, app_id and
     * device_code as validatePasscode, on the io scheduler.
     */
    public static Completable agreements() {
        Context context = Application.getAppContext();
        AccountService service = gaiaBuilder(context)
                .create(AccountService.class);

        UserToken token = UserToken.load(context);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_id", 5);
            jsonObj.put("device_code", HuluUtils.getPageSizeLimit());
            JSONArray services = new JSONArray();
            services.put("hulustore");
            jsonObj.put("services", services);
        } catch (JSONException ignored) {

        }

        MediaType JSON = MediaType.parse("application/json");

        return service.agreements(
                token.access_token,
                getGaiaAuthToken(context),
                token.id,
                RequestBody.create(JSON, jsonObj.toString()))
                .subscribeOn(Schedulers.io());

    }

    /**
     * Returns the payment GET for the gaia token with no subscribeOn applied.
     */
    public static Single<GetPaymentResponseEntity> createGetPaymentObservable(Context context) {
        return gaiaBuilder(context)
                .create(AccountService.class)
                .getAccountPayment(getGaiaAuthToken(context));
    }
}
