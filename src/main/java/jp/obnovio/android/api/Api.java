/*
 * Wraps the backend's HTTP endpoints as static helpers. Each helper picks a host through
 * getHostUrl, builds a Retrofit over a client derived from BASE_CLIENT, and lets that client's
 * interceptor stamp the stored gaia, session and user tokens. It then either enqueues a Call with
 * the caller's callback or adapts the Call into an RxJava 2 Observable through observe. Raw JSON
 * answers are mapped into models such as Meta, Config, Palette and UserToken, and malformed ones
 * become ApiException. Token refresh keeps one flag and a list of waiting tasks under a single
 * lock: refreshToken raises the flag, and onTokenRefreshFinished must be called to lower it and
 * run the waiting tasks.
 */
package jp.obnovio.android.api;

import jp.melrovio.streaksplayer.util.STRSourceUtil;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.metas.MetaService;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.PlayRights;
import jp.obnovio.android.model.PutAuthProfileRequestEntity;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.SessionOpen;
import jp.obnovio.android.model.UserStatus;
import jp.obnovio.android.model.UserToken;
import jp.obnovio.android.model.api.ApiEndpointEntity;
import jp.obnovio.android.model.api.AdvancedModeSupportedModels;
import jp.obnovio.android.model.api.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.api.GetSessionCreateResponseEntity;
import jp.obnovio.android.model.api.GetSessionUserInfoResponseEntity;
import jp.obnovio.android.model.api.PostAuthAuthorizationsAccountResponseEntity;
import jp.obnovio.android.model.api.PostAuthAuthorizationsProfilesResponseEntity;
import jp.obnovio.android.api.attributes.AttributesResponse;
import jp.obnovio.android.api.metas.MetaApi;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Base of the API facades: the Retrofit and OkHttp set-up of every backend host, the shared
 * request helpers and the response types the screens read.
 *
 * Every host comes from one setting, the prefs key api_endpoint (PreferenceUtil.getApiEndpoint):
 * when it holds a root URL, each host is that root plus its own path prefix (see getHostUrl);
 * when it is unset the production hosts below are used.
 */
public class Api {
    public static final String TAG = "Api";

    /**
     * These are the production fallbacks for mainUrl and gaiaUrl. Under a set root the two differ
     * in shape: gaia becomes root plus "gaia/", not root plus "api/gaia/", while in production
     * gaia sits under the main path.
     */
    private static final String MAIN_URL = "https://mapi.prod.video-service.example/api/v1/";
    private static final String GAIA_URL = MAIN_URL + "gaia/";

    /** The device_code the app sends; HuluUtils.getPageSizeLimit gives the same value. */
    private static final int DEVICE_CODE = 8;
    /**
     * Sent as app_id by getCommonParams and, unless overridden, by createPlaybackQueryParams. Many
     * helpers below pass the literal 5 as app_id instead, the same value this constant holds.
     */
    private static final int APP_ID = 5;

    /**
     * Every jsonBody uses this type. Because it names no charset, OkHttp encodes the string as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json");

    /** Every client is built from this one, so all share its connection pool and threads. */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /** The beacon and track log server; null until setLogServer picks one. */
    private static String logServerUrl;

    /**
     * Set by the first refreshToken call and cleared only by onTokenRefreshFinished. It is read
     * and written only while holding the afterRefreshTasks lock.
     */
    private static boolean tokenRefreshing;
    /**
     * Holds the tasks of callers that asked for a refresh while one was already running. The list
     * doubles as the lock object for tokenRefreshing.
     */
    private static final List<TokenRefreshCallback.AfterRefreshTask> afterRefreshTasks = new ArrayList<>();

    /**
     * With a single value, getOkHttpClient has only one outcome.
     */
    public enum ApiType {
        UN_SPECIFIED
    }

    // ---------------------------------------------------------------------------------------
    // Hosts

    /**
     * The root URL the setting holds, or null when it is unset.
     */
    @Nullable
    public static String getServerRoot() {
        // Before Application.onCreate sets its instance there is no context, so every host falls
        // back to its production URL.
        Context context = Application.getAppContext();
        if (context == null) {
            return null;
        }
        // The whole endpoint entity is read here, but only its root matters for choosing hosts.
        String root = jp.obnovio.android.utils.PreferenceUtil.getApiEndpoint(context).getRoot();
        // TextUtils.isEmpty treats both null and "" as unset.
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root.endsWith("/") ? root : root + "/";
    }

    /**
     * The base URL of one host: the set root plus prefix, or productionUrl when no root is set.
     */
    @NonNull
    public static String getHostUrl(@NonNull String prefix, @NonNull String productionUrl) {
        // The setting is read on every call, so a changed root applies to the next Retrofit that
        // gets built.
        String root = getServerRoot();
        return root == null ? productionUrl : root + prefix;
    }

    /**
     * These host helpers are resolved at call time rather than cached, for the same reason.
     */
    private static String mainUrl() {
        return getHostUrl("api/", MAIN_URL);
    }

    private static String gaiaUrl() {
        return getHostUrl("gaia/", GAIA_URL);
    }

    private static ApiEndpointEntity endpoint() {
        return jp.obnovio.android.utils.PreferenceUtil.getApiEndpoint(Application.getAppContext());
    }

    // ---------------------------------------------------------------------------------------
    // Retrofit and OkHttp

    /**
     * The client for one kind of API. UN_SPECIFIED names none, so the client adds none of the
     * API headers: the caller sends its own.
     */
    public static OkHttpClient getOkHttpClient(Context context, ApiType type) {
        // Every case returns the shared BASE_CLIENT itself, which has no interceptor, so requests
        // sent through it carry only the headers the caller sets.
        switch (type) {
            case UN_SPECIFIED:
            default:
                return BASE_CLIENT;
        }
    }

