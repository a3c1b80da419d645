/*
 * My-list screen: a tabbed pager whose tabs come from createPagerItems, styled by the attribute
 * ids the tab hooks return, and titled by the selected tab. Kids mode changes the favorite tab's
 * fragment and label, drops the purchased tab, and changes the watching label. Safety-mode state
 * is shown on the pager's own progress bar by updateSafetyModeViews, which runs from onStart, on
 * visibility changes and on each safety-mode event; the inherited toolbar progress binding is
 * turned off. Adding a favorite jumps the pager to the first tab.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.eventbus.AddToFavoritesEvent;
import jp.obnovio.android.eventbus.SafetyModeChangedEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitCountDownEvent;
import jp.obnovio.android.eventbus.SafetyModeViewLimitEvent;
import jp.obnovio.android.feature.favorite.HuluFavoriteTopFragment;
import jp.obnovio.android.manager.SafetyModeController;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuluMyListFragment extends ViewPagerBaseFragment {

    @Override
    protected int getTabBackgroundResId() {
        return jp.obnovio.android.R.attr.attr_7f0401a0;
    }

    @Override
    protected int getTabIndicatorColorAttr() {
        return jp.obnovio.android.R.attr.attr_7f0401a1;
    }

    @Override
    protected int getTabTextColorAttr() {
        return jp.obnovio.android.R.attr.attr_7f040413;
    }

    @Override
    protected int getTabSelectedTextColorAttr() {
        return jp.obnovio.android.R.attr.attr_7f040414;
    }

    @Override
    protected List<PagerItemPagerAdapter.PagerItem> createPagerItems() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        final List<PagerItemPagerAdapter.PagerItem> pagerItems = new ArrayList<>();
        // Read once for the favorite and purchased choices; the watching label reads kids mode
        // again.
        final boolean isKidsMode = PreferenceUtil.isKids(context);
        final PagerItemPagerAdapter.PagerItem favorite;
        if (isKidsMode) {
            favorite = new PagerItemPagerAdapter.PagerItem(PagerItemPagerAdapter.PagerItem.Type.Favorite,
                    context.getString(2131821479),
                    FavoriteFragment.newInstance(false)
            );
        } else {
            favorite = new PagerItemPagerAdapter.PagerItem(PagerItemPagerAdapter.PagerItem.Type.Favorite,
                    context.getString(2131821477),
                    HuluFavoriteTopFragment.newInstance()
            );
        }
        favorite.position = pagerItems.size();
        pagerItems.add(favorite);
        if (!isKidsMode) {
            final PagerItemPagerAdapter.PagerItem purchased = new PagerItemPagerAdapter.PagerItem(PagerItemPagerAdapter.PagerItem.Type.Purchased,
                    context.getString(2131821481),
                    new PurchasedFragment()
            );
            purchased.position = pagerItems.size();
            pagerItems.add(purchased);
        }
        final PagerItemPagerAdapter.PagerItem download = new PagerItemPagerAdapter.PagerItem(PagerItemPagerAdapter.PagerItem.Type.Download,
                context.getString(2131821476),
                DownloadParentListFragment.newInstance(false)
        );
        download.position = pagerItems.size();
        pagerItems.add(download);
        final PagerItemPagerAdapter.PagerItem watching = new PagerItemPagerAdapter.PagerItem(PagerItemPagerAdapter.PagerItem.Type.Watching,
                context.getString(PreferenceUtil.isKids(context)
                        ? 2131821480
                        : 2131821478),
                ViewingFragment.newInstance()
        );
        watching.position = pagerItems.size();
        pagerItems.add(watching);

        return pagerItems;
    }

    @Override
    protected void onTabChanged(TabLayout.Tab tab) {
        super.onTabChanged(tab);
        // The tab's label is sent with event 701; a tab without text sends an empty string.
        onButtonEvent(701, tab.getText() != null ? tab.getText().toString() : "", null);
    }

    @Override
    protected void loadPagerContent() {
        // Loading content here only records a screen view.
        HLAnalyticsUtil.trackScreen(getActivity(), getScreenName());
    }

    @Override
    public String getTitle() {
        // The title follows the selected tab: one format resource filled with a tab-specific
        // string. It is null when no item is current or the type is unmatched.
        PagerItemPagerAdapter.PagerItem pagerItem = getCurrentPagerItem();
        if (pagerItem == null) {
            return null;
        }
        switch (pagerItem.type) {
            case Favorite:
                return getString(2131821189, getString(2131821178));
            case Purchased:
                return getString(2131821189, getString(2131821211));
            case Download:
                return getString(2131821189, getString(2131821174));
            case Watching:
                return getString(2131821189, getString(2131821224));
            default:
                // Do nothing.
        }
        return null;
    }

    @Override
    public View getToolbarView() {
        // Null when there is no binding, and then the inherited toolbar binders skip their work.
        if (binding == null) {
            return null;
        }
        return binding.pagerItemToolbar.getRoot();
    }

    @Override
    protected boolean shouldShowSafetyProgress() {
        // Off because this screen drives its own progress bar through updateSafetyModeViews.
        return false;
    }

    @Override
    protected boolean shouldShowInformation() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getString(2131821475);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToFavoritesEvent(AddToFavoritesEvent addAddToFavoritesEvent) {
        // Index 0 is the favorite tab in both modes, as createPagerItems shows.
        binding.viewPager.setCurrentItem(0);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeChangedEvent(SafetyModeChangedEvent event) {
        // Super refreshes the toolbar's safety-mode icon before the pager's bar is updated.
        super.onSafetyModeChangedEvent(event);
        updateSafetyModeViews();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitCountDownEvent(SafetyModeViewLimitCountDownEvent safetyModeViewLimitCountDownEvent) {
        // Does not call super: with shouldShowSafetyProgress false, the inherited handler would
        // only return early.
        updateSafetyModeViews();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSafetyModeViewLimitEvent(SafetyModeViewLimitEvent safetyModeViewLimitEvent) {
        updateSafetyModeViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super has registered for events and bound the toolbar.
        updateSafetyModeViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateSafetyModeViews();
        }
    }

    /**
     * Does nothing when the view binding is gone. Disabled safety mode hides the bar; enabled mode
     * hands it the controller's current state.
     */
    private void updateSafetyModeViews() {
        if (binding != null) {
            if (SafetyModeController.getInstance().isEnabled()) {
                binding.progressBar.setup(SafetyModeController.getInstance().getState());
            } else {
                binding.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
