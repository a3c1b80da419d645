/*
 * Keeps the live-info response as its parsed JSON object. Instances are made only through parse,
 * which throws JSONException when the text is not a JSON object, and toString writes the object
 * back out as JSON text.
 */
package jp.melrovio.streaksplayer.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ライブ配信情報 API の結果。受け取った項目をそのまま持ちます。
 */
public class STRLiveInfo {
    private final JSONObject values;

    private STRLiveInfo(JSONObject values) {
        this.values = values;
    }

    public static STRLiveInfo parse(String json) throws JSONException {
        return new STRLiveInfo(new JSONObject(json));
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
