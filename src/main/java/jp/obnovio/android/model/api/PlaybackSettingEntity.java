/*
 * Parses two build-number thresholds from JSON and reports whether background playback and
 * fast-forward are enabled for the running app version; both checks share one comparison helper.
 */
package jp.obnovio.android.model.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.Application;
import jp.obnovio.android.utils.Utils;

public class PlaybackSettingEntity {

    private static final String TAG = "PlaybackSettingEntity";

    @Expose
    @SerializedName("background_enable_build_number")
    private int background_enable_build_number;

    @Expose
    @SerializedName("fastforward_enable_build_number")
    private int fastforward_enable_build_number;

    /**
     * 自身のバージョン番号が、引数のバージョン番号以上である場合はtrue（どちらかが0の場合はfalse）
     */
    private boolean isEqualOrMore(int versionCode) {
        // Read on every call, so the result follows the installed version rather than a cached
        // value.
        int myVersionCode = Utils.getVersionCode(Application.getContext());
        if (myVersionCode == 0) {
            return false;
        }
        if (versionCode == 0) {
            return false;
        }
        // Example: app version 120 with threshold 120 gives true and threshold 121 gives false; a
        // missing key leaves the threshold at 0, which disables the feature.
        return myVersionCode >= versionCode;
    }

    public boolean isBackgroundEnabled() {
        return isEqualOrMore(this.background_enable_build_number);
    }

    public boolean isFastForwardEnabled() {
        return isEqualOrMore(this.fastforward_enable_build_number);
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the raw thresholds rather than the enabled results, so it does not read the app
        // version.
        return "PlaybackSettingEntity{" + "background_enable_build_number="
                + background_enable_build_number + ", fastforward_enable_build_number="
                + fastforward_enable_build_number + '}';
    }
}
