/*
 * Shows a paged list of information links in a RecyclerView and opens the chosen link with
 * analytics events. Pages of 40 are fetched through Api.getLinkSet when the scroll listener finds
 * the list cannot scroll further down, and responses are appended to a GenreItemAdapter kept
 * across view recreation. pageNum, totalCount and isLoading form the shared paging state:
 * requestLinkSet advances it, the response and error handlers settle it, and onRefresh resets it.
 * Requests are held in a CompositeDisposable that exists only between onStart and onStop, and
 * onStop clears it. Many view-touching methods return early when binding is null, because the view
 * can be destroyed while the fragment lives on.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.GenreItemAdapter;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentTopListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.view.CustomGridLayoutManager;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends PagerItemChildFragment
        implements SwipeRefreshLayout.OnRefreshListener, MyListAdapter.OnItemSelectedListener {
    private static final String logTag = "InformationFragment";

    /**
     * Set in onCreateView and nulled in onDestroyView, so any code that can run after the view is
     * gone checks it first.
     */
    protected FragmentTopListBinding binding;

    /**
     * Created once and reused when the view is recreated, so items loaded earlier survive a view
     * rebuild.
     */
    private GenreItemAdapter adapter;
    private String title;
    /**
     * Number of pages requested so far; requestLinkSet increments it before the call and
     * handleLoadError rolls it back.
     */
    private int pageNum = 0;
    /**
     * -1 means no response has been seen since the last reset; the first response stores its total
     * here and later ones leave it unchanged.
     */
    private double totalCount = -1;
    /**
     * Exists only between onStart and onStop, so requests made outside that window are not added
     * to it.
     */
    private CompositeDisposable disposables10;
    /**
     * Guards against overlapping requests; cleared on response, on error and in onStop, where the
     * pending request is disposed.
     */
    private boolean isLoading = false;

    @Override public boolean canReselect() {
        return false;
    }

    @Override public String getScreenName() {
        return getString(R.string.fa_page_information);
    }

    @Nullable @Override public View getToolbarView() {
        if (binding == null) {
            return null;
        }
        return binding.pagerItem.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) return;

        // Repeats the padding from onViewCreated so the last rows stay above the bottom
        // controllers when their height changes.
        int bottomPadding = getBottomControllersHeight();
        binding.recyclerView.setPadding(
                0,
                0,
                0,
                bottomPadding
        );
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Log.trace(logTag);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_list, container, false);
        title = getString(R.string.information);

        return binding.getRoot();
    }

    @Override public void onDestroyView() {
        Log.trace(logTag);
        super.onDestroyView();
        // Detaching the adapter lets the RecyclerView release it, since the adapter field outlives
        // the view.
        if (binding != null) {
            binding.recyclerView.setAdapter(null);
            binding = null;
        }
    }

    @Override public void onStart() {
        super.onStart();
        disposables10 = new CompositeDisposable();
        HLAnalyticsUtil.trackScreenPlainNoFlag(getActivity());
        FAScreenManager.trackScreen(getActivity(), getString(R.string.fa_page_information));
    }

    @Override public void onStop() {
        super.onStop();
        if (disposables10 != null) {
            disposables10.clear();
            disposables10 = null;
            isLoading = false;
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.trace(logTag);
        super.onViewCreated(view, savedInstanceState);

        // The bottom layout is never used by this screen, so it stays hidden.
        binding.bottomLayout.setVisibility(View.GONE);

        binding.recyclerView.setHasFixedSize(true);
        if (adapter == null) {
            adapter = new GenreItemAdapter(getContext());
            adapter.setItemSelectedListener(this);
            adapter.setTrackingParams(new EventTrackingParams());
        }
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getContext(), 1);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A direction of 1 checks downward, so this fires once the list's end is reached.
                if (!recyclerView.canScrollVertically(1)) {
                    if (binding == null) return;
                    // Posting defers the work until after the current scroll callback, so adapter
                    // updates don't run inside it.
                    binding.recyclerView.post(this::loadMoreOrRefresh);
                }
            }

            private void loadMoreOrRefresh() {
                // hasMorePages is true once pageNum equals the computed page count, so at the last
                // page only the loading indicator is hidden and no request is made.
                if (hasMorePages()) {
                    hideLoading();
                } else {
                    loadNextPage();
                }
            }
        });
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.emptyListLayout.headerText.setText(
                getString(R.string.empty_list_information_description));

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.contentFrame.setVisibility(View.GONE);
        // The footer goes in before any data arrives; refreshList then puts the adapter into its
        // loading state.
        adapter.addFooter();
        refreshList();

        // ボトムコントローラー分のpadding
        int bottomPadding = getBottomControllersHeight();
        binding.recyclerView.setPadding(
                0,
                0,
                0,
                bottomPadding
        );
    }

    private void loadNextPage() {
        requestLinkSet();
    }

    private void refreshAdapter() {
        if (adapter == null || binding == null) {
            return;
        }
        adapter.clearItems();
        // Setting the adapter to null and back makes the RecyclerView drop its existing views and
        // lay out again from the cleared adapter.
        binding.recyclerView.setAdapter(null);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override public String getTitleText() {
        return title;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            HLAnalyticsUtil.trackScreenPlainNoFlag(getActivity());
        }
    }

    protected void hideLoading() {
        Log.trace(logTag);

        if (binding == null) {
            return;
        }
        if (adapter != null) {
            adapter.finishLoading();
        }

        // Only stops the swipe spinner when it is showing, so a refresh started by the user is
        // ended here.
        if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void requestLinkSet() {
        Log.message(
                logTag,
                "[INFO] load pageNum:" + (pageNum + 1)
        );

        // Returning before the increment means a skipped call leaves pageNum unchanged, although
        // the log line above has already printed the next page number.
        if (getContext() == null || isLoading) {
            return;
        }
        isLoading = true;
        String linkSetKey = DataManager.peekInstance()
                .getConfig()
                .getInformationLinkSetKey();
        // Page size 40 must match the 40.0 in hasMorePages. Arguments are evaluated left to right,
        // so ++pageNum runs before pageNum == 1 is tested: on a first load pageNum goes 0 to 1 and
        // the flag is true.
        Disposable disposable = Api.getLinkSet(
                        linkSetKey,
                        40,
                        ++pageNum,
                        pageNum == 1
                )
                        .doOnComplete(InformationFragment::onLinkSetComplete)
                        .doOnError(InformationFragment::onLinkSetError)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLinkSetResponse, this::handleLoadError);
        if (disposables10 != null) {
            disposables10.add(disposable);
        }
    }

    private static void onLinkSetComplete() {
        Log.message(logTag, "requestLinkSet-onComplete");
    }

    private static void onLinkSetError(@NonNull Throwable e) {
        Log.d(logTag, "requestLinkSet-onError e:" + e);
    }

    private void onLinkSetResponse(Api.LinkSetResponse response) {
        isLoading = false;
        // Any successful page, not only the first, marks the information as read.
        PreferenceUtil.setNoticeNewsRead(getContext(), true);
        // With a total of 85, totalCount stays 85 until the next onRefresh, so hasMorePages uses
        // ceil(85/40) = 3 pages.
        if (totalCount == -1) {
            totalCount = response.totalCount;
            Log.i(logTag, "[INFO] totalCount:" + totalCount);
        }
        List<Link> contentList = response.links;
        updateList(contentList);
        if (hasMorePages()) {
            hideLoading();
        }

        //最新記事の日時を保存
        String lastValidityStartAt = null;
        // Only the first item of page 1 is taken as the latest entry; later pages never overwrite
        // the stored date.
        if (pageNum == 1 && null != contentList && 0 < contentList.size()
                && !TextUtils.isEmpty(contentList.get(0).validity_start_at)) {
            lastValidityStartAt = contentList.get(0).validity_start_at;
        }
        if (lastValidityStartAt != null) {
            Log.message(logTag, "[INFO] 最終更新日アップデート " + lastValidityStartAt);
            PreferenceUtil.setOldNoticeNewsLastUpdatedAt(
                    getContext(),
                    lastValidityStartAt
            );
        }
    }

    private void handleLoadError(@NonNull Throwable e) {
        isLoading = false;
        // Rolling back the increment from requestLinkSet makes the next attempt ask for the same
        // page again.
        if (pageNum > 0) {
            pageNum--;
        }
        hideLoading();
        // Passing null adds nothing but still runs the empty-state check, so a first-page failure
        // shows the empty layout.
        updateList(null);
    }

    private void refreshList() {
        Log.trace(logTag);

        if (binding == null) {
            return;
        }

        // While the swipe spinner is active the adapter's own loading state is not started.
        if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing()) {
            return;
        }

        if (adapter != null) {
            adapter.startLoading();
        }
    }

    private void updateList(@Nullable List<Link> contentList) {
        if (adapter == null || binding == null) {
            return;
        }

        if (contentList != null) {
            // Items are appended, never replaced; clearing happens only in refreshAdapter.
            adapter.appendItems(contentList);
            adapter.notifyDataSetChanged();
        }
        // Uses the adapter's content count, so a footer alone still counts as empty and shows the
        // empty layout in contentFrame.
        if (adapter.getContentCount() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyListLayout.horizontalList.setVisibility(View.VISIBLE);

            binding.contentFrame.setVisibility(View.VISIBLE);
        } else {
            // The views are switched back only when the list was hidden, avoiding repeated
            // visibility changes on every page.
            if (binding.recyclerView.getVisibility() != View.VISIBLE) {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyListLayout.horizontalList.setVisibility(View.GONE);

                binding.contentFrame.setVisibility(View.GONE);
            }
        }
    }

    protected boolean hasMorePages() {
        if (totalCount == -1) {
            return false;
        }
        // Example: totalCount 85 gives ceil(2.125) = 3, so this returns true only when pageNum is
        // exactly 3; with 80 it is true at page 2.
        return Math.ceil(totalCount / 40.0) == pageNum;
    }

    @Override public void onItemClicked(BaseModel item, EventTrackingParams eventData) {
        if (!(item instanceof Link)) {
            return;
        }
        Link link = (Link) item;
        trackNoticeClick(link);
        if (!TextUtils.isEmpty(link.url)) {
            // The link title is added as an information_title query parameter before the URI is
            // opened.
            Uri url = Uri.parse(link.url)
                    .buildUpon()
                    .appendQueryParameter("information_title", link.getTitle())
                    .build();
            String urlScheme = url.getScheme();
            // Only http and https links log the extra button-click event; openUri is still called
            // for any scheme.
            if ("http".equals(urlScheme) || "https".equals(urlScheme)) {
                trackButtonClick(link);
            }
            openUri(url);
        }
        // Sent for every Link click, even when the link has no URL.
        HLAnalyticsUtil.trackEventWithLabelAndCategory(
                getContext(),
                getScreenName(),
                getScreenName(),
                eventData.itemName,
                String.valueOf(eventData.itemPosition)
        );
    }

    @Override public void onMetaSelectionChanged(boolean isSelected, Meta item) {
        // ignore
    }

    @Override
    public void onRefresh() {
        if (binding == null) {
            return;
        }
        // Clears items and rebinds the adapter before the counters are reset, so the next
        // scroll-triggered request starts again at page 1 with a new totalCount.
        refreshAdapter();
        totalCount = -1;
        pageNum = 0;
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.contentFrame.setVisibility(View.GONE);
        adapter.addFooter();
        // No request is made here; hideLoading ends the swipe spinner and the next page is loaded
        // by the scroll listener.
        hideLoading();
    }

    private void trackNoticeClick(Link link) {
        /**
         * お知らせタイルをクリックした時に送信してください。
         * notice_nameはお知らせタイルのタイトルになります。
         */
        if (link == null) {
            // Returns before any event is logged, so a null link produces neither the button event
            // nor the analytics event.
            return;
        }
        // Logs the notice tile click through the parent's event helper before the analytics event
        // below.
        sendButtonEvent(901, null, link);

        // Google Analyticsにtrack
        Bundle firebaseParams = new Bundle();
        firebaseParams.putString("notice_name", link.getTitle());
        firebaseParams.putString("screen_name", getScreenName());
        // The service name depends on isStoreMode() at click time.
        firebaseParams.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(R.string.fa_click_notice), firebaseParams);
    }

    /**
     * Logs the tile title as a button name and then tracks a screen whose name is built from the
     * same title.
     */
    private void trackButtonClick(Link link) {
        if (binding == null) {
            return;
        }
        if (link == null) {
            return;
        }
        Bundle firebaseParams = new Bundle();
        String buttonName = link.getTitle();
        firebaseParams.putString("button_name", buttonName);
        firebaseParams.putString("screen_name", getScreenName());
        // The service name follows isStoreMode() at click time, the same way as in
        // trackNoticeClick.
        firebaseParams.putString("service_name", isStoreMode() ? "HuluStore" : "Hulu");
        FAEventManager.logEvent(getString(R.string.fa_button_click), firebaseParams);
        // Formats the button name into the notice screen-name string resource to build the tracked
        // screen name.
        String screenName = getString(
                R.string.ga_notice_screen_name,
                buttonName
        );
        FAScreenManager.trackScreen(getActivity(), screenName);
    }
}
