package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 *  {@code NavMenuSetting} represents the setting for all the navigation menu items.
 */
public class NavMenuSetting extends BaseModel {
    private final List<NavMenuItemSettingEntity> navMenuItemSettings;

    /**
     * The list is stored as given, not copied. It must be non-null, because getItemsForBuildNumber
     * iterates it directly.
     */
    public NavMenuSetting(List<NavMenuItemSettingEntity> navMenuItemSettings) {
        this.navMenuItemSettings = navMenuItemSettings;
    }

    /**
     * Returns navigation menu items which are supported by the specified app build number.
     *
     * @param buildNumber The app build number.
     * @return Filtered navigation menu items that are supported by the specified app number.
     */
    public List<NavMenuItemSettingEntity> getItemsForBuildNumber(int buildNumber) {
        // Returns a new list in the original order and leaves the stored list unchanged.
        List<NavMenuItemSettingEntity> items = new ArrayList<>();
        for (NavMenuItemSettingEntity itemSetting : navMenuItemSettings) {
            if (itemSetting.isVersionSupported(buildNumber)) {
                items.add(itemSetting);
            }
        }

        return items;
    }

    /**
     * Returns the stored list itself, unfiltered by build number.
     */
    public List<NavMenuItemSettingEntity> getNavMenuItemSettings() {
        return navMenuItemSettings;
    }
}
