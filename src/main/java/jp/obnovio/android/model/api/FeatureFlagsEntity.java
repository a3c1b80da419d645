package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureFlagsEntity {
    /**
     * Null when feature_flags has no newrelic key.
     */
    @SerializedName("newrelic")
    @Expose
    public NewRelicEntity newrelic;
}
