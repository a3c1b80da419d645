/*
 * An immutable record of a tab's title resource, its type and its prebuilt page fragment.
 * DetailHeaderPagerAdapter reads all three by position.
 */
package jp.obnovio.android.feature.detail.header;

import androidx.fragment.app.Fragment;

public class DetailHeaderPage {
    private final int titleResId;
    private final DetailHeaderTabType tabType;
    private final Fragment fragment;

    public DetailHeaderPage(int titleResId, DetailHeaderTabType tabType, Fragment fragment) {
        this.titleResId = titleResId;
        this.tabType = tabType;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public DetailHeaderTabType getTabType() {
        return tabType;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
