/*
 * Holds a list of device model names that Gson reads from JSON, and answers whether a given model
 * string appears in it. The only field is private. isSupported reads it through getModels, which
 * passes it through CollectionUtils.nullToEmpty and is marked Nonnull, so the loop runs without a
 * null check.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nonnull;

import jp.obnovio.android.utils.CollectionUtils;

/**
 * 高機能モードに対応している機種の情報
 */
public final class AdvancedModeSupportedModels {
    @SerializedName("models")
    @Expose
    private List<String> models;

    /**
     * Being private, it keeps outside code from building one, but Gson can still create it
     * reflectively.
     */
    private AdvancedModeSupportedModels() {
    }

    @Nonnull
    private List<String> getModels() {
        return CollectionUtils.nullToEmpty(models);
    }

    /**
     * 指定された機種が対応しているかの判定
     * @param buildModel 判定する機種名
     * @return 対応してる場合 true
     */
    public boolean isSupported(@Nonnull final String buildModel) {
        // Linear scan using exact, case-sensitive equals. For example "SO-01" does not match
        // "so-01", and an empty list always yields false.
        for (String model : getModels()) {
            if (model.equals(buildModel)) {
                return true;
            }
        }
        return false;
    }

    @Nonnull
    @Override
    public String toString() {
        return "AdvancedModeSupportedModels{" +
                "models = " + getModels() +
                '}';
    }
}
