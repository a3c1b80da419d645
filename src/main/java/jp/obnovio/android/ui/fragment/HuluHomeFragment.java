/*
 * Supplies the home pager with five tabs: home, search, my list, real time and settings. Each tab
 * is backed by a new pager item fragment of the matching TabType, and there are five HomePagerTag
 * entries in the same order. newInstance attaches HomeFragment.createArguments for the deep link
 * and the settings flag.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.adapter.HomePagerAdapter;

public class HuluHomeFragment extends HomeFragment {

    public static HomeFragment newInstance(final Uri deepLinkUri, boolean isOpenSettings) {
        final HomeFragment fragment = new HuluHomeFragment();
        fragment.setArguments(HomeFragment.createArguments(deepLinkUri, isOpenSettings));
        return fragment;
    }

    @Override
    protected List<HomePagerAdapter.PagerItem> getPagerItems() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        return Arrays.asList(
                // 画面トップ
                new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.HOME, context.getString(2131821254),
                        HuluPagerItemFragment.newInstance(PagerItemFragment.TabType.HOME)),
                // 検索
                new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.SEARCH, context.getString(2131821795),
                        HuluPagerItemFragment.newInstance(PagerItemFragment.TabType.SEARCH)),
                // マイリスト
                new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.MY_LIST, context.getString(2131821475),
                        HuluPagerItemFragment.newInstance(PagerItemFragment.TabType.MY_LIST)),
                // リアルタイム番組
                new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.REAL_TIME, context.getString(2131821675),
                        HuluPagerItemFragment.newInstance(PagerItemFragment.TabType.REAL_TIME)),
                // 設定
                new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.SETTINGS, context.getString(2131820571),
                        HuluPagerItemFragment.newInstance(PagerItemFragment.TabType.SETTINGS))
        );
    }

    @Override
    protected List<HomePagerTag> getPagerTags() {
        // Same order as getPagerItems; the tags do not need a context, so this never returns null.
        return Arrays.asList(new HomePagerTag(HomePagerTag.Type.HOME), new HomePagerTag(HomePagerTag.Type.SEARCH), new HomePagerTag(HomePagerTag.Type.MY_LIST), new HomePagerTag(HomePagerTag.Type.REAL_TIME), new HomePagerTag(HomePagerTag.Type.SETTINGS));
    }
}
