package jp.obnovio.android.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

/**
 * Gson共通化クラス. <br>
 */
public class GsonUtils {
    /**
     * Created lazily on first getInstance and then reused, so one Gson instance serves all
     * callers.
     */
    private static GsonUtils gsonHelper;

    private final Gson gson;

    /**
     * デフォルトコンストラクタ.
     */
    private GsonUtils() {
        gson = new Gson();
    }

    /**
     * GsonUtilsのインスタンス化.
     *
     * @return GsonUtilsインスタンス
     */
    public static GsonUtils getInstance() {
        if (gsonHelper == null) {
            gsonHelper = new GsonUtils();
        }

        return gsonHelper;
    }

    /**
     * JsonElementからのデシリアライズ.
     *
     * @param <T>         型
     * @param jsonElement Json型データ
     * @param cls         デシリアライズ先のクラス情報
     * @return デシリアライズ後のクラスオブジェクト
     */
    public <T> T fromJsonElement(JsonElement jsonElement, Class<T> cls) {
        // Null input and malformed JSON both return null, so callers cannot tell the two apart.
        if (jsonElement == null) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught; other runtime exceptions from Gson reach the
            // caller.
            return gson.fromJson(jsonElement, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * JsonStringからのデシリアライズ.
     *
     * @param json     Json型データ
     * @param classOfT デシリアライズ先のクラス情報
     * @param <T>      型
     * @return デシリアライズ後のクラスオブジェクト
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {

        }

        return null;
    }

    /**
     * Objectに対するシリアライズ処理.
     *
     * @param object Json型にするデータ
     * @return Json型データ
     */
    public String toJson(Object object) {
        // Gson writes a null object as the text "null".
        return gson.toJson(object);
    }
}