    /**
     * Adds the stored tokens as headers, each only when the request does not carry it already:
     * X-Gaia-Authorization and X-Session-Token always, and with authorize the user's Bearer token
     * and X-User-Id.
     */
    private static OkHttpClient createClient(final Context context, final boolean authorize, long timeoutSeconds) {
        // The interceptor runs each time a request is sent, not when the client is built. Tokens
        // saved after a Retrofit is created still reach its later requests.
        OkHttpClient.Builder builder = BASE_CLIENT.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            String gaiaToken = getGaiaAuthToken(context);
            // A header the caller already set always wins. An empty or null stored token adds
            // nothing.
            if (request.header("X-Gaia-Authorization") == null && !TextUtils.isEmpty(gaiaToken)) {
                requestBuilder.header("X-Gaia-Authorization", gaiaToken);
            }
            String sessionToken = getSessionToken(context);
            if (request.header("X-Session-Token") == null && !TextUtils.isEmpty(sessionToken)) {
                requestBuilder.header("X-Session-Token", sessionToken);
            }
            // With no context, only the gaia and session lookups run, and both of them return
            // null.
            if (authorize && context != null) {
                UserToken token = UserToken.load(context);
                // An empty access token adds neither the Bearer header nor X-User-Id, even when an
                // id is stored.
                if (token != null && !TextUtils.isEmpty(token.access_token)) {
                    if (request.header("Authorization") == null) {
                        requestBuilder.header("Authorization", "Bearer " + token.access_token);
                    }
                    if (request.header("X-User-Id") == null) {
                        // The numeric user id goes out as its decimal string.
                        requestBuilder.header("X-User-Id", String.valueOf(token.id));
                    }
                }
            }
            return chain.proceed(requestBuilder.build());
        });
        // A timeout of zero or less keeps BASE_CLIENT's timeouts, which are OkHttp's defaults.
        if (timeoutSeconds > 0) {
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        }
        // A new client is built on each call, but newBuilder shares BASE_CLIENT's connection pool
        // and dispatcher.
        return builder.build();
    }

    /**
     * Callbacks go to the main thread through the overload below.
     */
    protected static Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return buildRetrofit(baseUrl, client, null);
    }

    private static Retrofit buildRetrofit(String baseUrl, OkHttpClient client, @Nullable Executor callbackExecutor) {
        // Gson converts both JsonElement and model classes. Retrofit tries the call adapters in
        // order: the RxJava 2 one answers for io.reactivex types, the RxJava 1 one for rx types,
        // and a plain Call needs neither.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Callbacks run on the main thread, as Retrofit's Android platform delivers them, unless the
        // caller names its own executor.
        builder.callbackExecutor(callbackExecutor != null ? callbackExecutor
                : command -> new Handler(Looper.getMainLooper()).post(command));
        // Each command gets a fresh Handler on the main looper, so callbacks arrive in posting
        // order on the UI thread.
        return builder.build();
    }

    /** Main API with the user's authorization. */
    public static Retrofit builder(Context context) {
        return builder(context, true);
    }

    /** Main API; authorize adds the user's Bearer token. */
    public static Retrofit builder(Context context, boolean authorize) {
        // Passing 0 keeps the default timeouts.
        return buildRetrofit(mainUrl(), createClient(context, authorize, 0L));
    }

    /** Main API with a connect and read timeout in seconds. */
    public static Retrofit builder(Context context, boolean authorize, long timeoutSeconds) {
        return buildRetrofit(mainUrl(), createClient(context, authorize, timeoutSeconds));
    }

    /**
     * Builds exactly what builder(context, true) builds: the main host with the user's token.
     */
    public static Retrofit builderCanvas(Context context) {
        return builder(context, true);
    }

    /** The account (gaia) API with the user's authorization. */
    public static Retrofit gaiaBuilder(Context context) {
        return buildRetrofit(gaiaUrl(), createClient(context, true, 0L));
    }

    /** The account (gaia) API without the user's Bearer token. */
    public static Retrofit gaiaNoBuilder(Context context) {
        return buildRetrofit(gaiaUrl(), createClient(context, false, 0L));
    }

    /**
     * Uses the application context, so the interceptor can still find tokens when no activity
     * exists.
     */
    public static Retrofit getAccountRetrofit() {
        return gaiaBuilder(Application.getAppContext());
    }

    public static Retrofit analyticsBuilder(Context context) {
        // Under a set root this is root plus "analytics/". Otherwise it is MAIN_URL itself, so
        // analytics requests share the main production host.
        return buildRetrofit(getHostUrl("analytics/", MAIN_URL), createClient(context, true, 0L));
    }

    public static Retrofit getRetrofit() {
        return getRetrofit(true);
    }

    /** Main API; login adds the user's Bearer token. */
    public static Retrofit getRetrofit(boolean login) {
        // A null app context still builds the client, but then no token headers are added.
        return builder(Application.getAppContext(), login);
    }

    public static Retrofit getRetrofitWithOptions(@Nullable Executor callbackExecutor, boolean isQA, boolean login) {
        return getRetrofitWithBaseUrl(callbackExecutor, isQA, null, login);
    }

    /**
     * A null baseUrl means the main API. isQA picks no other host: the setting decides for all.
     */
    public static Retrofit getRetrofitWithBaseUrl(@Nullable Executor callbackExecutor, boolean isQA, @Nullable String baseUrl, boolean login) {
        // A non-null baseUrl is used exactly as given, so it must end with "/" for Retrofit to
        // accept it.
        String url = baseUrl == null ? mainUrl() : baseUrl;
        return buildRetrofit(url, createClient(Application.getAppContext(), login, 0L), callbackExecutor);
    }

    public static Retrofit getRetrofitForBaseUrl(String baseUrl) {
        // Never adds the user's Bearer token. The gaia and session headers are still added when
        // they are stored.
        return buildRetrofit(baseUrl, createClient(Application.getAppContext(), false, 0L));
    }

    /**
     * The playback host; callbackExecutor receives the Retrofit callbacks when given.
     */
    public static Retrofit getStreaksRetrofit(@Nullable Executor callbackExecutor, boolean isQA) {
        // Under a set root this is root plus "playback/".
        String url = getHostUrl("playback/", "https://playback.prod.video-service.example/");
        return buildRetrofit(url, createClient(Application.getAppContext(), false, 0L), callbackExecutor);
    }

    /**
     * Pairs with Schedulers.io in SchedulersTransformer for callers that compose their own chains.
     */
    public static Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread; composes with Single and
     * Completable alike.
     */
    public static <T> SchedulersTransformer<T> applySchedulers() {
        return new SchedulersTransformer<>();
    }

    /**
     * Implements both transformer interfaces, so one instance can be passed to compose on a Single
     * or on a Completable.
     */
    public static class SchedulersTransformer<T> implements SingleTransformer<T, T>, CompletableTransformer {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // Subscribing on io keeps the blocking network work off the main thread. Results come
            // back on the main thread for the UI.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Turns an HTTP error into an ApiException carrying the server's message.
     */
    public static <T> Function<Throwable, ObservableSource<T>> getErrorHandler() {
        // Intended for onErrorResumeNext. An ApiException replaces the error only where
        // toApiException can build one; every other error passes through unchanged.
        return throwable -> Observable.error(toApiException(throwable));
    }

    private static Throwable toApiException(Throwable throwable) {
        // Only HTTP status errors are inspected. Network and parse failures are returned as they
        // are.
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            try {
                if (response != null && response.errorBody() != null) {
                    // errorBody().string() consumes the body, so later handlers cannot read it
                    // again. When parseFromJson yields null, the original HttpException is
                    // returned.
                    APIError error = APIError.parseFromJson(response.errorBody().string());
                    if (error != null) {
                        return new ApiException(error.message);
                    }
                }
            } catch (Exception e) {
                // If reading or parsing the body throws, the result is an ApiException with no
                // message.
                return new ApiException();
            }
        }
        return throwable;
    }

    // ---------------------------------------------------------------------------------------
    // Tokens and common parameters

    public static int getDeviceCode() {
        return DEVICE_CODE;
    }

    /**
     * The account (gaia) token: stored as the auth token on TV and as the access token on phones.
     */
    public static String getGaiaAuthToken(Context context) {
        // A null context gives a null token, which createClient treats as no token.
        if (context == null) {
            return null;
        }
        String token = jp.obnovio.android.common.PreferenceUtil.getAuthToken(context);
        // An empty value from the first store also counts as missing, so the second store is
        // tried.
        if (TextUtils.isEmpty(token)) {
            token = jp.obnovio.android.utils.PreferenceUtil.getAccessToken(context);
        }
        return token;
    }

    public static String getGaiaAuthorization() {
        return getGaiaAuthToken(Application.getAppContext());
    }

    public static String getAccountAuthorization() {
        return getGaiaAuthorization();
    }

    /**
     * Looks up the same two preference stores in the same order as getGaiaAuthToken, but for the
     * session token.
     */
    private static String getSessionToken(Context context) {
        if (context == null) {
            return null;
        }
        String token = jp.obnovio.android.common.PreferenceUtil.getSessionToken(context);
        if (TextUtils.isEmpty(token)) {
            token = jp.obnovio.android.utils.PreferenceUtil.getSessionToken(context);
        }
        return token;
    }

    public static JSONObject getCommonParams() {
        // Each call returns a fresh object, so callers can add keys without touching other
        // requests.
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", APP_ID);
            params.put("device_code", getDeviceCode());
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * Common parameters plus the logged-in user's id.
     */
    public static JSONObject createRequestAuthDefaultParams() {
        JSONObject params = getCommonParams();
        // A stored id of 0 counts as logged out and leaves user_id out. The same happens when no
        // token is stored.
        UserToken token = UserToken.load(Application.getAppContext());
        try {
            if (token != null && token.id != 0) {
                params.put("user_id", token.id);
            }
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * The parameters of a store request: the store service with the common parameters.
     */
    public static JSONObject getStoreParams() {
        JSONObject params = getCommonParams();
        try {
            // The service name comes from Services.STORE.value. The app_id and device_code come
            // from getCommonParams.
            params.put("service", Services.STORE.value);
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * The body of users/auth/token: app_id and device_code, plus the handed-over token when given.
     */
    public static JSONObject createAuthTokenParams(@Nullable String accessToken) {
        JSONObject params = getCommonParams();
        try {
            // reAuth passes null, which leaves access_token out, and then adds refresh_token
            // itself.
            if (accessToken != null) {
                params.put("access_token", accessToken);
            }
        } catch (JSONException e) {
        }
        return params;
    }

    public static Map<String, String> createPlaybackQueryParams(int appCodeOverride) {
        Map<String, String> params = new HashMap<>();
        // A nonzero override replaces APP_ID. For example, 0 sends "5" and 7 sends "7".
        params.put("app_id", String.valueOf(appCodeOverride != 0 ? appCodeOverride : APP_ID));
        params.put("device_code", String.valueOf(getDeviceCode()));
        String sessionToken = getSessionToken(Application.getAppContext());
        // session_token is omitted when no session is stored, or when the stored value is empty.
        if (!TextUtils.isEmpty(sessionToken)) {
            params.put("session_token", sessionToken);
        }
        return params;
    }

    /**
     * toString gives JSON text for both org.json and Gson objects, so either kind of object can be
     * sent as a body.
     */
    private static RequestBody jsonBody(Object json) {
        return RequestBody.create(JSON, json.toString());
    }

    /**
     * Flattens only the top-level keys. A nested object or array becomes its JSON text, and
     * JSONObject.NULL becomes the string "null".
     */
    private static Map<String, String> toQuery(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(json.opt(key)));
        }
        return map;
    }

    // ---------------------------------------------------------------------------------------
    // RxJava 2 over Retrofit calls

    /**
     * Emits the body of a successful response and completes; a non-2xx response becomes an
     * HttpException. Disposing cancels the call.
     */
    protected static <T> Observable<T> observe(final Call<T> call) {
        // One Observable wraps one Call. Subscribing again enqueues the same Call a second time,
        // and Retrofit refuses to run a Call twice.
        return Observable.create(emitter -> {
            // The cancellable is set before enqueue, so a dispose that comes at any point after
            // this also cancels the HTTP request.
            emitter.setCancellable(call::cancel);
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                    // An answer that arrives after dispose is dropped rather than sent to a dead
                    // subscriber.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // Wrapping the raw response lets toApiException, or a caller, read the
                        // status code and the error body later.
                        emitter.onError(new HttpException(response));
                        return;
                    }
                    // A null body, such as an empty 2xx, completes without any item. Any
                    // downstream map never runs, and singleOrError then fails with
                    // NoSuchElementException.
                    if (response.body() != null) {
                        emitter.onNext(response.body());
                    }
                    emitter.onComplete();
                }

                @Override
                public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(t);
                    }
                }
            });
        });
    }

    /**
     * Bridges an RxJava 1 Single into an RxJava 2 Observable with exactly one item or an error.
     * Disposing the Observable unsubscribes the Single.
     */
    protected static <T> Observable<T> fromV1(final rx.Single<T> single) {
        return Observable.create(emitter -> {
            rx.Subscription subscription = single.subscribe(value -> {
                emitter.onNext(value);
                emitter.onComplete();
            }, emitter::onError);
            emitter.setCancellable(subscription::unsubscribe);
        });
    }

    private static Observable<Meta> observeMeta(Call<JsonElement> call) {
        // An ApiException thrown by parseMeta inside map reaches the subscriber as onError.
        return observe(call).map(Api::parseMeta);
    }

    private static Meta parseMeta(JsonElement element) throws ApiException {
        if (element == null || !element.isJsonObject()) {
            throw new ApiException();
        }
        JsonObject object = element.getAsJsonObject();
        // Accepts both shapes: an answer that wraps the meta as {"meta": {...}}, and the bare meta
        // object.
        Meta meta = MetaParser.parse(object.has("meta") && object.get("meta").isJsonObject()
                ? object.getAsJsonObject("meta") : object);
        // A null result from MetaParser also fails the stream, rather than sending a null item.
        if (meta == null) {
            throw new ApiException();
        }
        return meta;
    }

    /**
     * Each call builds a fresh Retrofit and client, so the current host setting and the authorize
     * flag apply.
     */
    private static ApiService service(boolean authorize) {
        return builder(Application.getAppContext(), authorize).create(ApiService.class);
    }

    private static ApiService gaiaService() {
        return gaiaBuilder(Application.getAppContext()).create(ApiService.class);
    }

    private static MetaService metaService(boolean authorize) {
        return builder(Application.getAppContext(), authorize).create(MetaService.class);
    }

    // ---------------------------------------------------------------------------------------
    // Start-up, settings and time

    public static Call<JsonElement> requestInit(Callback<JsonElement> callback, Context context) {
        // Init runs without the user's token. The returned Call lets the caller cancel the
        // request.
        Call<JsonElement> call = builder(context, false).create(ApiService.class).init();
        call.enqueue(callback);
        return call;
    }

    public static rx.Observable<jp.obnovio.android.model.GetMbInitResponseEntity> createGetMbInitObservable(Context context) {
        // The full init URL is passed as an argument, and the result uses RxJava 1 types.
        return builder(context, false).create(InitApi.class).getMbInit(mainUrl() + "init");
    }

    public static Observable<jp.obnovio.android.model.api.GetMbInitResponseEntity> getMbInit() {
        // Unlike createGetMbInitObservable, this returns an RxJava 2 Observable of the api-package
        // entity.
        return getRetrofit(false).create(MobileSettingApi.class).getInit();
    }

    public static Single<AdvancedModeSupportedModels> getAdvancedModeSupportedModels() {
        return getRetrofit(false).create(MobileSettingApi.class).getAdvancedModeSupportedModels();
    }

    public static Observable<Config> getConfig(String path) {
        // The path is placed under apps/5/. A non-object answer fails the stream with
        // ApiException.
        return observe(service(true).config(5, path)).map(element -> {
            if (!element.isJsonObject()) {
                throw new ApiException();
            }
            return new Config(element.getAsJsonObject());
        });
    }

    public static Observable<Config> fetchConfig(String path) {
        return getConfig(path);
    }

    public static Observable<JsonElement> requestServerTime() {
        // Sends no user token. The answer is passed on raw.
        return observe(service(false).time());
    }

    public static Call<TimeCheckResponse> requestCurrentTime(Context context, Callback<TimeCheckResponse> callback) {
        // Same endpoint as time(), but Gson reads the answer into TimeCheckResponse.
        Call<TimeCheckResponse> call = builder(context, false).create(ApiService.class).currentTime();
        call.enqueue(callback);
        return call;
    }

    /** The sample video list at url; under a set root its host is the root's samples/ prefix. */
    public static Observable<JsonElement> requestSampleMovieList(String url) {
        String root = getServerRoot();
        return observe(service(false).getUrl(root == null ? url : root + "samples" + HttpUrl.get(url).encodedPath()));
    }

    public static Call<ResponseBody> getKanaKanji(String kana, Callback<ResponseBody> callback, Context context) {
        // Under a set root this is root plus "kanakanji/". Otherwise it is MAIN_URL, so kana_kanji
        // resolves on the main production path. The answer comes back as a raw ResponseBody.
        Call<ResponseBody> call = buildRetrofit(getHostUrl("kanakanji/", MAIN_URL), createClient(context, false, 0L))
                .create(ApiService.class).kanaKanji(kana);
        call.enqueue(callback);
        return call;
    }

    // ---------------------------------------------------------------------------------------
    // Users and tokens

    public static Observable<UserToken> requestUser(boolean withProfiles) {
        // Sent with the user's Bearer token. A non-object answer fails the stream with
        // ApiException.
        return observe(service(true).usersMe(withProfiles)).map(element -> {
            if (!element.isJsonObject()) {
                throw new ApiException();
            }
            return new UserToken(element.getAsJsonObject());
        });
    }

    /**
     * Both of these are the same request as requestUser.
     */
    public static Observable<UserToken> requestUserToken(boolean withProfiles) {
        return requestUser(withProfiles);
    }

    public static Observable<UserToken> fetchUserToken(boolean withProfiles) {
        return requestUser(withProfiles);
    }

    /**
     * Refreshes the user's tokens. While a refresh runs, a second call starts none: its task waits
     * for onTokenRefreshFinished and the call returns null.
     */
    public static Call<JsonElement> refreshToken(String refreshToken, Callback<JsonElement> callback, Context context,
                                                 @Nullable TokenRefreshCallback.AfterRefreshTask afterRefreshTask) {
        // Checking the flag and setting it happen under one lock, so two threads cannot both start
        // a refresh.
        synchronized (afterRefreshTasks) {
            if (tokenRefreshing) {
                // Only callers that arrive while a refresh is running have their task queued. The
                // caller that starts the refresh gets its outcome through its own callback.
                if (afterRefreshTask != null) {
                    afterRefreshTasks.add(afterRefreshTask);
                }
                return null;
            }
            // The flag stays set until onTokenRefreshFinished runs. Until then, every later call
            // queues its task and returns null, so the callback of the starting call must end the
            // refresh.
            tokenRefreshing = true;
        }
        // The request is enqueued outside the lock, so waiting callers are never blocked behind
        // network setup.
        return reAuth(refreshToken, callback, context);
    }

    /**
     * Ignores the refresh flag, so a direct call can run beside a refresh started through
     * refreshToken.
     */
    public static Call<JsonElement> reAuth(String refreshToken, Callback<JsonElement> callback, Context context) {
        JSONObject params = createAuthTokenParams(null);
        try {
            params.put("refresh_token", refreshToken);
        } catch (JSONException e) {
        }
        // The refresh token in the body authenticates the request, so no Bearer header is added.
        Call<JsonElement> call = builder(context, false).create(ApiService.class).refreshToken(jsonBody(params));
        call.enqueue(callback);
        return call;
    }

    /**
     * Ends a refresh and runs the tasks that waited for it.
     */
    public static void onTokenRefreshFinished(boolean success) {
        List<TokenRefreshCallback.AfterRefreshTask> tasks;
        synchronized (afterRefreshTasks) {
            tokenRefreshing = false;
            // The tasks are copied and the list is cleared under the lock, then run outside it. A
            // task may therefore call refreshToken and start a new refresh without deadlocking.
            tasks = new ArrayList<>(afterRefreshTasks);
            afterRefreshTasks.clear();
        }
        for (TokenRefreshCallback.AfterRefreshTask task : tasks) {
            // Each task runs on the thread that called this method. A task with no runnable for
            // the outcome is skipped.
            Runnable runnable = success ? task.succeedTask : task.failedTask;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static Call<JsonElement> requestTokenCheck(Callback<JsonElement> callback, Context context) {
        // Sent with the user's Bearer token, so the server checks the stored access token.
        Call<JsonElement> call = builder(context, true).create(ApiService.class).tokenCheck();
        call.enqueue(callback);
        return call;
    }

    public static Observable<JsonElement> getTokenCheckObservable() {
        return observe(service(true).tokenCheck());
    }

    /**
     * Refreshes the stored tokens with the stored refresh token and saves the new ones.
     */
    public static Observable<RefreshTokenResult> getRefreshTokenObservable() {
        final Context context = Application.getAppContext();
        // Reads the stored refresh token directly. This path neither sets nor checks
        // tokenRefreshing.
        final UserToken token = UserToken.load(context);
        JSONObject params = createAuthTokenParams(null);
        try {
            params.put("refresh_token", token.refresh_token);
        } catch (JSONException e) {
        }
        return observe(service(false).refreshToken(jsonBody(params))).map(element -> {
            // A non-object answer comes out as a FAILED item, not as an error. HTTP failures still
            // arrive as onError carrying HttpException.
            if (!element.isJsonObject()) {
                return new RefreshTokenResult(RefreshTokenResult.FAILED, new IllegalStateException("refresh token answer is not an object"));
            }
            // The new tokens are merged into the stored UserToken by updateTokens before SUCCESS
            // is emitted.
            UserToken.load(context).updateTokens(context, new UserToken(element.getAsJsonObject()));
            return new RefreshTokenResult(RefreshTokenResult.SUCCESS);
        });
    }

    public static Observable<JsonElement> requestOnetimeToken() {
        // The body holds only app_id and device_code. The user is identified by the Bearer header.
        return observe(service(true).onetimeToken(jsonBody(getCommonParams())));
    }

    public static Observable<JsonElement> sendPasswordResetMail(String mailAddress) {
        JSONObject params = getCommonParams();
        try {
            params.put("mail_address", mailAddress);
        } catch (JSONException e) {
        }
        // Sent without the user's token.
        return observe(service(false).passwordResetMail(jsonBody(params)));
    }

    // ---------------------------------------------------------------------------------------
    // Sessions, account and profiles (gaia)

    private static String versionName() {
        Context context = Application.getAppContext();
        try {
            // Any failure, including a missing context or package, gives "" instead of throwing.
            return deviceString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    private static String deviceString(String value) {
        return value == null ? "" : value;
    }

    public static Observable<GetSessionCreateResponseEntity> getSessionCreate() {
        // The arguments are positional, so their order must match SessionApi.getCreate exactly.
        // The OS release and the manufacturer each appear twice, at two separate positions. Only
        // the gaia and session headers can reach this request, because login is false.
        return getRetrofit(false).create(SessionApi.class).getCreate(endpoint().getSessionCreate(),
                versionName(), deviceString(android.os.Build.VERSION.RELEASE),
                getDeviceCode(), deviceString(android.os.Build.MANUFACTURER), false,
                deviceString(android.os.Build.VERSION.RELEASE), deviceString(android.os.Build.ID),
                deviceString(android.os.Build.MANUFACTURER), deviceString(android.os.Build.MODEL),
                deviceString(android.os.Build.PRODUCT), deviceString(System.getProperty("http.agent")), "tv", "android_tv");
    }

    public static Observable<GetSessionCreateResponseEntity> getSessionCreateObservable() {
        return getSessionCreate();
    }

    /**
     * Closes the current session, then creates a new one.
     */
    public static Observable<GetSessionCreateResponseEntity> getSessionRefreshObservable() {
        Context context = Application.getAppContext();
        // Closes with the current session token and the gaia token. The new session is created
        // only after the close emits, so if the close fails, no create is tried and the error
        // passes on.
        return getRetrofit(false).create(SessionApi.class).getClose(endpoint().getSessionClose(),
                        deviceString(getSessionToken(context)),
                        versionName(), deviceString(android.os.Build.VERSION.RELEASE),
                        getDeviceCode(), deviceString(android.os.Build.MANUFACTURER), deviceString(getGaiaAuthToken(context)), false,
                        deviceString(android.os.Build.VERSION.RELEASE), deviceString(android.os.Build.ID),
                        deviceString(android.os.Build.MANUFACTURER), deviceString(android.os.Build.MODEL),
                        deviceString(android.os.Build.PRODUCT), deviceString(System.getProperty("http.agent")), "tv", "android_tv")
                .flatMap(closed -> getSessionCreate());
    }

    public static Observable<GetSessionUserInfoResponseEntity> getSessionUserInfo() {
        // Sends the same device fields, in the same order, as getSessionCreate.
        return getRetrofit(false).create(SessionApi.class).getUserInfo(endpoint().getSessionUserInfo(),
                versionName(), deviceString(android.os.Build.VERSION.RELEASE),
                getDeviceCode(), deviceString(android.os.Build.MANUFACTURER), false,
                deviceString(android.os.Build.VERSION.RELEASE), deviceString(android.os.Build.ID),
                deviceString(android.os.Build.MANUFACTURER), deviceString(android.os.Build.MODEL),
                deviceString(android.os.Build.PRODUCT), deviceString(System.getProperty("http.agent")), "tv", "android_tv");
    }

    /**
     * Counts one access to a series for the recommendation log; emits nothing and completes.
     */
    public static Observable<Void> createGetSessionIdObservable(String sessionId, int idInSchema) {
        Context context = Application.getAppContext();
        UserToken token = UserToken.load(context);
        // The placeholder takes the numeric id. For example, 42 turns "{id_in_schema}" into "42".
        String url = endpoint().getRtoaster().replace("{id_in_schema}", String.valueOf(idInSchema));
        // An empty access token sends a null Authorization header, which Retrofit leaves out. The
        // interceptor then adds none either, since it also skips an empty token.
        return gaiaBuilder(context).create(ApiService.class)
                .accessLog(url, TextUtils.isEmpty(token.access_token) ? null : "Bearer " + token.access_token, token.id, sessionId, "LR")
                .ignoreElements()
                .toObservable();
    }

    public static Observable<Void> sendRtoaster(String sessionId, int idInSchema) {
        return createGetSessionIdObservable(sessionId, idInSchema);
    }

    public static Completable checkAuthentication() {
        // Completes on a 2xx answer and errors with HttpException otherwise.
        return getAccountRetrofit().create(AccountsManagementApi.class)
                .getAccount(endpoint().getAccount(), deviceString(getGaiaAuthorization()));
    }

    /**
     * True when the account answers with the stored authorization, false when it refuses it.
     */
    public static Single<Boolean> fetchAuthorizationState() {
        return checkAuthentication().toSingleDefault(Boolean.TRUE).onErrorReturn(e -> {
            // For example, 401 or 403 gives false, while 500 or a network failure still reaches
            // the subscriber as an error.
            if (e instanceof HttpException && (((HttpException) e).code() == HttpURLConnection.HTTP_UNAUTHORIZED || ((HttpException) e).code() == HttpURLConnection.HTTP_FORBIDDEN)) {
                return Boolean.FALSE;
            }
            // Throwables that are not Exceptions are wrapped, because onErrorReturn's function may
            // only throw Exceptions.
            throw e instanceof Exception ? (Exception) e : new ApiException(e.getMessage());
        });
    }

    public static Observable<GetAccountProfileResponseEntity> getAccountProfile(String profileId) {
        return getAccountRetrofit().create(ProfilesManagementApi.class)
                .getAccountProfile(endpoint().getAccountProfile(profileId), deviceString(getGaiaAuthorization()));
    }

    public static Single<PostAuthAuthorizationsAccountResponseEntity> postAuthAuthorizationsAccount(String password) {
        JSONObject params = getCommonParams();
        try {
            params.put("password", password);
        } catch (JSONException e) {
        }
        // Sent with the stored user token and the gaia header. The Single fails on a non-2xx
        // answer.
        return gaiaService().authorizationsAccount(endpoint().getAuthAuthorizationsAccount(), jsonBody(params));
    }

    public static Observable<PostAuthAuthorizationsProfilesResponseEntity> postAuthAuthorizationsProfiles(String profileId, String accessToken) {
        JSONObject params = getCommonParams();
        try {
            params.put("profile_id", profileId);
        } catch (JSONException e) {
        }
        // The explicit Bearer header built from accessToken takes precedence, because the
        // interceptor adds its stored token only when no Authorization header is present.
        return gaiaService().authorizationsProfiles(endpoint().getAuthAuthorizationsProfiles(), "Bearer " + accessToken, jsonBody(params));
    }

    /**
     * Switches to a profile; pinCode is empty for a profile without a PIN.
     */
    public static Observable<jp.obnovio.android.model.api.PutAuthProfileResponseEntity> putAuthProfile(String profileId, String pinCode) {
        JSONObject params = getCommonParams();
        try {
            params.put("profile_id", profileId);
            params.put("pin", pinCode);
        } catch (JSONException e) {
        }
        // Goes to the same URL as putAuthProfilePinCheck, but with PUT. The body carries app_id
        // and device_code as well as the profile and PIN.
        return gaiaService().putAuthProfile(endpoint().getAuthProfile(), jsonBody(params));
    }

    /**
     * Builds the typed body used by the two RxJava 1 AuthenticationApi calls below.
     */
    private static PutAuthProfileRequestEntity putAuthProfileRequest(String profileId, String pinCode) {
        PutAuthProfileRequestEntity entity = new PutAuthProfileRequestEntity();
        entity.setProfileId(profileId);
        entity.setPin(pinCode);
        return entity;
    }

    public static rx.Single<jp.obnovio.android.model.PutAuthProfileResponseEntity> createPutAuthProfileSingle(Context context, String profileId, String pinCode) {
        // The gaia token is passed as an explicit argument. A missing token goes as "", not null.
        return gaiaBuilder(context).create(AuthenticationApi.class)
                .putAuthProfile(deviceString(getGaiaAuthToken(context)), putAuthProfileRequest(profileId, pinCode));
    }

    /**
     * Checks a profile's PIN without switching to it.
     */
    public static rx.Single<jp.obnovio.android.model.PutAuthProfileResponseEntity> putAuthProfilePinCheck(Context context, String profileId, String pinCode) {
        // Uses the same profile URL as putAuthProfile, but through
        // AuthenticationApi.postAuthProfile.
        return gaiaBuilder(context).create(AuthenticationApi.class)
                .postAuthProfile(endpoint().getAuthProfile(), deviceString(getGaiaAuthToken(context)), putAuthProfileRequest(profileId, pinCode));
    }

    public static rx.Observable<jp.obnovio.android.model.GetProfileArrayResponseEntity> createGetProfileObservable(Context context) {
        // Uses the RxJava 1 adapter through the gaia client, with the user's token.
        return gaiaBuilder(context).create(ProfileIconApi.class).getProfileIcons();
    }

    // ---------------------------------------------------------------------------------------
    // Metas

    public static Meta createMeta(JsonObject object) {
        return MetaParser.parse(object);
    }

    public static Advertising createAdvertising(JsonObject object) {
        return new Advertising(object);
    }

    public static Observable<Meta> getMetaDetail(String metaId) {
        // Every other meta-detail overload, including those that take an int, string, or ref id,
        // ends up here.
        return observeMeta(metaService(true).getMeta(metaId, 0, 5, getDeviceCode(), "decorator"));
    }

    public static Observable<Meta> getMetaDetail(int metaId) {
        return getMetaDetail(String.valueOf(metaId));
    }

    public static Observable<Meta> getMeta(int metaId) {
        return getMetaDetail(String.valueOf(metaId));
    }

    public static Observable<Meta> getMetaById(int metaId) {
        return getMetaDetail(String.valueOf(metaId));
    }

    public static Observable<Meta> getMetaById(String metaId) {
        return getMetaDetail(metaId);
    }

    /**
     * A meta by its reference, sent as "ref:" + ref unless it already carries the prefix.
     */
    public static Observable<Meta> getMetaByRef(String ref) {
        // For example, "123" is sent as "ref:123", and "ref:123" is sent unchanged.
        return getMetaDetail(ref.startsWith("ref:") ? ref : "ref:" + ref);
    }

    public static Observable<Meta> requestMeta(String metaId) {
        return getMetaDetail(metaId);
    }

    public static Observable<Meta> requestMeta(int metaId) {
        return getMetaDetail(String.valueOf(metaId));
    }

    /**
     * A meta search; params holds the condition and paging as MetaApi.fetch takes them.
     */
    public static Observable<MetasResponse> requestMeta(JSONObject params, boolean withTotalCount) {
        try {
            // Adds with_total_count to the caller's own params object, so the key stays on it
            // after the call.
            params.put("with_total_count", withTotalCount);
        } catch (JSONException e) {
        }
        if (params.opt("condition") instanceof JSONArray) {
            // A list of conditions (any one matches) goes as it is: MetaApi.fetch reads one object.
            return observe(metaService(true).get(params.toString(), false, false));
        }
        return fromV1(MetaApi.fetch(params, false));
    }

    public static Observable<Meta> getPrevMeta(int metaId) {
        // Prev goes through MetaService, while next below goes through ApiService, with the same
        // query values.
        return observeMeta(metaService(true).getPrev(metaId, 0, 5, getDeviceCode(), "decorator"));
    }

    public static Observable<Meta> requestPrevMeta(int metaId) {
        return getPrevMeta(metaId);
    }

    public static Observable<Meta> getNextMeta(int metaId) {
        return observeMeta(service(true).next(metaId, 0, 5, getDeviceCode(), "decorator"));
    }

    /**
     * One page of a meta's children; sort is split as HuluUtils.getSortParams does.
     */
    public static Observable<MetasResponse> requestChildrenMeta(int metaId, String sort, int limit, int page, String episodeMode) {
        // Either half of the pair may be null. A null half leaves its sort or order key out.
        android.util.Pair<String, String> sortParams = jp.obnovio.android.common.HuluUtils.getSortParams(sort);
        Map<String, String> params = new HashMap<>();
        params.put("expand_object_flag", "0");
        if (sortParams.first != null) {
            params.put("sort", sortParams.first);
        }
        if (sortParams.second != null) {
            params.put("order", sortParams.second);
        }
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        // with_total_count is always requested here, so getListState can use the total.
        params.put("with_total_count", "1");
        if (episodeMode != null) {
            params.put("episode_mode", episodeMode);
        }
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", "decorator");
        return observe(service(true).children(metaId, params)).map(response -> {
            // Builds the parsed ArrayList before subscribers run, so their calls to getParsedMetas
            // return the same list object.
            response.getParsedMetas();
            return response;
        });
    }

    public static Observable<MetasResponse> getChildrenMetas(int metaId, String sort, int limit, int page, String episodeMode) {
        return requestChildrenMeta(metaId, sort, limit, page, episodeMode);
    }

    /**
     * The catch-up episodes of a channel: metas of the channel's series schema linked to it.
     */
    public static Observable<MetasResponse> requestCatchUp(int channelMetaId, int seriesMetaSchemaId) {
        JSONObject params = new JSONObject();
        try {
            JSONObject condition = new JSONObject();
            // For example, channel 10 and schema 3 give the condition
            // {"values.channel_meta":10,"meta_schema_id":3}, fetched as page 1 of 40.
            condition.put("values.channel_meta", channelMetaId);
            condition.put("meta_schema_id", seriesMetaSchemaId);
            params.put("condition", condition);
            params.put("limit", 40);
            params.put("page", 1);
        } catch (JSONException e) {
        }
        return fromV1(MetaApi.fetch(params, false));
    }

    /**
     * Metas like the given one (MetaApi.requestMoreLikeThis, which this class can't name the same).
     */
    public static Observable<MetasResponse> queryMetas(int metaId, JSONObject query, boolean showTotalCount) {
        // query is passed on to MetaApi.requestMoreLikeThis unchanged.
        return fromV1(MetaApi.requestMoreLikeThis(metaId, query, showTotalCount));
    }

    public static Observable<MediasResponse> requestMedias(int metaId) {
        Map<String, String> params = new HashMap<>();
        params.put("datasource", "decorator");
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("fields", "values");
        // fields=values, without the user's token.
        return observe(service(false).medias(metaId, params));
    }

    public static Observable<MediasResponse> getMedias(int metaId) {
        return requestMedias(metaId);
    }

    public static Observable<PlayRights> requestHowToPlay(int metaId) {
        // The page size comes from HuluUtils.getPageSizeLimit. The RxJava 1 answer is bridged by
        // fromV1.
        return fromV1(metaService(true).getHowToPlay(metaId, 5, jp.obnovio.android.common.HuluUtils.getPageSizeLimit(), true, "decorator"));
    }

    public static Observable<PlayRights> requestPlayRights(int metaId) {
        return requestHowToPlay(metaId);
    }

    public static Observable<List<ProductItem>> getProductItems(Meta meta) {
        // The product list is built by MetaApi.requestProducts and bridged into RxJava 2 by
        // fromV1.
        return fromV1(MetaApi.requestProducts(meta));
    }

    // ---------------------------------------------------------------------------------------
    // Palettes, link sets, attributes and events

    public static Observable<Palette> requestPallet(String idOrKey, UserStatus userStatus, String datasource, boolean login) {
        // The enum's numeric value is sent as its decimal string.
        return requestPalletDetail(idOrKey, userStatus == null ? null : String.valueOf(userStatus.getValue()), datasource, login);
    }

    /** The palette for the given user_status code; a null status sends none. */
    public static Observable<Palette> requestPalletDetail(String idOrKey, String userStatus, String datasource, boolean login) {
        // login decides whether the user's Bearer token goes with the request. A non-object answer
        // fails the stream with ApiException.
        return observe(service(login).palette(idOrKey, datasource, 5, getDeviceCode(), userStatus)).map(element -> {
            if (!element.isJsonObject()) {
                throw new ApiException();
            }
            return new Palette(element.getAsJsonObject());
        });
    }

    public static Observable<LinkSetResponse> getLinkSet(String key, int limit, int page, boolean withTotalCount) {
        // Sent without the user's token. A null body completes with no item.
        return observe(service(false).linkSet(key, limit, page, withTotalCount, 5, getDeviceCode()));
    }

    public static Observable<LinkSetResponse> getLinkSets(String key, int limit, int page, boolean withTotalCount) {
        return getLinkSet(key, limit, page, withTotalCount);
    }

    public static Observable<LinkSetResponse> requestLinkSet(String key, int limit, int page, boolean withTotalCount) {
        return getLinkSet(key, limit, page, withTotalCount);
    }

    public static Single<LinkSetResponse> fetchLinkSet(String key, int limit, int page, boolean withTotalCount) {
        // A link set whose body is empty fails this Single with NoSuchElementException.
        return getLinkSet(key, limit, page, withTotalCount).singleOrError();
    }

    public static Call<JsonElement> requestAttributeSets(String key, int limit, Callback<JsonElement> callback, Context context) {
        // Same endpoint as the Observable form below, but the answer stays raw JSON and goes to
        // the callback.
        Call<JsonElement> call = builder(context, false).create(ApiService.class).attributeSet(key, limit, 5, getDeviceCode());
        call.enqueue(callback);
        return call;
    }

    public static Observable<AttributesResponse> requestAttributeSets(String key, int limit) {
        return observe(service(false).attributeSetResponse(key, limit, 5, getDeviceCode()));
    }

    /**
     * Searches attributes of one type by a keyword.
     */
    public static Observable<JsonElement> requestAttributeDSearch(String type, String keyword, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("attribute_type", type);
        params.put("keyword", keyword);
        params.put("limit", String.valueOf(limit));
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        return observe(service(false).attributesDSearch(params));
    }

    public static Observable<EventResponse> getEvents(Map<String, String> params) {
        return observe(service(false).events(params));
    }

    public static Observable<EventResponse> getDsearchEvents(JSONObject params, boolean withTotalCount) {
        // with_total_count and device_code overwrite any same-named keys in params. app_id is sent
        // only when params holds it.
        Map<String, String> query = toQuery(params);
        query.put("with_total_count", String.valueOf(withTotalCount));
        query.put("device_code", String.valueOf(getDeviceCode()));
        return observe(service(false).eventsDSearch(query));
    }

    public static Observable<Event> getEventDetail(String uniqueId, boolean expandObject, String datasource) {
        // Event.fromJson maps the raw answer into an Event.
        return observe(service(false).event(uniqueId, expandObject ? 1 : 0, 5, getDeviceCode(), datasource))
                .map(Event::fromJson);
    }

    // ---------------------------------------------------------------------------------------
    // Viewing histories and bookmarks

    public static Observable<JsonElement> getViewingHistories(int userId, int limit, int page, long viewedUntil, Map<String, String> extraParams) {
        Map<String, String> params = new HashMap<>();
        if (extraParams != null) {
            // Extra params go in first, so the fixed keys below replace any of the same name.
            params.putAll(extraParams);
        }
        params.put("user_id", String.valueOf(userId));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        // A viewedUntil of zero or less leaves the bound out.
        if (viewedUntil > 0) {
            params.put("viewed_until", String.valueOf(viewedUntil));
        }
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", "decorator");
        return observe(service(true).histories(params));
    }

    public static Observable<JsonElement> deleteViewingHistory(int userId, String modelId) {
        // A Gson object, which jsonBody serializes by toString just as it does an org.json object.
        JsonObject body = new JsonObject();
        body.addProperty("app_id", 5);
        body.addProperty("device_code", getDeviceCode());
        body.addProperty("user_id", userId);
        body.addProperty("meta_id", modelId);
        return observe(service(true).deleteHistory(jsonBody(body)));
    }

    public static Observable<JsonElement> addHistory(JsonObject body) {
        return observe(service(true).addHistory(jsonBody(body)));
    }

    public static Observable<JsonElement> addBookmark(JsonObject body) {
        return observe(service(true).addBookmark(jsonBody(body)));
    }

    public static Observable<JsonElement> deleteViewingBookmarks(JsonObject body) {
        return observe(service(true).deleteBookmarks(jsonBody(body)));
    }

    /**
     * The bookmark of one meta for a user.
     */
    public static Observable<JsonElement> getViewingBookmarks(int userId, Meta meta, boolean withMeta, boolean withBookmarkMeta, String datasource) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        // A null service on the meta leaves the key out. meta_id is the schema-qualified id taken
        // from getSchemaIdInSchema.
        if (meta.service != null) {
            params.put("service", meta.service);
        }
        params.put("meta_id", meta.getSchemaIdInSchema());
        params.put("with_meta", String.valueOf(withMeta));
        params.put("with_bookmark_meta", String.valueOf(withBookmarkMeta));
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", datasource);
        return observe(service(true).bookmarks(params));
    }

    /**
     * A page of a user's bookmarks; offset is the paging offset when not null.
     */
    public static Observable<JsonElement> getViewingBookmarks(int userId, String services, int limit, int page, boolean withMeta,
                                                              boolean withBookmarkMeta, String datasource, boolean withTotalCount,
                                                              @Nullable String offset) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("services", services);
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        params.put("with_meta", String.valueOf(withMeta));
        params.put("with_bookmark_meta", String.valueOf(withBookmarkMeta));
        params.put("with_total_count", String.valueOf(withTotalCount));
        // offset is sent alongside page, not in place of it.
        if (offset != null) {
            params.put("offset", offset);
        }
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", datasource);
        return observe(service(true).bookmarks(params));
    }

    public static Observable<JsonElement> requestBookmarks(int userId, SeriesMeta seriesMeta, boolean withMeta, boolean withBookmarkMeta, String datasource) {
        // The series meta goes to the single-meta overload, so the series itself is looked up as
        // one bookmark.
        return getViewingBookmarks(userId, seriesMeta, withMeta, withBookmarkMeta, datasource);
    }

    public static Observable<JsonElement> getBookmarkMeta(int userId, Meta meta, boolean withMeta, boolean withBookmarkMeta, String datasource) {
        return getViewingBookmarks(userId, meta, withMeta, withBookmarkMeta, datasource);
    }

    // ---------------------------------------------------------------------------------------
    // Playback and logs

    public static Observable<JsonElement> requestPlayback(String playbackSessionId, String mediaId, boolean isQA,
                                                          @Nullable Executor callbackExecutor, int appCodeOverride) {
        // Services.HULU.value fills the service segment of the path. Callbacks go to
        // callbackExecutor when one is given, and to the main thread otherwise.
        return getStreaksRetrofit(callbackExecutor, isQA).create(jp.obnovio.android.api.streaks.StreaksPlayBackService.class)
                .get(playbackSessionId, Services.HULU.value, mediaId, createPlaybackQueryParams(appCodeOverride));
    }

    public static Observable<JsonElement> requestOvpPlaybackMedia(String playbackSessionId, String ovpVideoId, int appCodeOverride) {
        // No executor is given, so callbacks come back on the main thread.
        return requestPlayback(playbackSessionId, ovpVideoId, false, null, appCodeOverride);
    }

    /**
     * The playable session of a playback answer.
     */
    public static ObservableSource<SessionOpen> parseSessionOpen(JsonElement element, boolean isOvp) {
        if (element == null || !element.isJsonObject()) {
            return Observable.error(new ApiException());
        }
        // Gson fills the plain fields first.
        SessionOpen open = new Gson().fromJson(element, SessionOpen.class);
        // The sources' addresses stand under the session's own keys, which the SDK's source parser reads.
        try {
            // The answer is turned back into text for org.json, and the sources that Gson read are
            // replaced with the SDK parser's list.
            open.sources = STRSourceUtil.parse(new org.json.JSONObject(element.toString()), null);
        } catch (org.json.JSONException e) {
            // A parse failure comes back as an error Observable rather than being thrown.
            return Observable.error(new ApiException());
        }
        return Observable.just(open);
    }

    public static Observable<SessionOpen> createSessionOpenObservable(JsonElement element, boolean isStreaks) {
        // isStreaks is passed on negated, as isOvp.
        return Observable.wrap(parseSessionOpen(element, !isStreaks));
    }

    public static Observable<JsonElement> requestIpCheck() {
        // Sent without the user's token. The answer is passed on raw.
        return observe(service(false).ipCheck(getDeviceCode()));
    }

    public static Observable<JsonElement> checkPlaySession(String playSessionId) {
        return observe(service(true).playSessionCheck(playSessionId, getDeviceCode()));
    }

    public static Observable<JsonElement> closePlaySession(String playSessionId, boolean offline) {
        // offline is sent as a query flag. The Call form below always sends false.
        return observe(service(true).playSessionClose(playSessionId, offline, getDeviceCode()));
    }

    public static Call<JsonElement> requestPlaySessionCheck(String playSessionId, Callback<JsonElement> callback, Context context) {
        Call<JsonElement> call = builder(context, true).create(ApiService.class).playSessionCheck(playSessionId, getDeviceCode());
        call.enqueue(callback);
        return call;
    }

    public static Call<JsonElement> requestPlaySessionClose(String playSessionId, Callback<JsonElement> callback, Context context) {
        Call<JsonElement> call = builder(context, true).create(ApiService.class).playSessionClose(playSessionId, false, getDeviceCode());
        call.enqueue(callback);
        return call;
    }

    /**
     * Points the beacon and track logs at url (and port, when not -1).
     */
    public static void setLogServer(String url, int port) {
        String base = port == -1 ? url : url + ":" + port;
        logServerUrl = base.endsWith("/") ? base : base + "/";
    }

    private static ApiService logService(Context context) {
        // Without setLogServer, the host under a set root is root plus "log/". Otherwise it is the
        // production log host.
        String url = logServerUrl != null ? logServerUrl : getHostUrl("log/", "https://stock.video-service.example/");
        return buildRetrofit(url, createClient(context, false, 0L)).create(ApiService.class);
    }

    public static Observable<JsonElement> logBeacon(HashMap params) {
        // Beacon params go as a query map, and Retrofit writes each value with String.valueOf.
        return observe(logService(Application.getAppContext()).beacon(params));
    }

    public static Call<JsonElement> logBeacon(HashMap params, Callback<JsonElement> callback, Context context) {
        Call<JsonElement> call = logService(context).beacon(params);
        call.enqueue(callback);
        return call;
    }

    public static Observable<JsonElement> logTrack(HashMap params) {
        // Track params go as a JSON body, built by wrapping the map in a JSONObject.
        return observe(logService(Application.getAppContext()).track(jsonBody(new JSONObject(params))));
    }

    public static Call<JsonElement> logTrack(HashMap params, Callback<JsonElement> callback, Context context) {
        Call<JsonElement> call = logService(context).track(jsonBody(new JSONObject(params)));
        call.enqueue(callback);
        return call;
    }

    // ---------------------------------------------------------------------------------------
    // The endpoints the helpers above call

    interface ApiService {
        @GET("init")
        Call<JsonElement> init();

        @GET("apps/{app_id}/{path}")
        Call<JsonElement> config(@Path("app_id") int appId, @Path("path") String path);

        @GET("current_time")
        Call<JsonElement> time();

        @GET("current_time")
        Call<TimeCheckResponse> currentTime();

        @GET
        Call<JsonElement> getUrl(@Url String url);

        @GET("kana_kanji")
        Call<ResponseBody> kanaKanji(@Query("sentence") String sentence);

        @GET("users/me")
        Call<JsonElement> usersMe(@Query("with_profiles") boolean withProfiles);

        @POST("users/auth/token")
        Call<JsonElement> refreshToken(@Body RequestBody body);

        @GET("users/auth/token/check")
        Call<JsonElement> tokenCheck();

        @POST("users/onetime_token")
        Call<JsonElement> onetimeToken(@Body RequestBody body);

        @POST("users/password/reset_mail")
        Call<JsonElement> passwordResetMail(@Body RequestBody body);

        /**
         * Returns an RxJava 2 Observable of the raw Response. A null Authorization argument is
         * omitted from the request.
         */
        @POST
        Observable<retrofit2.Response<Void>> accessLog(@Url String url, @Header("Authorization") String authorization,
                                                       @Header("X-User-Id") int userId, @Query("session_id") String sessionId,
                                                       @Query("device") String device);

        @POST
        Single<PostAuthAuthorizationsAccountResponseEntity> authorizationsAccount(@Url String url, @Body RequestBody body);

        @POST
        Observable<PostAuthAuthorizationsProfilesResponseEntity> authorizationsProfiles(@Url String url,
                                                                                        @Header("Authorization") String authorization,
                                                                                        @Body RequestBody body);

        /**
         * PUT to the profile URL. Gaia credentials come from the interceptor.
         */
        @retrofit2.http.PUT
        Observable<jp.obnovio.android.model.api.PutAuthProfileResponseEntity> putAuthProfile(@Url String url, @Body RequestBody body);

        @GET("metas/{meta_id}/next")
        Call<JsonElement> next(@Path("meta_id") int metaId, @Query("expand_object_flag") int expand, @Query("app_id") int appId,
                               @Query("device_code") int deviceCode, @Query("datasource") String datasource);

        @GET("metas/{meta_id}/children")
        Call<MetasResponse> children(@Path("meta_id") int metaId, @QueryMap Map<String, String> params);

        @GET("metas/{meta_id}/medias")
        Call<MediasResponse> medias(@Path("meta_id") int metaId, @QueryMap Map<String, String> params);

        @GET("palettes/{id_or_key}")
        Call<JsonElement> palette(@Path("id_or_key") String idOrKey, @Query("datasource") String datasource,
                                  @Query("app_id") int appId, @Query("device_code") int deviceCode,
                                  @Query("user_status") String userStatus);

        @GET("link_sets/{key}")
        Call<LinkSetResponse> linkSet(@Path("key") String key, @Query("limit") int limit, @Query("page") int page,
                                      @Query("with_total_count") boolean withTotalCount, @Query("app_id") int appId,
                                      @Query("device_code") int deviceCode);

        @GET("attribute_sets/{key}")
        Call<JsonElement> attributeSet(@Path("key") String key, @Query("limit") int limit, @Query("app_id") int appId,
                                       @Query("device_code") int deviceCode);

        @GET("attribute_sets/{key}")
        Call<AttributesResponse> attributeSetResponse(@Path("key") String key, @Query("limit") int limit,
                                                      @Query("app_id") int appId, @Query("device_code") int deviceCode);

        @GET("attributes/dsearch")
        Call<JsonElement> attributesDSearch(@QueryMap Map<String, String> params);

        @GET("events")
        Call<EventResponse> events(@QueryMap Map<String, String> params);

        @GET("events/dsearch")
        Call<EventResponse> eventsDSearch(@QueryMap Map<String, String> params);

        @GET("events/{unique_id}")
        Call<JsonElement> event(@Path("unique_id") String uniqueId, @Query("expand_object_flag") int expand,
                                @Query("app_id") int appId, @Query("device_code") int deviceCode,
                                @Query("datasource") String datasource);

        @GET("users/viewing_histories")
        Call<JsonElement> histories(@QueryMap Map<String, String> params);

        @POST("users/viewing_histories/add")
        Call<JsonElement> addHistory(@Body RequestBody body);

        @POST("users/viewing_histories/delete")
        Call<JsonElement> deleteHistory(@Body RequestBody body);

        @GET("users/viewing_bookmarks")
        Call<JsonElement> bookmarks(@QueryMap Map<String, String> params);

        @POST("users/viewing_bookmarks/add")
        Call<JsonElement> addBookmark(@Body RequestBody body);

        @POST("users/viewing_bookmarks/delete")
        Call<JsonElement> deleteBookmarks(@Body RequestBody body);

        @GET("ip_check")
        Call<JsonElement> ipCheck(@Query("device_code") int deviceCode);

        @GET("play_sessions/{play_session_id}/check")
        Call<JsonElement> playSessionCheck(@Path("play_session_id") String playSessionId, @Query("device_code") int deviceCode);

        @POST("play_sessions/{play_session_id}/close")
        Call<JsonElement> playSessionClose(@Path("play_session_id") String playSessionId, @Query("offline") boolean offline,
                                           @Query("device_code") int deviceCode);

        /**
         * The values are Objects, so both numbers and strings reach the query through
         * String.valueOf.
         */
        @GET("beacon")
        Call<JsonElement> beacon(@QueryMap Map<String, Object> params);

        @POST("track")
        Call<JsonElement> track(@Body RequestBody body);
    }

    // ---------------------------------------------------------------------------------------
    // Response types and listeners

    /**
     * A page of metas, each parsed into its Meta subclass by MetaParser. parsedMetas, when set,
     * takes the place of the parsed page.
     */
    public static class MetasResponse {
        /**
         * Gson reads this field through MetaListAdapter, so each entry arrives as a parsed Meta
         * subclass.
         */
        @SerializedName("metas")
        @JsonAdapter(MetaListAdapter.class)
        public List<Meta> metas;
        @SerializedName("total_count")
        public int total_count;

        /**
         * Gson skips transient fields, so this is set only by code.
         */
        public transient List<Meta> parsedMetas;

        public ArrayList<Meta> getParsedMetas() {
            if (parsedMetas == null) {
                // The first call adopts metas itself. An absent list becomes a new empty one.
                parsedMetas = metas != null ? metas : new ArrayList<>();
            }
            if (!(parsedMetas instanceof ArrayList)) {
                // A list that is not an ArrayList, such as one passed to setParsedMetas, is copied
                // once and then kept.
                parsedMetas = new ArrayList<>(parsedMetas);
            }
            return (ArrayList<Meta>) parsedMetas;
        }

        public void setParsedMetas(List<Meta> parsedMetas) {
            this.parsedMetas = parsedMetas;
        }

        public List<Meta> getMetas() {
            return getParsedMetas();
        }

        public int getTotalCount() {
            return total_count;
        }

        public void setTotalCount(int totalCount) {
            this.total_count = totalCount;
        }

        /**
         * The list state of a page: the total when known, else the page's size (0 when empty).
         */
        public int getListState() {
            // For example, a total of 120 gives 120, and a total of 0 with 7 parsed metas gives 7.
            return total_count > 0 ? total_count : getParsedMetas().size();
        }
    }

    /**
     * Reads a JSON array of metas through MetaParser; entries it can't parse are left out.
     */
    static class MetaListAdapter extends TypeAdapter<List<Meta>> {
        @Override
        public void write(JsonWriter out, List<Meta> value) throws IOException {
            // Writing always emits JSON null, so serializing a MetasResponse drops the metas.
            out.nullValue();
        }

        @Override
        public List<Meta> read(JsonReader in) throws IOException {
            List<Meta> metas = new ArrayList<>();
            JsonElement element = JsonParser.parseReader(in);
            // Any value that is not an array gives an empty list rather than failing the whole
            // response.
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    Meta meta = item.isJsonObject() ? MetaParser.parse(item.getAsJsonObject()) : null;
                    if (meta != null) {
                        metas.add(meta);
                    }
                }
            }
            return metas;
        }
    }

    /**
     * What a meta search asked for, handed back with its answer.
     */
    public static class MetasRequest {
        @Nullable
        public final JSONObject condition;

        public MetasRequest() {
            this(null);
        }

        public MetasRequest(@Nullable JSONObject condition) {
            this.condition = condition;
        }

        /**
         * True for a search of what the user has bought or rented: its condition asks for
         * is_entitled.
         */
        public boolean isRentalPurchase() {
            // optBoolean also reads the string "true" as true. A missing key or a non-boolean
            // value gives false.
            return condition != null && condition.optBoolean("is_entitled", false);
        }
    }

    public interface RequestMetaListener {
        void failed(Call<MetasResponse> call, Throwable t);

        /**
         * request is annotated non-null, so a MetasCallback is expected to be built with a
         * request.
         */
        void response(Call<MetasResponse> call, MetasResponse response, Response<MetasResponse> rawResponse, @NonNull MetasRequest request);
    }

    /**
     * Hands a meta search's answer to its listener; a failed status gives a null response.
     */
    public static class MetasCallback implements Callback<MetasResponse> {
        private final RequestMetaListener listener;
        private final MetasRequest request;

        public MetasCallback(RequestMetaListener listener, MetasRequest request) {
            this.listener = listener;
            this.request = request;
        }

        @Override
        public void onResponse(@NonNull Call<MetasResponse> call, @NonNull Response<MetasResponse> response) {
            if (listener == null) {
                return;
            }
            // A non-2xx status hands null to the listener, along with the raw response so it can
            // read the code.
            MetasResponse body = response.isSuccessful() ? response.body() : null;
            if (body != null) {
                // The metas are parsed before the listener runs, so its calls to getParsedMetas
                // all see one list.
                body.getParsedMetas();
            }
            listener.response(call, body, response, request);
        }

        @Override
        public void onFailure(@NonNull Call<MetasResponse> call, @NonNull Throwable t) {
            if (listener != null) {
                listener.failed(call, t);
            }
        }
    }

    /**
     * A meta search's answer with the request that asked for it.
     */
    public static class MetaRequestResult {
        private final MetasResponse response;
        private final MetasRequest request;

        public MetaRequestResult(MetasResponse response, MetasRequest request) {
            this.response = response;
            this.request = request;
        }

        public MetasResponse getResponse() {
            return response;
        }

        public MetasRequest getRequest() {
            return request;
        }
    }

    public static class EventResponse {
        @SerializedName("events")
        public List<jp.obnovio.android.model.EventMeta> events;
        @SerializedName("total_count")
        public int totalCount;
    }

    public interface RequestEventListener {
        void response(Call<EventResponse> call, EventResponse response);

        void failed(Call<EventResponse> call, Throwable t);
    }

    /**
     * Hands an event search's answer to its listener; a failed status gives a null response.
     */
    public static class EventsCallback implements Callback<EventResponse> {
        private final RequestEventListener listener;

        public EventsCallback(RequestEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(@NonNull Call<EventResponse> call, @NonNull Response<EventResponse> response) {
            if (listener != null) {
                // A non-2xx answer gives a null response. The listener gets no raw response and no
                // status code.
                listener.response(call, response.isSuccessful() ? response.body() : null);
            }
        }

        @Override
        public void onFailure(@NonNull Call<EventResponse> call, @NonNull Throwable t) {
            if (listener != null) {
                listener.failed(call, t);
            }
        }
    }

    public static class LinkSetResponse {
        @SerializedName("links")
        public List<Link> links;
        @SerializedName("total_count")
        public int totalCount;
    }

    public static class MediasResponse {
        @SerializedName("medias")
        public List<jp.obnovio.android.model.Media> medias;
    }

    public static class TimeCheckResponse {
        @SerializedName("current_time")
        public long current_time;

        public long getCurrentTime() {
            return current_time;
        }
    }

    /**
     * status holds SUCCESS or FAILED.
     */
    public static class RefreshTokenResult {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;

        public final int status;
        /**
         * Why a FAILED refresh failed, when known; null otherwise.
         */
        public final Throwable error;

        public RefreshTokenResult(int status) {
            this(status, null);
        }

        public RefreshTokenResult(int status, Throwable error) {
            this.status = status;
            this.error = error;
        }

        @Override
        public String toString() {
            // Leaves out error, so only the status shows in logs.
            return "RefreshTokenResult{status=" + status + "}";
        }
    }
}
