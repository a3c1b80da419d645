/*
 * Wraps one BannerAdvertising with its list position for data binding, and derives display flags
 * from the banner's fields. isVisible and hideBanner delegate to the banner, so they act on
 * whatever state BannerAdvertising keeps.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;

import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.utils.Utils;

public class BannerPaletteViewItem {

    private final int position;
    private final BannerAdvertising banner;

    public BannerPaletteViewItem(int position, BannerAdvertising banner) {
        this.position = position;
        this.banner = banner;
    }

    public BannerAdvertising getBanner() {
        return banner;
    }

    public int getPosition() {
        return position;
    }

    public int resolveThemeColor(Context context) {
        return Utils.getThemeAttrData(context.getTheme(), jp.obnovio.android.R.attr.attr_7f0405cb);
    }

    /**
     * The constructor does not check banner, so it must be non-null here and in every other method
     * that reads it.
     */
    public String getName() {
        return banner.name;
    }

    /**
     * Maps the serviceLogo string to a code. The two recognised strings give 2 and 3, and anything
     * else, null included, gives 1.
     */
    public int getServiceType() {
        String serviceLogo = banner.serviceLogo;
        if ("hulu".equals(serviceLogo)) {
            return 2;
        } else if ("store".equals(serviceLogo)) {
            return 3;
        } else {
            return 1;
        }
    }

    public boolean isVisible(Context context) {
        return banner.isVisible(context);
    }

    /**
     * True only for the two recognised logo strings, because 1 is the fallback code.
     */
    public boolean hasServiceLogo() {
        return (getServiceType() != 1);
    }

    /**
     * An empty or null name both count as having no name.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(getName());
    }

    public void hideBanner() {
        banner.registerHiddenBanner();
    }
}
