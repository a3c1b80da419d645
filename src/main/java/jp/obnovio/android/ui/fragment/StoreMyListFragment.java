/*
 * Builds the tab list for the store's my list pager: purchased titles, then a download tab when
 * Constants.CAN_USE_DOWNLOAD is on, then favorites and viewing history. The base
 * ViewPagerBaseFragment gets the tabs from createPagerItems and the toolbar from getToolbarView.
 * The toolbar exists only while the view binding is set. When PreferenceUtil reports kids mode,
 * the favorites and history labels switch to kids wording.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.adapter.PagerItemPagerAdapter.PagerItem;
import jp.obnovio.android.utils.PreferenceUtil;

public class StoreMyListFragment extends ViewPagerBaseFragment {

    public static final String TAG = StoreMyListFragment.class.getSimpleName();

    @Override
    public String getTitleText() {
        return getString(R.string.my_list);
    }

    @Override
    protected boolean isScrollableTabs() {
        return true;
    }

    @Override
    public View getToolbarView() {
        // The binding is null before the view exists and after it is torn down, so this can return
        // a null toolbar.
        if (binding == null) {
            return null;
        }
        return binding.pagerItemToolbar.getRoot();
    }

    @Override
    protected List<PagerItemPagerAdapter.PagerItem> createPagerItems() {
        Context context = getContext();
        // Without a context no labels can be read, so no tabs are built while the fragment is
        // detached.
        if (context == null) {
            return null;
        }

        List<PagerItem> pagerItems = new ArrayList<>();

        PagerItem purchasedItem =
                new PagerItem(PagerItem.Type.Purchased,
                        context.getString(R.string.my_list_purchased), new PurchasedFragment());
        // Each position is the list size just before the add, so positions stay gap-free. With
        // downloads off the tabs get 0, 1, 2; with downloads on they get 0, 1, 2, 3.
        purchasedItem.position = pagerItems.size();
        pagerItems.add(purchasedItem);

        if (Constants.CAN_USE_DOWNLOAD) {
            PagerItem downloadItem =
                    new PagerItem(PagerItem.Type.Download,
                            context.getString(R.string.my_list_download), StoreDownloadParentListFragment.newInstance(false));
            downloadItem.position = pagerItems.size();
            pagerItems.add(downloadItem);
        }

        // Kids mode is checked once per label, so favorites and history always agree on kids or
        // regular wording within one build.
        PagerItem favoriteItem =
                new PagerItem(PagerItem.Type.Favorite,
                        context.getString(PreferenceUtil.isKids(context) ? R.string.my_list_kids_favorite : R.string.my_list_favorite),
                        FavoriteFragment.newInstance(false));
        favoriteItem.position = pagerItems.size();
        pagerItems.add(favoriteItem);

        PagerItem watchingItem =
                new PagerItem(PagerItem.Type.Watching,
                        context.getString(PreferenceUtil.isKids(context) ? R.string.my_list_kids_history : R.string.my_list_history),
                        ViewingFragment.newInstance());
        watchingItem.position = pagerItems.size();
        pagerItems.add(watchingItem);

        return pagerItems;
    }

    /**
     * The store's my list sends no screen event when it shows.
     */
    @Override
    protected void loadPagerContent() {
    }
}
