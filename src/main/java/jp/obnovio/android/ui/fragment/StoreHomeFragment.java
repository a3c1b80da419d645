/*
 * Home screen for the store. It builds the tab pages and their tags from the config, shows the
 * store tutorial, and holds back watch deeplinks while that tutorial is still due. getPagerItems
 * and getPagerTags build matching lists in the same order: home, search when the store config
 * allows it, my list, real time when a live TV canvas key is set, and settings. Downloads use the
 * TVOD type.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.HomePagerAdapter;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.common.PreferenceUtil;


public class StoreHomeFragment extends HomeFragment {

    public static final String TAG = StoreHomeFragment.class.getSimpleName();

    public static HomeFragment newInstance(Uri deeplinkUri) {
        Bundle args = new Bundle();
        // The deeplink argument is set only for a non-null URI with non-empty text; otherwise the
        // arguments carry no such key.
        if (deeplinkUri != null && !TextUtils.isEmpty(deeplinkUri.toString())) {
            args.putString("deeplink", deeplinkUri.toString());
        }
        StoreHomeFragment fragment = new StoreHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<HomePagerAdapter.PagerItem> getPagerItems() {
        Context context = getContext();
        if (context == null) {
            // Returns null without a context, since the tab titles need string resources.
            return null;
        }

        Config config = DataManager.getInstance().getConfig();

        // Example: with search available and no live TV key, the tabs are home, search, my list
        // and settings, four items matched by four tags in getPagerTags.
        List<HomePagerAdapter.PagerItem> items = new ArrayList<>();
        // home
        items.add(new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.HOME, context.getString(R.string.home), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.HOME)));
        // search
        if (config.store != null && config.store.isSearchAvailable()) {
            items.add(new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.SEARCH, context.getString(R.string.search), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.SEARCH)));
        }
        // my list
        items.add(new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.MY_LIST, context.getString(R.string.my_list), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.MY_LIST)));
        // realtime
        if (config.store != null && !TextUtils.isEmpty(config.store.liveTvCanvasKey)) {
            items.add(new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.REAL_TIME, context.getString(R.string.real_time), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.REAL_TIME)));
        }
        // setting
        items.add(new HomePagerAdapter.PagerItem(PagerItemFragment.TabType.SETTINGS, context.getString(R.string.settings), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.SETTINGS)));

        return items;
    }

    @Override
    protected List<HomePagerTag> getPagerTags() {
        Config config = DataManager.getInstance().getConfig();

        List<HomePagerTag> tags = new ArrayList<>();
        tags.add(new HomePagerTag(HomePagerTag.Type.HOME));
        if (config.store != null && config.store.isSearchAvailable()) {
            tags.add(new HomePagerTag(HomePagerTag.Type.SEARCH));
        }
        tags.add(new HomePagerTag(HomePagerTag.Type.MY_LIST));
        if (config.store != null && !TextUtils.isEmpty(config.store.liveTvCanvasKey)) {
            tags.add(new HomePagerTag(HomePagerTag.Type.REAL_TIME));
        }
        tags.add(new HomePagerTag(HomePagerTag.Type.SETTINGS));

        return tags;
    }

    /**
     * 機能リニューアルチュートリアル表示: the store tutorial, once a profile.
     */
    @Override
    protected void showRenewalTutorial() {
        // The tutorial is shown at most once per profile, and not while one is already attached.
        if (!shouldShowTutorial()) {
            return;
        }
        StoreTutorialDialogFragment.newInstance().showDialog(getChildFragmentManager());
    }

    @Override
    public void execDeeplink(Uri uri) {
        // While the tutorial is still due, a watch deeplink is dropped instead of run; any other
        // URI, or any URI once the tutorial is done, goes to the base class.
        if (shouldShowTutorial() && isWatch(uri)) {
            return;
        } else {
            super.execDeeplink(uri);
        }
    }

    @Override
    protected VODType getDownloadVodType() {
        return VODType.TVOD;
    }

    // チュートリアルを表示すべきかどうか
    private boolean shouldShowTutorial() {
        // A fragment attached under the tag StoreTutorialDialogFragment counts as already showing;
        // the shown flag is read for the selected profile id.
        return getChildFragmentManager().findFragmentByTag("StoreTutorialDialogFragment") == null
                && !PreferenceUtil.isStoreTutorialShown(PreferenceUtil.getProfileSelectId());
    }

    // 動画視聴deeplinkかどうか
    private boolean isWatch(Uri uri) {
        // Matches when the watch path prefix appears anywhere in the URI text, not only at its
        // start.
        return (uri != null && uri.toString().contains(getString(R.string.path_prefix_watch)));
    }
}
