/*
 * Playback settings from a JSON response, holding one build-number threshold that stays 0 when
 * absent.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaybackSettingEntity implements Serializable {
    /**
     * 早送りボタン表示対応buildNumber
     */
    @SerializedName("fastforward_enable_build_number")
    @Expose
    public int fastforwardEnableBuildNumber;
}
