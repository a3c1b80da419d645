/*
 * Top-level init response that Gson splits into one entity per JSON section. maintenance, update
 * and optionalUpdate share UpdateInfoEntity, and ga_setting and firebase_analytics_setting share
 * AnalyticsSettingEntity, so each group parses alike. Object sections stay null when their key is
 * absent.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.DeviceSpecificFeatureSettingEntity;

public class GetMbInitResponseEntity {

    @SerializedName("maintenance")
    @Expose
    public UpdateInfoEntity maintenance;
    @SerializedName("update")
    @Expose
    public UpdateInfoEntity update;
    @SerializedName("optional_update")
    @Expose
    public UpdateInfoEntity optionalUpdate;
    @SerializedName("alert")
    @Expose
    public AlertInfoEntity alert;
    @SerializedName("market_url")
    @Expose
    public String marketUrl;
    @SerializedName("playback_setting")
    @Expose
    public PlaybackSettingEntity playbackSettingEntity;
    @SerializedName("ga_setting")
    @Expose
    public AnalyticsSettingEntity gaSettingEntity;
    @SerializedName("firebase_analytics_setting")
    @Expose
    public AnalyticsSettingEntity faSettingEntity;
    @SerializedName("config_update")
    @Expose
    public ConfigUpdateEntity configUpdate;
    /**
     * Both lists start empty, so an absent key leaves an empty list. An explicit JSON null still
     * replaces it with null.
     */
    @SerializedName("device_specific_messages")
    @Expose
    public List<DropNoticeMessageDetailEntity> dropNoticeMessage = new ArrayList<>();
    @SerializedName("device_specific_feature_settings")
    @Expose
    public List<DeviceSpecificFeatureSettingEntity> deviceSpecificFeatureSettings = new ArrayList<>();
    @SerializedName("debug_video_check")
    @Expose
    public DebugVideoCheckEntity debugVideoCheckEntity;
    @SerializedName("feature_flags")
    @Expose
    public FeatureFlagsEntity featureFlags;
    @SerializedName("npaw_setting")
    @Expose
    public NpawSettingEntity npawSetting;
}
