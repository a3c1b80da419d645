package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@code NavMenuItemSettingEntity} represents the setting of a navigation menu item.
 *
 * <pre>
 * Structure:
 * [each item]
 * {
 *   "name" : String,
 *   "empty_image_ja" : String,
 *   "empty_image_en" : String,
 *   "build_number" : int
 * }
 * </pre>
 */
public class NavMenuItemSettingEntity {
    /**
     * Gson fills these from JSON. A missing build_number stays 0, so isVersionSupported is true
     * for every non-negative build.
     */
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("empty_image_ja") private String emptyImageUrlJa;
    @Expose @SerializedName("empty_image_en") private String emptyImageUrlEn;
    @Expose @SerializedName("build_number") private int buildNumber;

    /**
     * Returns the URL of the empty image of this navigation menu item.
     *
     * @param isJapanese If true, the URL for Japanese will be returned; otherwise, the URL for
     *                   English will be returned.
     * @return The URL of the empty image.
     */
    public String getEmptyImageUrl(boolean isJapanese) {
        // Either field may be null when its key is absent in the JSON, so callers must handle a
        // null URL.
        return isJapanese ? emptyImageUrlJa : emptyImageUrlEn;
    }

    /**
     * Returns the type of the navigation menu item. It is null if the name which this
     * {@code NavMenuItemSettingEntity} has can not be parsed into a known type.
     *
     * @return The type of the navigation menu item or null.
     * @see NavMenuType
     */
    public NavMenuType getNavMenuType() {
        return NavMenuType.toNavMenuType(name);
    }

    /**
     * Returns true if the specified buildNumber is equal or greater than this setting's
     * buildNumber.
     *
     * @param buildNumber The value to check.
     * @return True if the specified number is equal or greater than supported build number;
     *         otherwise, we return false.
     */
    public boolean isVersionSupported(int buildNumber) {
        // The minimum is inclusive. With a setting of 120, builds 120 and 121 pass and 119 does
        // not.
        return buildNumber >= this.buildNumber;
    }
}
