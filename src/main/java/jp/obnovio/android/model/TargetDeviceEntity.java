/*
 * Describes which devices an item targets, read by Gson from category, model, manufacturer and OS
 * version keys. matchesDevice applies each non-empty list as a case-insensitive filter against the
 * running device, then checks the OS version. A null or empty list places no limit.
 */
package jp.obnovio.android.model;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.obnovio.android.common.HuluUtils;

public class TargetDeviceEntity extends BaseModel {

    @Expose
    @SerializedName("device_higher_category")
    private List<String> deviceHigherCategory;

    @Expose
    @SerializedName("device_lower_category")
    private List<String> deviceLowerCategory;

    @Expose
    @SerializedName("os_version_list")
    private List<String> targetOsVersions;

    @Expose
    @SerializedName("os_version_less_than")
    private String targetOsVersionLessThan;

    @Expose
    @SerializedName("manufacture")
    private List<String> manufacture;

    @Expose
    @SerializedName("model")
    public List<String> model;

    /**
     * Lowercases both sides with the default locale; string and every element must be non-null.
     */
    private boolean containsIgnoreCase(List<String> list, String string) {
        for (String s : list) {
            if (s.toLowerCase().equals(string.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With neither a version list nor a less-than bound, any OS passes. Otherwise the device
     * passes when its release matches a listed version per Version.matches, or is below the bound.
     * With list [9] and bound 8, releases 7 and 9 pass and 10 fails.
     */
    private boolean matchesOsVersion() {
        if ((targetOsVersions == null || targetOsVersions.isEmpty()) && TextUtils.isEmpty(targetOsVersionLessThan)) {
            return true;
        }
        final Version version = Version.parse(Build.VERSION.RELEASE);
        boolean matches = false;
        if (targetOsVersions != null && !targetOsVersions.isEmpty()) {
            for (String target : targetOsVersions) {
                if (version.matches(target)) {
                    matches = true;
                }
            }
        }
        boolean lessThan = false;
        if (!TextUtils.isEmpty(targetOsVersionLessThan)) {
            if (version.compareTo(Version.parse(targetOsVersionLessThan)) < 0) {
                lessThan = true;
            }
        }
        return matches || lessThan;
    }

    /**
     * Checks run in order: higher category against the set-top device name, lower category against
     * the second device-name helper, then Build.MODEL and Build.MANUFACTURER. The first list that
     * fails returns false before the OS check.
     */
    public boolean matchesDevice() {

        if (deviceHigherCategory != null && !deviceHigherCategory.isEmpty() && !containsIgnoreCase(deviceHigherCategory, HuluUtils.getSetTopDeviceName())) {
            return false;
        }
        if (deviceLowerCategory != null && !deviceLowerCategory.isEmpty() && !containsIgnoreCase(deviceLowerCategory, HuluUtils.getFireTvDeviceName())) {
            return false;
        }
        if (model != null && !model.isEmpty() && !containsIgnoreCase(model, Build.MODEL)) {
            return false;
        }
        if (manufacture != null && !manufacture.isEmpty() && !containsIgnoreCase(manufacture, Build.MANUFACTURER)) {
            return false;
        }
        return matchesOsVersion();
    }


}
