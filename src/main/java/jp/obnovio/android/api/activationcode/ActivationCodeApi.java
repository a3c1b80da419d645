/*
 * Requests an activation code for sign-up or sign-in from the gaia auth endpoint and turns the
 * HTTP result into a single value. fetch reads the stored auth token, builds the authorization
 * header and the query map, and then unwraps the Retrofit Response. A successful response with a
 * non-null body is emitted; otherwise the error body is parsed into an ApiException message.
 */
package jp.obnovio.android.api.activationcode;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.model.APIError;

import retrofit2.Response;

import rx.Single;

public class ActivationCodeApi extends Api {

    /**
     * Allowed request_type values; the RequestType annotation limits fetch's argument to these
     * two.
     */
    public static final String SIGNUP = "signup";
    public static final String SIGNIN = "signin";

    public static Single<ActivationCodeResponse> fetch(Context context, @RequestType String requestType) {
        String token = PreferenceUtil.getAuthToken(context);
        if (!TextUtils.isEmpty(token)) {
            Log.debug("token", "token : ***");
        }
        // A null or empty token is passed through unchanged instead of being prefixed, so the
        // prefix is never sent on its own.
        String auth = TextUtils.isEmpty(token) ? token : context.getString(R.string.auth_token_prefix) + " " + token;
        Map<String, Object> params = createQueryParams(requestType);

        ActivationCodeService service = gaiaBuilder(context).create(ActivationCodeService.class);
        return service.get(params, auth)
                .flatMap((Response<ActivationCodeResponse> response) -> {
                    if (response.isSuccessful() && response.body() != null) {
                        return Single.just(response.body());
                    }

                    // With no error body the failure carries no message, and an IOException while
                    // reading the error body is emitted as it is.
                    if (response.errorBody() == null) {
                        return Single.error(new ApiException());
                    }
                    try {
                        APIError error = APIError.parseFromJson(response.errorBody().string());
                        return Single.error(new ApiException(error.message));
                    } catch (IOException e) {
                        return Single.error(e);
                    }
                });
    }

    @NonNull
    private static Map<String, Object> createQueryParams(@RequestType String requestType) {
        Map<String, Object> params = new HashMap<>();

        params.put("request_type", requestType);
        // Only sign-up requests with no available points add the services filter; for example,
        // SIGNIN always yields just request_type=signin.
        if (requestType.equals(SIGNUP) && !HuluUtils.hasAvailablePoints()) {
            params.put("services", "hulu");
        }

        return params;
    }


    @StringDef({SIGNUP, SIGNIN})
    public @interface RequestType {
    }
}
