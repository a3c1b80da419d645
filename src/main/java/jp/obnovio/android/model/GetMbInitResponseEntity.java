/*
 * Gson model of an initialization response. Its public fields are all filled by deserialization:
 * configuration and playback settings, an alert, three update-style notices, device-specific
 * message and feature lists, 4K support data and a market URL.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMbInitResponseEntity implements Serializable {
    @Expose
    @SerializedName("config_update")
    public ConfigUpdateEntity configUpdate;
    @Expose
    @SerializedName("npaw_setting")
    public NpawSettingEntity npawSetting;
    @Expose
    @SerializedName("playback_setting")
    public PlaybackSettingEntity playbackSettingEntity;
    @Expose
    @SerializedName("alert")
    public AlertInfoEntity alert;
    /**
     * maintenance, update and optionalUpdate share UpdateInfoEntity, so only the JSON key tells
     * the three notices apart.
     */
    @Expose
    @SerializedName("maintenance")
    public UpdateInfoEntity maintenance;
    @Expose
    @SerializedName("update")
    public UpdateInfoEntity update;
    @Expose
    @SerializedName("optional_update")
    public UpdateInfoEntity optionalUpdate;
    @Expose
    @SerializedName("device_specific_messages")
    public List<DeviceSpecificMessageEntity> deviceSpecificMessages;
    /**
     * A Java field name cannot start with a digit, so the 4k_ JSON key maps to a field with a
     * leading underscore.
     */
    @Expose
    @SerializedName("4k_supported_models")
    public List<String> _4kSupportedModels;
    /**
     * This is a boxed Boolean, so it stays null when the key is absent instead of defaulting to
     * false.
     */
    @Expose
    @SerializedName("4k_supported_all")
    public Boolean is4kSupportedAll;
    @Expose
    @SerializedName("market_url")
    public String marketUrl;
    @Expose
    @SerializedName("device_specific_feature_settings")
    public List<DeviceSpecificFeatureSettingEntity> deviceSpecificFeatureSettings;
}
