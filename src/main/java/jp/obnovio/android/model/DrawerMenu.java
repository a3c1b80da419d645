/*
 * Builds drawer menu entries for two services from navigation entities. from() maps the entity's
 * name to a numeric id and picks a logo, and the constructor fills in a localized description and
 * a name from that id. Locale and dark mode are read only once, when an entry is built, so a later
 * settings change needs new instances.
 */
package jp.obnovio.android.model;

import android.content.Context;

import javax.annotation.Nullable;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.api.NavMenuEntity;
import jp.obnovio.android.utils.NavigationUtil;
import jp.obnovio.android.utils.PreferenceUtil;

public class DrawerMenu {

    private int id;
    private int drawableResId;
    private String description;
    private String name;
    /**
     * Selection flag for the drawer. It starts false and is the only field that can change after
     * construction.
     */
    private boolean isChecked= false;

    /**
     * Description and name are derived from the id here, once. Ids other than 1 and 2 get an empty
     * description.
     */
    public DrawerMenu(int id, int drawableRes) {
        this.id = id;
        this.drawableResId = drawableRes;
        this.description = getServiceDescription(this.id);
        this.name = NavigationUtil.convertIdToName(this.id);
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The name printed here is a fixed label chosen by id (1, 2 or anything else), not the
        // name field.
        return "DrawerMenu{" +
                "id=" + id +
                ", name=" + (id == 1 ? "hulu" : (id == 2 ? "store" : "other")) +
                ", drawableResId=" + drawableResId +
                ", description=" + description +
                ", isChecked=" + isChecked +
                '}';
    }

    @Nullable
    public static DrawerMenu from(NavMenuEntity menuEntity) {
        DrawerMenu menu;
        Context context = Application.getAppContext();
        int id;
        try {
            id = NavigationUtil.nameToId(menuEntity.name);
        } catch (IllegalArgumentException e) {
            return null;
        }
        switch (id) {
            case 1:
                menu = new DrawerMenu(1, R.drawable.drawer_hulu);
                break;
            case 2:
                if (LocaleManager.isJapanese(context)) {
                    menu = PreferenceUtil.isDarkMode(context) ?
                            new DrawerMenu(2, R.drawable.img_logo_store_white_ja) :
                            new DrawerMenu(2, R.drawable.img_logo_store_ja);
                } else {
                    menu = PreferenceUtil.isDarkMode(context) ?
                            new DrawerMenu(2, R.drawable.img_logo_store_white_en) :
                            new DrawerMenu(2, R.drawable.img_logo_store_en);
                }
                break;
            default:
                menu = null;
        }
        return menu;
    }

    /**
     * The text is hard-coded per id, with a Japanese and an English variant chosen by the current
     * app locale. Unknown ids give an empty string rather than null.
     */
    private static String getServiceDescription(int serviceId) {
        Context context = Application.getAppContext();
        switch (serviceId) {
            case 1:
                return LocaleManager.isJapanese(context)
                        ? "\u6620\u753b\u30fb\u30c9\u30e9\u30de\u30fb\u30a2\u30cb\u30e1\u30fb\u30d0\u30e9\u30a8\u30c6\u30a3\u3092\u697d\u3057\u3081\u308b\u6708\u984d\u5b9a\u984d\u5236\u306e\u52d5\u753b\u914d\u4fe1\u30b5\u30fc\u30d3\u30b9"
                        : "A monthly subscription service where you can enjoy movies, dramas, anime, and variety";
            case 2:
                return LocaleManager.isJapanese(context)
                        ? "\u6700\u65b0\u6620\u753b\u3084\u6d77\u5916\u30c9\u30e9\u30de\u306e\u6700\u65b0\u30b7\u30fc\u30ba\u30f3\u30fb\u30d7\u30ec\u30df\u30a2\u30e0\u306a\u4f5c\u54c1\u306a\u3069\u3092\u63d0\u4f9b\u3059\u308b\u3001Hulu\u4f1a\u54e1\u5411\u3051\u306e\u52d5\u753b\u30ec\u30f3\u30bf\u30eb/\u8cfc\u5165\u30b5\u30fc\u30d3\u30b9"
                        : "The video Rental/Purchase service for Hulu users that offers the latest movies, TV seasons, and premium content";
            default:
                return "";
        }
    }
}
