/*
 * Decides whether 4k mode may be used, from the 4k config block. The constructor reads a minimum
 * build number and a list of device models, and isEnabled returns true only when the app's version
 * code reaches that build and the exact device model is in the list.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;

/**
 * 4kモードの設定を表すクラス
 */
public class Config4kMode extends BaseModel {

    private static final String TAG = "Config4kMode";

    @Expose
    @SerializedName("build_number")
    private final int minVersion;

    @Expose
    @SerializedName("supported_models")
    private final List<String> supportedModels;

    public Config4kMode(final JsonObject json) {
        // A missing or zero build_number turns 4k off for every version.
        minVersion = getInt(json, "build_number");
        supportedModels = parseModelList(getAsJsonArray(json, "supported_models"));
    }
    /**
     * アプリのバージョンと端末のモデルが4kモードに対応しているか
     * @return 利用可能ならtrue
     */
    public boolean isEnabled(final Context context) {
        // The version is checked first, so an unsupported version is logged without checking the
        // model.
        if (!isVersionSupported(context)) {
            Log.error(TAG, "isEnable:4Kモードが使用不可なバージョン(" + HuluUtils.getVersionCode(context) + ")");
            return false;
        }
        if (!isCurrentModelSupported()) {
            Log.error(TAG, "isEnable:4Kモードサポート対象外のモデル(" + Build.MODEL + ")");
            return false;
        }

        Log.error(TAG, "isEnable:4Kモード利用可能");
        return true;
    }
    private boolean isVersionSupported(final Context context) {
        if (0 == minVersion) {
            return false;
        }
        // Inclusive: with build_number 120, version 120 passes and 119 fails.
        return HuluUtils.getVersionCode(context) >= minVersion;
    }
    private boolean isCurrentModelSupported() {
        if (null == supportedModels) {
            return false;
        }
        for (String supportedModel : supportedModels) {
            // The match is exact and case-sensitive against Build.MODEL.
            if (supportedModel.equals(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Keeps only string primitives, and a missing array gives an empty list. ["A", 1, {}] becomes
     * ["A"].
     */
    private List parseModelList(final JsonArray array) {
        if (null == array) {
            return Collections.EMPTY_LIST;
        }
        List list = new ArrayList();
        for (final JsonElement element : array) {
            if (!element.isJsonPrimitive()) {
                continue;
            }
            if (element.getAsJsonPrimitive().isString()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }
}
