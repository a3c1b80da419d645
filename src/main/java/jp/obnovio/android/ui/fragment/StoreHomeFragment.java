package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.HomePagerAdapter;
import jp.obnovio.android.eventbus.TutorialCloseEvent;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.VODType;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Store version of home. Tabs are home, search (when the store config allows it), my list, real
 * time (when a live TV canvas key is set) and settings. Downloads use TVOD.
 */
public class StoreHomeFragment extends HomeFragment {

    public static final String TAG = StoreHomeFragment.class.getSimpleName();

    public static HomeFragment newInstance(Uri deeplinkUri) {
        Bundle args = new Bundle();
        if (deeplinkUri != null && !TextUtils.isEmpty(deeplinkUri.toString())) {
            // A null or empty deeplink leaves the argument out entirely.
            args.putString("deeplink", deeplinkUri.toString());
        }
        StoreHomeFragment fragment = new StoreHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<HomePagerAdapter.PagerItem> makeAdapterItems() {
        Context context = getContext();
        if (context == null) {
            // Returns null while the fragment has no context.
            return null;
        }

        Config config = DataManager.getInstance().getConfig();

        // Items and tags must be added under the same conditions and in the same order, so each
        // tab icon lines up with its page.
        List<HomePagerAdapter.PagerItem> items = new ArrayList<>();
        // home
        items.add(new HomePagerAdapter.PagerItem(context.getString(R.string.home), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.HOME)));
        // search
        if (config.store != null && config.store.isSearchAvailable()) {
            items.add(new HomePagerAdapter.PagerItem(context.getString(R.string.search), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.SEARCH)));
        }
        // my list
        items.add(new HomePagerAdapter.PagerItem(context.getString(R.string.my_list), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.MY_LIST)));
        // realtime
        if (config.store != null && !TextUtils.isEmpty(config.store.liveTvCanvasKey)) {
            items.add(new HomePagerAdapter.PagerItem(context.getString(R.string.real_time), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.REAL_TIME)));
        }
        // setting
        items.add(new HomePagerAdapter.PagerItem(context.getString(R.string.settings), StorePagerItemFragment.newInstance(PagerItemFragment.TabType.SETTINGS)));

        return items;
    }

    @Override
    protected List<HomePagerTag> makeAdapterTags() {
        Config config = DataManager.getInstance().getConfig();

        List<HomePagerTag> tags = new ArrayList<>();
        tags.add(new HomePagerTag(R.drawable.ic_home_selector, true));
        if (config.store != null && config.store.isSearchAvailable()) {
            tags.add(new HomePagerTag(R.drawable.ic_search_selector, true));
        }
        tags.add(new HomePagerTag(R.drawable.ic_mylist_selector, true));
        if (config.store != null && !TextUtils.isEmpty(config.store.liveTvCanvasKey)) {
            tags.add(new HomePagerTag(R.drawable.ic_realtime_selector, true));
        }
        tags.add(new HomePagerTag(R.drawable.ic_setting_selector, true));

        return tags;
    }

    /**
     * 機能リニューアルチュートリアル表示
     */
    @Override
    protected void showRenewalTutorial() {
        if (binding == null) {
            return;
        }
        if (!shouldShowTutorial()) {
            return;
        }

        binding.storeTutorial.tutorialLayout.setVisibility(View.VISIBLE);

        binding.storeTutorial.notShowAgainText.setOnClickListener((v) -> {
            binding.storeTutorial.notShowAgainCheck.setChecked(!binding.storeTutorial.notShowAgainCheck.isChecked());
        });

        // Closing marks the tutorial as shown, and the checked box also sets "not again". Either
        // one makes shouldShowTutorial false from then on.
        binding.storeTutorial.tutorialCloseButton.setOnClickListener((v) -> {
            if (binding == null) {
                return;
            }
            PreferenceUtil.setKeyIsRenewalStoreTutorialShow(getContext(), true);
            if (binding.storeTutorial.notShowAgainCheck.isChecked()) {
                PreferenceUtil.setKeyIsRenewalStoreTutorialNotAgain(getContext());
            }
            binding.storeTutorial.tutorialLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new TutorialCloseEvent(4));
        });
    }

    @Override
    public void execDeeplink(Uri uri) {
        // While the tutorial is still pending, watch deeplinks are dropped and all other deeplinks
        // go through.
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
        return !PreferenceUtil.isRenewalStoreTutorialShow(getContext())
                && !PreferenceUtil.isRenewalStoreTutorialNotAgain(getContext());
    }

    // 動画視聴deeplinkかどうか
    private boolean isWatch(Uri uri) {
        // Matches when the watch path prefix appears anywhere in the URI string.
        return (uri != null && uri.toString().contains(getString(R.string.path_prefix_watch)));
    }
}
