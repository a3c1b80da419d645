/*
 * Static helpers that read strings, string lists and string maps out of org.json objects, trimming
 * each returned string. A missing key or JSON null gives null or a default instead of an
 * exception. optString turns other scalar values into text, while the list and map readers skip
 * anything that is not a String. The other parsers in this package read their string fields
 * through optString.
 */
package jp.melrovio.streaksplayer.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class STRJSONUtil {

    /**
     * 文字列を取り出す
     *
     * @param json    このJSONに{key}が存在する
     * @param key     取り出す文字列のキー
     * @return 設定された文字列、もしくはnull(データが無い & NULLが設定されている & keyが空)
     */
    @Nullable
    public static String optString(JSONObject json, String key) {
        return optString(json, key, null);
    }

    /**
     * 文字列を取り出す
     *
     * @param json    このJSONに{key}が存在する
     * @param key     取り出す文字列のキー
     * @param default_string 取り出した文字列のデフォルト値
     * @return 設定された文字列、もしくはデフォルト値 (データが無い & NULLが設定されている & keyが空)
     */
    @Nullable
    public static String optString(JSONObject json, String key, @Nullable String default_string) {
        // The has and isNull checks come first, so a missing key or JSON null returns
        // default_string untrimmed. Otherwise the value is turned into text if needed and trimmed:
        // "  abc " gives "abc", and 5 gives "5".
        if (json != null && key != null && json.has(key) && !json.isNull(key)) {
            return json.optString(key, default_string == null ? "" : default_string).trim();
        } else {
            return default_string;
        }
    }

    /**
     * StringのListを取り出す
     *
     * @param json JSON
     * @param key 取り出すListのキー
     * @return JSONに定義された数だけ空でないStringを含むList, 未定義の場合null
     */
    @Nullable
    static public List<String> optStringList(JSONObject json, String key) {
        if ((json == null) || (key == null)) {
            return null;
        }

        if (!json.has(key)) {
            return null;
        }
        // optJSONArray is null when the value is not an array, such as a plain string, so that
        // case also returns null.
        JSONArray jsonArray = json.optJSONArray(key);
        if (jsonArray == null) {
            return null;
        }
        final int size = jsonArray.length();
        final List<String> stringList = new ArrayList<String>();
        // Only String elements are kept, trimmed; blanks and numbers are dropped, so [" a ", "",
        // 3] gives ["a"]. An array with nothing usable gives an empty list, not null.
        for (int index = 0; index < size; index++) {
            Object object = jsonArray.opt(index);
            if (object instanceof String) {
                String string = ((String) object).trim();
                if (!TextUtils.isEmpty(string)) {
                    stringList.add(string.trim());
                }
            }
        }
        return stringList;
    }

    /**
     * 文字列の値を持つMapを取り出す
     *
     * @param json このJSON
     * @return 文字列のMapまたはJSONが無いならnull
     */
    @Nullable
    static public Map<String, String> optStringMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The LinkedHashMap keeps keys in the order the JSON iterator yields them; values that are
        // not strings, including JSON null, numbers and nested objects, are skipped.
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            Object objectKey = iterator.next();
            if (objectKey == null) {
                continue;
            }
            String key = String.valueOf(objectKey);
            Object objectValue = json.opt(key);
            if (!(objectValue instanceof String)) {
                continue;
            }
            String value = String.valueOf(objectValue).trim();
            map.put(key, value);
        }
        return map;
    }


}
