/*
 * Searches and fetches catalog attributes with RxJava 2 Singles subscribed on the io scheduler.
 * Searches build a JSON condition, serialize it into the q parameter, and merge it over a shared
 * set of default query values before calling dsearch. Single-attribute lookups call getDetail
 * directly.
 */
package jp.obnovio.android.api.attributes;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.GenresArtists;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class AttributesApi extends Api {

    public static Single<GenresArtists> fetchAttribute(int attributeId) {
        Context context = Application.getAppContext();
        AttributesService service = builder(context, true).create(AttributesService.class);
        // app_id is fixed at 5 and device_code comes from getPageSizeLimit(), the same values that
        // getDefaultParams uses.
        return service.getDetail(attributeId, 5, HuluUtils.getPageSizeLimit(), "decorator")
                .subscribeOn(Schedulers.io());
    }

    private static Single<AttributesResponse> fetchAttributes(@NonNull String type, @NonNull String keyword, int page, int limit) {
        Context context = Application.getAppContext();
        AttributesService service = builder(context, true).create(AttributesService.class);

        JSONObject query = new JSONObject();

        JSONObject condition = new JSONObject();

        // A JSONException is swallowed, so q is then sent with whatever the condition held before
        // the failure.
        try {
            condition.put("attribute_type", type);
            // When the preference flag is on, the search is narrowed to attributes whose
            // values.is_kids is true.
            if (DataManager.getInstance().isPreferenceEnabled()) {
                condition.put("values.is_kids", true);
            }
            query.put("condition", condition);
        } catch (JSONException e) {
            //no op
        }

        Map<String, Object> params = new HashMap<>(getDefaultParams());
        params.put("q", query.toString());
        params.put("datasource", "decorator");
        // Keyword searches ask for no total count, so AttributesResponse.totalCount keeps its
        // default of 0 unless the server sends the field anyway.
        params.put("with_total_count", false);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("limit", limit);

        return service.dsearch(params).subscribeOn(Schedulers.io());
    }

    public static Single<AttributesResponse> fetchPersonAttributes(@NonNull String keyword, int page,
                                                                   int limit) {
        // Both person types go in one comma-joined attribute_type; for example, with the flag on,
        // q is {"condition":{"attribute_type":"artist_group,artist","values.is_kids":true}}.
        return fetchAttributes("artist_group,artist", keyword, page, limit);
    }

    private static HashMap<String, Object> getDefaultParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", 5);
        params.put("device_code", HuluUtils.getPageSizeLimit());
        params.put("datasource", "decorator");

        return params;
    }

    /**
     * Looks up an attribute by ref_id with no keyword or paging; for example, refId "a1" sends
     * q={"condition":{"ref_id":"a1"}} plus the default values and expand_object_flag=false.
     */
    public static Single<AttributesResponse> fetchAttributes(String refId) {
        AttributesService service = builder(Application.getAppContext(), true).create(AttributesService.class);

        JSONObject query = new JSONObject();

        JSONObject condition = new JSONObject();

        try {
            condition.put("ref_id", refId);
            query.put("condition", condition);
        } catch (JSONException e) {
            //no op
        }

        Map<String, Object> params = new HashMap<>(getDefaultParams());
        params.put("q", query.toString());
        params.put("expand_object_flag", false);

        return service.dsearch(params).subscribeOn(Schedulers.io());
    }
}
