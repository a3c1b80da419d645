package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights of a meta, read from its "right_metas" array.
 */
public class RightMetas extends BaseModel {
    private final List<RightMeta> list = new ArrayList<>();

    /**
     * Elements that are not JSON objects are skipped; a null array gives an empty list.
     */
    public RightMetas(JsonArray array) {
        if (array != null) {
            for (JsonElement element : array) {
                if (element != null && element.isJsonObject()) {
                    list.add(new RightMeta(element.getAsJsonObject()));
                }
            }
        }
    }

    public List<RightMeta> getList() {
        return list;
    }

    public List<RightMeta> getRightMetas() {
        return list;
    }
}
