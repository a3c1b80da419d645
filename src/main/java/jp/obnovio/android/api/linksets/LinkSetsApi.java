/*
 * Fetches one page of a link set as an RxJava 1 Single. It enqueues a Retrofit Call and bridges
 * its callbacks to the subscriber. A non-successful status becomes an HttpException, and a missing
 * body or link list becomes an empty list.
 */
package jp.obnovio.android.api.linksets;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Link;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * The links of a link set (RxJava 1).
 */
public class LinkSetsApi extends Api {

    interface LinkSetsService {
        @GET("link_sets/{key}")
        Call<LinkSetResponse> get(@Path("key") String key, @Query("limit") int limit, @Query("page") int page,
                                  @Query("with_total_count") boolean withTotalCount, @Query("app_id") int appId,
                                  @Query("device_code") int deviceCode);
    }

    /**
     * The Call is built as soon as fetch runs. Single.create runs its lambda on subscription, so
     * the request is only sent when someone subscribes.
     */
    public static Single<List<Link>> fetch(Context context, String key, int limit, int page, boolean withTotalCount) {
        final Call<LinkSetResponse> call = builder(context, false).create(LinkSetsService.class)
                .get(key, limit, page, withTotalCount, 5, getDeviceCode());
        return Single.create(subscriber -> call.enqueue(new Callback<LinkSetResponse>() {
            @Override
            public void onResponse(Call<LinkSetResponse> c, Response<LinkSetResponse> response) {
                // Statuses outside 200 to 299, such as 404, fail the Single with an HttpException
                // that holds the response.
                if (!response.isSuccessful()) {
                    subscriber.onError(new HttpException(response));
                    return;
                }
                LinkSetResponse body = response.body();
                // Subscribers get an empty list rather than null when the body or its links are
                // absent.
                subscriber.onSuccess(body == null || body.links == null ? new ArrayList<>() : body.links);
            }

            @Override
            public void onFailure(Call<LinkSetResponse> c, Throwable t) {
                // Network and conversion failures pass straight through as the error.
                subscriber.onError(t);
            }
        }));
    }
}
