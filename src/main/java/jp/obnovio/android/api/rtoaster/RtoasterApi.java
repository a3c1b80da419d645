/*
 * Fetches recommendation metas and posts tracking events for a page location. Every request is
 * built by the private fetchMetas or by a sendTrack, which create an RtoasterService, turn the
 * location into a path through getLocation and pass the fixed device "LR". fetchMetas picks the
 * kids or non-kids query by a stored preference, then maps the Retrofit Response to its body, to
 * an ApiException built from the error body, or to null. The RxJava 2 methods wrap the RxJava 1
 * Single or Completable and unsubscribe it when their own subscriber is disposed.
 */
package jp.obnovio.android.api.rtoaster;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.APIError;

import retrofit2.Response;

import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RtoasterApi extends Api {

    private static final String DEVICE_LR = "LR";
    private static final String SERVICE_HULU = "hulu";

    /**
     * Public overload that passes "hulu" as the service.
     */
    public static Single<MetasResponse> fetchMetas(String paletteId, String profileId, int page, int limit, boolean withTotalCount, Context context, String location) {
        return fetchMetas(paletteId, profileId, page, limit, withTotalCount, context, location, SERVICE_HULU);
    }

    /**
     * fetchMetas for a service, "hulu" or "store", as an RxJava 2 Observable that runs on io. A
     * response without a body completes with no item.
     */
    public static io.reactivex.Observable<MetasResponse> getRecommendMetas(String paletteId, String profileId, int page, int limit,
                                                                           boolean withTotalCount, String location, String service) {
        Single<MetasResponse> single = fetchMetas(paletteId, profileId, page, limit, withTotalCount,
                Application.getAppContext(), location, service).subscribeOn(Schedulers.io());
        // RxJava 2 rejects null items, so the null that fetchMetas emits for a response with
        // neither a body nor an error body is skipped here rather than passed to onNext.
        return io.reactivex.Observable.create(emitter -> {
            Subscription subscription = single.subscribe(response -> {
                if (response != null) {
                    emitter.onNext(response);
                }
                emitter.onComplete();
            }, emitter::tryOnError);
            // Disposing the RxJava 2 subscriber unsubscribes the RxJava 1 request.
            emitter.setCancellable(subscription::unsubscribe);
        });
    }

    private static Single<MetasResponse> fetchMetas(String paletteId, String profileId, int page, int limit, boolean withTotalCount, Context context, String location, String service) {

        RtoasterService rtoasterService = builder(context, true).create(RtoasterService.class);

        Single<Response<MetasResponse>> call;
        // Only in kids mode is is_kids=true sent; otherwise the overload without that parameter
        // leaves the key out of the query entirely.
        if (PreferenceUtil.isKids(context)) {
            call = rtoasterService.get(paletteId, profileId, page, limit, 5, getDeviceCode(), true, "decorator", withTotalCount, DEVICE_LR, getLocation(location), service);
        } else {
            call = rtoasterService.get(paletteId, profileId, page, limit, 5, getDeviceCode(), "decorator", withTotalCount, DEVICE_LR, getLocation(location), service);
        }

        return call.flatMap(response -> {
            if (response.isSuccessful() && response.body() != null) {
                return Single.just(response.body());
            } else if (response.errorBody() != null) {
                try {
                    // The parsed server message becomes an ApiException. Reading the error body
                    // can throw IOException, which is passed on unchanged.
                    APIError error = APIError.parseFromJson(response.errorBody().string());
                    return Single.error(new ApiException(error.message));
                } catch (IOException e) {
                    return Single.error(e);
                }
            }

            // Reached when a successful response has no body and there is no error body; callers
            // receive null as the item.
            return Single.just(null);
        });
    }

    @NonNull
    private static String getLocation(@Nullable String location) {
        // Example: null, "" or "home" give "/top", and "movies" gives "/display/movies".
        if (TextUtils.equals("home", location) || (TextUtils.isEmpty(location))) {
            location = "/top";
        } else {
            location = "/display/" + location;
        }
        return location;
    }

    /**
     * sendTrack for a service, "hulu" or "store", as an RxJava 2 Completable.
     */
    public static io.reactivex.Completable sendTrack(String service, String location) {
        RtoasterService rtoasterService = builder(Application.getAppContext(), false).create(RtoasterService.class);
        Completable completable = rtoasterService.sendTrack(DEVICE_LR, getLocation(location), service)
                .subscribeOn(Schedulers.io());
        return io.reactivex.Completable.create(emitter -> {
            Subscription subscription = completable.subscribe(emitter::onComplete, emitter::tryOnError);
            emitter.setCancellable(subscription::unsubscribe);
        });
    }

    /**
     * RxJava 1 form of the tracking call for the "hulu" service, run on io.
     */
    public static Completable sendTrack(Context context, String location) {

        RtoasterService rtoasterService = builder(context, false).create(RtoasterService.class);

        return rtoasterService.sendTrack(DEVICE_LR, getLocation(location), SERVICE_HULU)
                .subscribeOn(Schedulers.io());
    }

}
