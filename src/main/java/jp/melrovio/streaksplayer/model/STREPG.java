package jp.melrovio.streaksplayer.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG API の結果: 番組 (イベント) の一覧
 */
public class STREPG {
    private final List<STREPGEvent> items;

    public STREPG(List<STREPGEvent> items) {
        this.items = items;
    }

    public List<STREPGEvent> getItems() {
        return items;
    }

    /**
     * A copy with its own list, so a callback that changes it leaves the fetcher's model alone.
     */
    public STREPG copy() {
        return new STREPG(new ArrayList<>(items));
    }

    /**
     * Reads {"items": [event, ...]}; each event as {@link STREPGEvent#parse(JSONObject)} reads it.
     */
    public static STREPG parse(String json) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray("items");
        List<STREPGEvent> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                items.add(item == null ? null : STREPGEvent.parse(item));
            }
        }
        return new STREPG(items);
    }
}
