/*
 * Data for one SSAI session entry, with a static parser that turns JSON array text into a list of
 * these entries.
 */
package jp.melrovio.streaksplayer.ssai.api.session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SSAI Sessions API の 1 セッション: 配信元 ID、ラベル、セッションの URL、その他の項目
 */
public class SsaiSessionResponse {
    public String sourceId;
    public String label;
    public String url;
    public JSONObject extra;

    /**
     * Reads a JSON array of {"source_id", "label", "url", "extra"} objects.
     */
    public static List<SsaiSessionResponse> parseList(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON array.
        JSONArray array = new JSONArray(json);
        List<SsaiSessionResponse> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // A non-object element adds null, so list positions match array positions: an object
            // followed by 5 gives a list of two with null second.
            if (item == null) {
                list.add(null);
                continue;
            }
            SsaiSessionResponse response = new SsaiSessionResponse();
            // Missing keys leave the field null rather than empty; extra is null when it is absent
            // or is not an object.
            response.sourceId = item.optString("source_id", null);
            response.label = item.optString("label", null);
            response.url = item.optString("url", null);
            response.extra = item.optJSONObject("extra");
            list.add(response);
        }
        return list;
    }
}
