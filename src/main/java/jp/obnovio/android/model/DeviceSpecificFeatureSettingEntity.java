/*
 * Gson-mapped rule naming one feature to disable on a target device.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceSpecificFeatureSettingEntity extends BaseModel {
    @Expose
    @SerializedName("device")
    private TargetDeviceEntity device;

    @Expose
    @SerializedName("disable_feature")
    private String disableFeature;

    public @interface Feature {
    }

    /**
     * True only when a device is set, matches the current device, and the feature equals
     * disableFeature. The feature argument must not be null.
     */
    public boolean isFeatureDisabled(String feature) {
        if (device != null && device.matchesDevice()) {
            return feature.equals(disableFeature);
        }

        return false;
    }
}
