/*
 * Reads the iso_codes array from a JSON object and answers whether it contains the country code
 * JP.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class IpCheck extends BaseModel {
    private final List<String> iso_codes = new ArrayList<>();

    public IpCheck(JsonObject object) {
        JsonElement isoCodes = object.get("iso_codes");
        // A missing or non-array field leaves the list empty; elements that are not primitives,
        // including JSON nulls, are skipped.
        if (isoCodes != null && (isoCodes.isJsonArray())) {
            JsonArray array = isoCodes.getAsJsonArray();
            for (int i = 0; i  < array.size(); i++) {
                JsonElement v = array.get(i);
                if (v != null && (v.isJsonPrimitive())) {
                    try { iso_codes.add(v.getAsString()); } catch (UnsupportedOperationException ignore) {}
                }
            }
        }
    }

    public boolean isJp() {
        // Uses an exact, case-sensitive match: ["US","JP"] gives true, while ["jp"] or an empty
        // list gives false.
        if (iso_codes == null || iso_codes.isEmpty()) return false;
        return iso_codes.contains("JP");
    }
}
