/*
 * Store top screen whose tabs come from the store section of the app config: an optional recommend
 * canvas tab, then one tab per link in a menu link set fetched from the API. Each link's URL is
 * mapped to a screen by host and path. Feature links open a FeatureDetailFragment for a fetched
 * palette, display links open a CanvasFragment, and anything else gets a blank Fragment. The link
 * set and palette requests are waited on inside createPagerItems. On start and whenever the page
 * becomes visible, network state decides whether the pager or the offline layout is shown.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PagerItemPagerAdapter;
import jp.obnovio.android.adapter.PagerItemPagerAdapter.PagerItem;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class StoreTopFragment extends ViewPagerBaseFragment {

    public static final String TAG = StoreTopFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbarLayout();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connectivity is checked again on every start, so coming back to the screen updates the
        // online or offline layout.
        loadPagerContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is attached; loading is skipped then,
        // and onStart covers it later.
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            loadPagerContent();
        }
    }

    @Override
    protected void loadPagerContent() {
        if (binding == null) {
            return;
        }
        if (Utils.isNetworkConnected(getContext())) {
            binding.pageContainer.setVisibility(View.VISIBLE);
            setupOfflineLayout(true, binding.offlineLayout.getRoot());
        } else {
            // Offline, the pager is set to GONE so it takes no space, and the offline layout is
            // given false.
            binding.pageContainer.setVisibility(View.GONE);
            setupOfflineLayout(false, binding.offlineLayout.getRoot());
        }
    }

    @Override
    public View getToolbarView() {
        if (binding == null) {
            return null;
        }
        return binding.topToolbar.getRoot();
    }

    /**
     * Shows the top toolbar and hides the pager item toolbar, matching the view that
     * getToolbarView returns.
     */
    private void setupToolbarLayout() {
        binding.topToolbar.getRoot().setVisibility(View.VISIBLE);
        binding.pagerItemToolbar.getRoot().setVisibility(View.GONE);
        setLogoLayout(2);
        setDrawer(true);
    }

    @Override
    protected List<PagerItemPagerAdapter.PagerItem> createPagerItems() {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        List<PagerItem> pagerItems = new ArrayList<>();
        Config.Store store = DataManager.getInstance().getConfig().store;
        if (store != null) {
            // The recommend tab comes first, and only when a recommend canvas key is configured.
            if (!TextUtils.isEmpty(store.recommendCanvasKey)) {
                PagerItem recommendItem =
                        new PagerItem(
                                PagerItem.Type.Recommend,
                                context.getString(R.string.store_top_recommend),
                                CanvasFragment.newInstance("", store.recommendCanvasKey, false));
                // Position is the size before adding. Recommend gets 0 and link tabs follow from
                // 1, or from 0 when there is no recommend tab.
                recommendItem.position = pagerItems.size();
                pagerItems.add(recommendItem);
            }

            // Waits for the link set request. A failed request yields an empty list, leaving at
            // most the recommend tab.
            List<Link> menuLinkSets = fetchMenuLinkSets(store.menuLinkSetKey);
            for (Link menuLinkSet : menuLinkSets) {
                // Each link becomes a tab titled by the link. Its screen is resolved from the URL,
                // which may itself wait on a palette request.
                PagerItem linkSetItem =
                        new PagerItem(
                                PagerItem.Type.LinkSet,
                                menuLinkSet.getTitle(),
                                getFragmentByLinkSetUrl(menuLinkSet.url));
                linkSetItem.position = pagerItems.size();
                pagerItems.add(linkSetItem);
            }
        }
        return pagerItems;
    }

    private List<Link> fetchMenuLinkSets(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }

        // Errors are logged and replaced by a fresh empty response, so a failed request returns a
        // response instead of throwing. blockingGet waits on the calling thread.
        Api.LinkSetResponse response =
                Api.fetchLinkSet(key, 40, 1, false)
                        .doOnError(e -> Log.e(TAG, "requestLinkSet-onError e:" + e))
                        .onErrorReturn(e -> createLinkSetErrorResponse())
                        .blockingGet();

        if (response != null && response.links != null) {
            return response.links;
        }
        return new ArrayList<>();
    }

    private Api.LinkSetResponse createLinkSetErrorResponse() {
        return new Api.LinkSetResponse();
    }

    /**
     * An empty URL still gets a blank Fragment, so every link keeps its tab.
     */
    private Fragment getFragmentByLinkSetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Fragment();
        }

        Uri uri = Uri.parse(url);
        // The Single is read with blockingGet, so this body runs on the calling thread, and every
        // branch emits exactly one success.
        return Single.create(new SingleOnSubscribe<Fragment>() {
            @Override
            public void subscribe(SingleEmitter<Fragment> emitter) {

                String host = uri.getHost();
                String lastPathSegment = uri.getLastPathSegment();

                // A URL with no host, such as a relative path, maps to a blank Fragment.
                if (host == null) {
                    emitter.onSuccess(new Fragment());
                    return;
                }

                if (host.equals(getString(R.string.host_features))) {
                    // A bare features URL with no last segment uses the features palette key from
                    // the config; otherwise the last segment is the palette key.
                    if (TextUtils.isEmpty(lastPathSegment)) {
                        Config config = DataManager.getInstance().getConfig();
                        String key = config.getPaletteFeatures(Application.getAppContext());
                        Palette palette = fetchPalette(key);
                        Fragment fragment = FeatureDetailFragment.newInstance(palette);
                        emitter.onSuccess(fragment);
                    } else {
                        Palette palette = fetchPalette(lastPathSegment);
                        Fragment fragment = FeatureDetailFragment.newInstance(palette);
                        emitter.onSuccess(fragment);
                    }
                    return;
                }

                if (host.equals(getString(R.string.host_display))) {
                    Fragment fragment = CanvasFragment.newInstance("", lastPathSegment, false);
                    emitter.onSuccess(fragment);
                    return;
                }

                // Web URLs are matched on path content. A features prefix anywhere in the path
                // opens the palette named by the last segment, and a display prefix opens a
                // canvas.
                if (host.equals(getString(R.string.host_http))) {
                    if (uri.getPath() == null) {
                        emitter.onSuccess(new Fragment());
                        return;
                    }

                    String path = uri.getPath();
                    if (path.contains(getString(R.string.path_prefix_features))) {
                        Palette palette = fetchPalette(lastPathSegment);
                        Fragment fragment = FeatureDetailFragment.newInstance(palette);
                        emitter.onSuccess(fragment);
                        return;
                    }

                    if (path.contains(getString(R.string.path_prefix_display))) {
                        if (!TextUtils.isEmpty(lastPathSegment)) {
                            // Spaces are removed before the segment is used as a canvas key. A
                            // display path with an empty last segment falls through to a blank
                            // Fragment.
                            lastPathSegment = lastPathSegment.replaceAll(" ", "");
                            Fragment fragment = CanvasFragment.newInstance("", lastPathSegment, false);
                            emitter.onSuccess(fragment);
                            return;
                        }
                    }

                    emitter.onSuccess(new Fragment());
                    return;
                }

                emitter.onSuccess(new Fragment());
            }
        }).blockingGet();
    }

    private Palette fetchPalette(String key) {
        // The palette key is sent with a key: prefix, so abc goes out as key:abc. blockingFirst
        // waits for the first palette emitted.
        String key1 = "key:" + key;
        return Api.requestPallet(key1, Utils.getCurrentUserStatus(), "decorator", false).blockingFirst();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    protected boolean isShowInfoButton() {
        return true;
    }

    @Override
    protected boolean isScrollableTabs() {
        return true;
    }

    protected void sendFAAtShow() {
    }
}
