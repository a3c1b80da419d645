/*
 * Creates an SSAI session with a POST to projects/{project}/medias/{media}/ssai/session and parses
 * the reply into a list of SsaiSessionResponse. Unlike the GET requests, the API key, the access
 * token and the settings' header map travel in the JSON body, not as HTTP headers. Only the base
 * X-Streaks-Client header is sent as a header.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

import org.json.JSONObject;

/**
 * SSAI Sessions APIからSSAIセッションを作成して情報を取得するリクエスト
 */
public class SsaiSessionRequest extends BaseRequest<ContentSettings, List<SsaiSessionResponse>> {

    public SsaiSessionRequest(Looper looper) {
        super(looper);
    }

    @Override
    public ParsingLoadable getLoadable(ContentSettings streaksApiSettings) {
        String baseUrl = streaksApiSettings.getBaseUrl();
        Uri uri = buildSessionUri(
                (baseUrl != null ? baseUrl : jp.obnovio.android.api.Api.getHostUrl("sdk/ssai/v1", "https://ssai.api.example/v1")),
                streaksApiSettings.getProjectId(),
                streaksApiSettings.getMediaId()
        );
        return makePostLoadable(
                uri.toString(),
                streaksApiSettings,
                buildSessionBody(streaksApiSettings.getApiKey(),
                        streaksApiSettings.getAccessToken(), streaksApiSettings.getHeaders()).toString()
        );
    }

    @Override
    public List<SsaiSessionResponse> parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            return SsaiSessionResponse.parseList(Util.fromUtf8Bytes(Util.toByteArray(inputStream)));
        } catch (Exception e) {
            throw new IOException("SsaiSessionのパースに失敗しました。", e);
        }
    }

    /**
     * Example: key k, a null token and the map {a: 1, empty key: x, b: null} give
     * {"id":"k","token":"","ads_params":{"a":"1","b":""}}. A null key leaves id out, because
     * JSONObject.put with a null value removes that name. A JSONException stops the filling, and
     * the partly built body is returned.
     */
    private JSONObject buildSessionBody(String apiKey, final String accessToken,  Map<String, String> stringStringMap) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", apiKey);
            body.put("token", accessToken != null ? accessToken : "");

            JSONObject ads_params = new JSONObject();
            if (stringStringMap != null) {
                for(String key : stringStringMap.keySet()) {
                    if (TextUtils.isEmpty(key)) continue;
                    String value = stringStringMap.get(key);
                    if (value == null) value = "";
                    ads_params.put(key, value);
                }
            }
            body.put("ads_params", ads_params);
        } catch (Exception e) {
            // do nothing.
        }
        return body;
    }

    public Uri buildSessionUri(final String baseUrl, final String projectId, final String mediaId) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        // Both the project and media ids are appended without encoding, so a slash in either adds
        // path segments.
        builder.appendPath("projects")
                .appendEncodedPath(projectId)
                .appendPath("medias")
                .appendEncodedPath(mediaId)
                .appendPath("ssai")
                .appendPath("session");
        return builder.build();
    }
}
