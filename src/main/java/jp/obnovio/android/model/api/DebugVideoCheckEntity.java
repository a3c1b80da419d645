/*
 * Reads build_number from JSON and compares it with the installed app's version code.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.SerializedName;

import jp.obnovio.android.Application;
import jp.obnovio.android.utils.Utils;

/**
 * アプリのビルド番号が build_number 以上の場合に有効.
 */
public class DebugVideoCheckEntity {
    @SerializedName("build_number")
    public int build_number;

    /**
     * Returns false when the version code reads as 0 or build_number is 0 or less. For example,
     * build_number 120 is on for builds 120, 121 and so on.
     */
    public boolean isEnable() {
        int currentBuildNumber = Utils.getVersionCode(Application.getInstance());
        return currentBuildNumber != 0 && build_number > 0 && build_number <= currentBuildNumber;
    }
}
