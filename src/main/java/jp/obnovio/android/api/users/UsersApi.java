/*
 * Wraps the UsersService endpoints for entitlement lookups, auth tokens, sign-in and logout. Each
 * method creates the service from a Retrofit instance and returns an Observable subscribed on the
 * io scheduler. The query map or JSON body carries app_id 3 and a device_code taken from
 * Utils.getColumnCount(). Every method except authenticate also moves delivery to
 * getObserveScheduler(). authenticate alone uses a separate auth host and sends the stored session
 * token and a captcha token as headers.
 */
package jp.obnovio.android.api.users;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.utils.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersApi extends Api {

    public static Observable getMetaEntitlements(int metaId) {
        UsersService usersService = getRetrofit().create(UsersService.class);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(3));
        // device_code is a string here because query values are strings; the JSON bodies below
        // send the same value as a number.
        map.put("device_code", String.valueOf(Utils.getColumnCount()));
        map.put("meta_id", String.valueOf(metaId));
        return usersService.entitlements(map)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Right ids are joined with commas in the set's iteration order, so a set holding 5 and 9
     * gives "5,9" or "9,5" depending on that order. An empty set yields an empty right_id.
     */
    public static Observable getEntitlementsByRights(Set<Integer> rightIds) {
        List<String> rightIdList = new ArrayList<>();
        for (Integer rightId : rightIds) {
            rightIdList.add(String.valueOf(rightId));
        }
        String rightIdParam = StringUtils.join(rightIdList, ",");
        UsersService usersService = getRetrofit().create(UsersService.class);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", String.valueOf(3));
        map.put("device_code", String.valueOf(Utils.getColumnCount()));
        map.put("right_id", rightIdParam);
        return usersService.entitlements(map)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * The body is built with a null data argument. sessionId does not go in the body: it is passed
     * to the two-argument authToken overload, which sends it as that overload's authorization
     * header.
     */
    public static Observable authTokenWithSession(String sessionId) {
        UsersService usersService = getRetrofit().create(UsersService.class);
        JSONObject json = Api.createAuthTokenParams((String) null);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return usersService.authToken(body, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    /**
     * Uses the one-argument overload, so no authorization header is sent; params only shapes the
     * JSON body through createAuthTokenParams.
     */
    public static Observable authTokenWithData(String params) {
        UsersService usersService = getRetrofit().create(UsersService.class);
        JSONObject json = Api.createAuthTokenParams(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        return usersService.authToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }

    public static Observable<JsonElement> authenticate(String mailAddress, String password, String captchaToken) {
        // Sign-in uses its own host, resolved by getHostUrl from the auth/ key with a fixed
        // default, instead of the shared Retrofit instance.
        UsersService authApi = getRetrofitWithBaseUrl(null, false, getHostUrl("auth/", "https://mapi-auth.prod.video-service.example/api/v1/"), false).create(UsersService.class);

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("mail_address", mailAddress);
            jsonParams.put("password", password);
            jsonParams.put("app_id", 3);
            jsonParams.put("device_code", Utils.getColumnCount());
        } catch (JSONException e) {
        }
        String subscriptionKey = Api.getGaiaAuthorization();
        String sessionToken = PreferenceUtil.getSessionToken(Application.getContext());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParams.toString());
        // No observeOn is applied, so unlike the other methods here the result is not moved to
        // getObserveScheduler() before subscribers see it.
        return authApi.auth(body, subscriptionKey, sessionToken, captchaToken)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<JsonElement> logout(boolean withAllDevice, boolean withProfiles) {
        UsersService usersApi = getRetrofit().create(UsersService.class);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("with_all_device", withAllDevice);
            jsonParams.put("with_profiles", withProfiles);
            jsonParams.put("app_id", 3);
            jsonParams.put("device_code", Utils.getColumnCount());
        } catch (JSONException e) {
        }
        String subscriptionKey = Api.getGaiaAuthorization();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParams.toString());
        return usersApi.logout(body, subscriptionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(getObserveScheduler());
    }
}
