/*
 * Builds the request for the metas of a right. Both public methods create a RightsService from the
 * shared builder and send the same three query parameters. Each returns the call subscribed on the
 * io scheduler: fetch for RxJava 1 callers and getSegmentMetas for RxJava 2 callers.
 */
package jp.obnovio.android.api.rights;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RightsApi extends Api {

    public static Observable<MetasResponse> fetch(int rightId) {
        RightsService service = builder(Application.getAppContext()).create(RightsService.class);

        // The id goes into the path and these three keys go into the query string. A change made
        // here and not in getSegmentMetas makes the two requests differ.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", "decorator");

        // subscribeOn only sets where the request runs once someone subscribes; calling fetch by
        // itself sends nothing.
        return service.fetch(String.valueOf(rightId), params).subscribeOn(Schedulers.io());
    }

    /**
     * The same request as fetch, for the RxJava 2 callers: the metas of a segment, whose id is the
     * right id.
     */
    public static io.reactivex.Observable<MetasResponse> getSegmentMetas(int segmentId) {
        RightsService service = builder(Application.getAppContext()).create(RightsService.class);

        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(5));
        params.put("device_code", String.valueOf(getDeviceCode()));
        params.put("datasource", "decorator");

        return service.fetchSegmentMetas(String.valueOf(segmentId), params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
