/*
 * Holds an API failure as a message, a numeric server code and two optional start times.
 * parseFromJson reads these from an error-body JSON, and fromThrowable maps a Retrofit or network
 * Throwable to such a body or to a localized message. getDisplayMessage joins the message with the
 * code, and the isCode and isWatchParty predicates compare code with fixed values so callers can
 * branch on them. A code of 0 means no code, and the code line is then left out.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import jp.obnovio.android.R;
import jp.obnovio.android.api.ApiException;
import jp.obnovio.android.common.Log;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class APIError extends BaseModel {

    private static final String TAG = "APIError";
    /**
     * Public and mutable, so direct writes and setMessage both change what getDisplayMessage
     * returns.
     */
    public String message;
    /**
     * Zero stands for no server code, and getDisplayMessage then shows the message alone.
     */
    public int code;

    /**
     * Set only by parseFromJson, from error.objects.meta.delivery_start_at, and null otherwise.
     */
    public String meta_delivery_start_at;
    /**
     * Set only by parseFromJson, from error.objects.entitlement.start_at (note "start_at", not
     * "delivery_start_at"), and null otherwise.
     */
    public String entitlement_delivery_start_at;

    /**
     * A code of 0 means the display text is the message alone.
     */
    public APIError(String message) {
        this(message, 0);
    }

    private APIError(String message, int code) {
        this(message, code, null, null);
    }

    public APIError(String message, int code, String meta_delivery_start_at, String entitlement_delivery_start_at) {
        this.message = message;
        this.code = code;
        this.meta_delivery_start_at = meta_delivery_start_at;
        this.entitlement_delivery_start_at = entitlement_delivery_start_at;
    }

    /**
     * Accepts two shapes. With {"error":{"message":"x","code":2058}}, message and code come from
     * inside "error", so the code is 2058. With {"message":"x"} at the top level, the code stays
     * 0. JSONObject.isNull is also true for a missing key, so an absent "error" takes the
     * top-level path.
     */
    public static APIError parseFromJson(String json) {
        int code = 0;
        String message;
        // Stays null on the top-level path or when parsing fails, and the start-time block below
        // is then skipped.
        JSONObject jObjError = null;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("error")) {
                //エラーのjsonが大外にある場合
                jObjError = jsonObject.getJSONObject("error");
                message = BaseModel.getString(jObjError, "message");
                code = BaseModel.getInt(jObjError, "code");
            } else {
                //エラーのjsonが大外にない場合
                message = BaseModel.getString(jsonObject, "message");
            }
        } catch (JSONException e) {
            // Input that is not valid JSON, or an "error" value that is not an object, gives
            // message "" with code 0.
            message = "";
        }

        String metaDeliveryStartAt = null;
        String entitlementDeliveryStartAt = null;
        // A separate try block means a bad "objects" section only loses the start times, and the
        // message and code parsed above are kept.
        try {
            if (jObjError != null && !jObjError.isNull("objects")) {
                final JSONObject objects = jObjError.getJSONObject("objects");
                if (!objects.isNull("meta")) {
                    final JSONObject meta = objects.getJSONObject("meta");
                    metaDeliveryStartAt = BaseModel.getString(meta, "delivery_start_at");
                }

                if (!objects.isNull("entitlement")) {
                    final JSONObject entitlement = objects.getJSONObject("entitlement");
                    entitlementDeliveryStartAt = BaseModel.getString(entitlement, "start_at");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new APIError(message, code, metaDeliveryStartAt, entitlementDeliveryStartAt);
    }

    public static APIError fromThrowable(Context context, Throwable throwable) {
        if (throwable instanceof HttpException) {
            final Response response = ((HttpException) throwable).response();
            if (null != response) {
                //ResponseBodyの取得
                final ResponseBody errorBody = response.errorBody();
                if (null != errorBody) {
                    try {
                        // OkHttp's ResponseBody.string() reads the body to the end, so it can be
                        // read only once.
                        return parseFromJson(errorBody.string());
                    } catch (IOException e) {
                        Log.info(TAG, "パース失敗 e:" + e);
                    }
                }
            }
            // Reached for an HttpException with no response or no error body, or when reading the
            // body throws IOException.
            final String message = context.getString(R.string.x3);
            return new APIError(message);
        } else if (throwable instanceof SocketTimeoutException) {
            final String message = context.getString(R.string.w3);
            return new APIError(message);
        } else if (throwable instanceof ApiException && !TextUtils.isEmpty(throwable.getMessage())) {
            return new APIError(throwable.getMessage());
        }
        // Every result built here from a resource or from an exception message carries code 0.
        final String message = context.getString(R.string.x3);
        return new APIError(message);
    }

    /**
     * With code 0, the message is returned as it is. With a context, a second line comes from
     * resource T0 formatted with the code. Without one, a fixed Japanese label is used, so code
     * 2058 with a null context gives message + "\n[エラーコード:L-2058]".
     */
    public String getDisplayMessage(Context context) {
        return 0 == code ? message :
                null != context
                        ? message + "\n" + context.getString(R.string.T0, code)
                        : message + "\n" + "[エラーコード:L-" + code + "]";
    }

    public boolean isCode9001304() {
        return code == 9001304;
    }

    public boolean isCode2058() {
        return code == 2058;
    }

    public boolean isCode2066() {
        return code == 2066;
    }

    public boolean isCode2056() {
        return code == 2056;
    }

    public boolean isCode10005() {
        return code == 10005;
    }

    public boolean isCode2070() {
        return code == 2070;
    }

    /**
     * Matches either of two codes, 2041 or 2.
     */
    public boolean isCode2041OrTwo() {
        return code == 2041 || code == 2;
    }

    public boolean isCode9002114() {
        return code == 9002114;
    }

    public boolean isCode2069() {
        return code == 2069;
    }

    public boolean isCode9001103() {
        return code == 9001103;
    }

    /**
     * A watch-party message with its code, shown as getDisplayMessage shows a code.
     */
    public static String createErrorMessage(Context context, String message, int code) {
        // With code 0, the message comes back unchanged.
        return new APIError(message, code).getDisplayMessage(context);
    }

    public int getErrorCode() {
        return code;
    }

    /**
     * Gives the same text as getDisplayMessage.
     */
    public String getErrorMessage(Context context) {
        return getDisplayMessage(context);
    }

    // The watch-party server's codes: a comment or name with an NG word, a room past its end, a
    // full room, no such user in the room.
    public boolean isWatchPartyNGWord(Context context) {
        return code == 30008;
    }

    public boolean isWatchPartyRoomClosed() {
        return code == 410;
    }

    public boolean isWatchPartyRoomUserLimit() {
        return code == 409;
    }

    public boolean isWatchPartyJoinUserNotFound() {
        return code == 404;
    }

    @Override
    public String toString() {
        // The two start-time fields are not included.
        return "APIError{" +
                "message='" + message + '\'' +
                ", code=" + code +
                '}';
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // cast: ChromeCastBaseActivity shows an availability error unless it only says the user isn't logged in.
    public boolean isNotLogin() {
        return code == 9001101;
    }
}
