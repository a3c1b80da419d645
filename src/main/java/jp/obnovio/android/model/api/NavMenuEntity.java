/*
 * Describes one navigation menu entry read from JSON and decides whether it applies to the running
 * app by comparing a build-number threshold with the app's version code. Fire TV builds use
 * fire_os_build_number and other builds use build_number, and equals and toString follow the same
 * split.
 */
package jp.obnovio.android.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import jp.obnovio.android.Application;
import jp.obnovio.android.utils.Utils;

public class NavMenuEntity {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("build_number")
    public int    build_number;
    @Expose
    @SerializedName("fire_os_build_number")
    public int    fire_os_build_number;

    /**
     * Names compare null-safely, so two null names match; fire_os_build_number is compared only on
     * Fire TV builds, while build_number is compared on every build.
     */
    public boolean equals(NavMenuEntity other) {
        if (other == null) {
            return false;
        }
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (Utils.isFireTvBuild() && fire_os_build_number != other.fire_os_build_number) {
            return false;
        }
        return build_number == other.build_number;
    }

    public boolean isEnable() {
        // The version code is read on each call and is not cached; a version code of 0 disables
        // the entry. Example: version 120 with threshold 100 gives true, threshold 130 gives
        // false, and threshold 0 gives false.
        int myBuild = Utils.getVersionCode(Application.getContext());
        boolean isFireTv = Utils.isFireTvBuild();
        if (isFireTv) {
            // Fire OS builds are gated by their own build number
            return myBuild != 0 && fire_os_build_number > 0 && fire_os_build_number <= myBuild ;
        } else {
            return myBuild != 0 && build_number > 0 && build_number <= myBuild ;
        }
    }

    @Override
    public String toString() {
        return "NavMenuEntity{" +
                "name='" + name + '\'' +
                ", build_number=" + (Utils.isFireTvBuild() ? fire_os_build_number: build_number) + '\'' +
                ", enable=" + isEnable() +
                '}';
    }
}
