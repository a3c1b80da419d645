/*
 * Base for the app's JSON-backed models. It gives lenient readers that pull typed values out of
 * Gson JsonObject and org.json JSONObject trees, plus a date parser. Each reader turns a null
 * object, a missing key or a failure it catches into a fallback: null, 0, false, "" or a caller
 * default. Subclass constructors can therefore read field after field without checks. The Gson
 * readers are instance methods; the static overloads take org.json types and are chosen by the
 * argument's type.
 */
package jp.obnovio.android.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.obnovio.android.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements Serializable {
    private static final String TAG = "BaseModel";
    private static final long serialVersionUID = -3984812213684706783L;

    /**
     * JSONのDateを変換するメソッド
     */
    @SuppressLint("SimpleDateFormat")
    protected static Date parseToDate(final String date_text, final String format) {
        final String tmp_format = TextUtils.isEmpty(format) ? "yyyy/MM/dd HH:mm:ss" : format;
        Date ret = null;
        try {
            // A new formatter on every call, since SimpleDateFormat keeps parse state and is not
            // thread-safe. A null or empty format falls back to slash-separated date with 24-hour
            // time. Text that doesn't match leaves ret null, so callers must handle a null Date.
            ret = new SimpleDateFormat(tmp_format).parse(date_text);
        } catch (final ParseException ignore) {
        }

        return ret;
    }

    /**
     * Null for a null object, an absent key, or a value that is not an array, JSON null included.
     */
    protected JsonArray getAsJsonArray(final JsonObject data, final String name) {
        if (data == null) {
            return null;
        }
        final JsonElement element = data.get(name);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        return element.getAsJsonArray();
    }

    public JsonObject getAsJsonObject(final JsonObject data, final String name) {
        if (data == null) {
            return null;
        }
        JsonElement element = data.get(name);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return element.getAsJsonObject();
    }

    public boolean getBoolean(final JsonObject data, final String name) {
        return getBoolean(data, name, false);
    }

    protected double getDouble(final JsonObject data, final String name) {
        if (data == null) {
            return 0;
        }
        if (name == null) {
            return 0;
        }
        // 0 covers null input, an absent key, JSON null and a string that isn't a number; the
        // string "2.5" parses to 2.5.
        if (data.has(name)) {
            try {
                final JsonElement element = data.get(name);
                if (element == null) {
                    return 0;
                }
                return element.getAsDouble();
            } catch (NumberFormatException | JsonParseException | UnsupportedOperationException ignore) {
            }
        }
        return 0;
    }

    public int getInt(final JsonObject data, final String name) {
        if (data == null) {
            return 0;
        }
        if (data.has(name)) {
            try {
                // A JSON number is truncated, so 3.7 gives 3, while the string "3.7" fails integer
                // parsing and gives 0; "12" gives 12.
                return data.get(name).getAsInt();
            } catch (NumberFormatException | JsonParseException | UnsupportedOperationException ignore) {
            }
        }
        return 0;
    }

    /**
     * Numbers become Integer (2.9 becomes 2), strings stay String, booleans are kept as their
     * JsonElement, and nested objects, arrays and nulls are skipped. The casts are unchecked, so E
     * must accept that mix.
     */
    protected <E> ArrayList<E> getList(final JsonObject data, final String name) {
        if (data == null) {
            return null;
        }
        final JsonElement element = data.get(name);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        final JsonArray array_info = element.getAsJsonArray();
        if (array_info == null) {
            return null;
        }
        final ArrayList<E> ret = new ArrayList<>();
        for (int i = 0; i < array_info.size(); i++) {
            try {
                final JsonElement str = array_info.get(i);
                if (str.isJsonPrimitive()) {
                    if (str.getAsJsonPrimitive().isNumber()) {
                        ret.add((E) Integer.valueOf(str.getAsInt()));
                    } else if (str.getAsJsonPrimitive().isString()) {
                        ret.add((E) str.getAsString());
                    } else {
                        ret.add((E) str);
                    }
                }
            } catch (Exception e) {
                // One bad element drops the whole list: the error is logged and null is returned,
                // never a partial list.
                Log.info(BaseModel.TAG, "JSON ERROR:" + e.getLocalizedMessage());
                return null;
            }
        }

        return ret;
    }

    public String getString(final JsonObject data, final String name) {
        if (data == null) {
            return "";
        }
        String ret;
        // An absent key, JSON null or a nested object gives ""; a number comes back as its text, 5
        // as "5".
        if (data.has(name)) {
            try {
                ret = data.get(name).getAsString();
            } catch (JsonParseException | UnsupportedOperationException ignore) {
                ret = "";
            }
        } else {
            ret = "";
        }
        return ret;

    }

    public boolean getBoolean(final JsonObject data, final String name,
                              final boolean default_value) {
        if (data == null) {
            return default_value;
        }
        // Absent and JSON-null keys both give the caller's default.
        if (!data.has(name) || data.get(name).isJsonNull()) {
            return default_value;
        }

        try {
            // A string is read with Boolean.parseBoolean, so "TRUE" is true and "yes" is false,
            // not the default.
            return data.get(name).getAsBoolean();
        } catch (JsonParseException ignore) {
            return default_value;
        }
    }

    protected static int getInt(final JSONObject data, final String name) {
        if (data == null) {
            return 0;
        }
        if (data.has(name)) {
            try {
                // org.json coerces the numeric string "12" to 12; a value it can't convert throws
                // JSONException, caught here as 0.
                return data.getInt(name);
            } catch (NumberFormatException | JsonParseException | UnsupportedOperationException | JSONException ignore) {
            }
        }
        return 0;
    }

    protected static String getString(final JSONObject data, final String name) {
        if (data == null) {
            return "";
        }
        if (data.has(name)) {
            try {
                return data.getString(name);
            } catch (JsonParseException | UnsupportedOperationException | JSONException ignore) {
            }
        }
        return "";
    }

    /**
     * The parameters sent with an analytics event about this item; none by default.
     */
    public Bundle getFirebaseAnalyticsParams() {
        // A new Bundle each call, so callers can add entries without touching shared state.
        return new Bundle();
    }
}
