/*
 * Shows the user's entitled titles as a paged, sortable list built on SortListFragment, with
 * editing, dragging and swipe actions turned off. loadMore builds a JSON query with the
 * entitlement condition, an optional sort option, the page number, a limit of 40 and a timestamp,
 * then sends it through MetaApi. Results come back on the main thread in onMetasLoaded, which
 * passes them to setItems and to DataManager, and sets the list state only for page 1. The request
 * in flight is kept in metaRequest and is disposed of when the sort changes or the fragment stops.
 * Clicking a series opens its live series screen or its purchased episode list through the parent
 * PagerItemChildFragment.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.MyListViewHolder;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.databinding.LayoutListEmptyPurcasedBinding;
import jp.obnovio.android.databinding.LayoutNonLoginPurchagedBinding;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesFragment;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.Sort;
import jp.obnovio.android.common.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedFragment extends SortListFragment {

	public static final String purchasedLogTag = "PurchasedFragment";
	private Disposable metaRequest;

	@Override
	public void onSortChanged(Sort newSort) {
		// Sends button event 705 with the new sort's name, then drops the request that was loading
		// under the old sort.
		sendButtonEvent(705, newSort.name, null);
		cancelPendingRequests();
	}

	/**
	 * Drops the page request in flight.
	 */
	public void cancelPendingRequests() {
		if (metaRequest != null) {
			metaRequest.dispose();
		}
	}

	@Override
	public String getScreenName() {
		return getString(R.string.fa_screen_tab_rental, "レンタル/購入");
	}

	@Override
	public boolean canEdit() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off drag reordering in the base list, along with the disabled editing and the
		// empty swipe and delete handlers.
		dragEnabled = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tracks the screen only when it is both visible and user-visible; setUserVisibleHint
		// covers the case where it becomes visible later.
		if (isFragmentVisible() && getUserVisibleHint()) {
			trackScreen();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (metaRequest != null) {
			metaRequest.dispose();
			metaRequest = null;
		}
	}

	@Override
	protected void onItemSwiped(MyListViewHolder holder, int direction) {
	}

	@Override
	public void deleteEvents(List items) {
	}

	@Override
	public void deleteItems(String idStr) {
	}

	@Override
	public void loadMore() {
		JSONObject params = new JSONObject();
		JSONObject condition = new JSONObject();
		JSONArray sortOperators = new JSONArray();

		try {
			// Restricts results to entitled metas of schema id 11.
			condition.put("meta_schema_id", 11);
			condition.put("is_entitled", true);
			params.put("datasource", "decorator");
			params.put("condition", condition);

			if (selectedSort != null) {
				JSONObject option = selectedSort.getOption();
				if (option != null) {
					// The sort is sent as a one-element array holding the selected sort's option,
					// and it is left out when there is no sort or no option.
					params.put("sort", sortOperators.put(option));
				}
			}

			// The page number is captured so that the callback knows which page it received; page
			// 1 is also flagged to requestMeta.
			final int pageCount = getPageCount();
			params.put("page", pageCount);
			params.put("limit", 40);
			// The current time in milliseconds, sent as a string, makes every request's parameters
			// different.
			params.put("ts", String.valueOf(System.currentTimeMillis()));

			metaRequest = MetaApi.requestMeta(params, pageCount == 1)
					.observeOn(AndroidSchedulers.mainThread())
					.doOnComplete(PurchasedFragment::logMetaComplete)
					.doOnError(PurchasedFragment::logMetaError)
					.subscribe(metasResponse -> PurchasedFragment.this.onMetasLoaded(pageCount, metasResponse),
							PurchasedFragment.this::onMetasError);

		} catch (JSONException e) {
			// A failure to build the parameters ends like a failed request: error list state -1
			// and refreshing stopped.
			Log.d(purchasedLogTag, "APIコールパラメータ生成失敗　" + e);
            setListState(-1);
            stopRefreshing();
		}
	}

	private static void logMetaComplete() {
		Log.debug(purchasedLogTag, "requestMeta-onComplete");
	}

	private static void logMetaError(Throwable e) {
		Log.d(purchasedLogTag, "requestMeta-onError e:" + e);
	}

	private void onMetasLoaded(int pageCount, Api.MetasResponse response) {
		// A null metas list stops refreshing and adds nothing.
		if (response.metas != null) {
			setItems(response.metas);
			DataManager.peekInstance().addPurchasedMetas(response.metas);
		} else {
			stopRefreshing();
		}

		// Only the first page sets the list state, so later pages cannot switch it, for example to
		// empty.
		if (pageCount == 1) {
			setListState(response.getListState());
		}

		if (canLoadMore()) {
			stopRefreshing();
		}
	}

	private void onMetasError(Throwable e) {
        // Error list state -1, also used when building the parameters fails.
        setListState(-1);
        stopRefreshing();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isAdded() && isVisibleToUser) {
			if (isFragmentVisible()) {
				trackScreen();
			}
		}
	}

	@Override
	public View createFooterView(ViewGroup parent) {
		LayoutListEmptyPurcasedBinding binding = LayoutListEmptyPurcasedBinding.inflate(LayoutInflater.from(getContext()), parent, false);
		return binding.getRoot();
	}

	@Override
	public View createEmptyView(ViewGroup container) {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final LayoutNonLoginPurchagedBinding binding = LayoutNonLoginPurchagedBinding.inflate(inflater, container, false);
		binding.loginButton.setOnClickListener(PurchasedFragment.this::onLoginButtonClick);
		return binding.getRoot();
	}

	private void onLoginButtonClick(View v) {
		startLogin();
	}

	@Override
	public void onItemClicked(BaseModel data, EventTrackingParams params) {
		// Anything that is not a Meta is ignored without sending an event.
		if(!(data instanceof Meta)){
			return;
		}
		sendButtonEvent(702, null, data);
		Meta meta = (Meta) data;
		// Only series open a screen; other metas send event 702 and nothing else.
		if (meta instanceof SeriesMeta) {
			SeriesMeta seriesMeta = (SeriesMeta) meta;
			if(seriesMeta.isTVODLive) {
				attachToParent(TVODLiveSeriesFragment.newInstance(seriesMeta));
			} else {
				attachToParent(PurchasedEpisodeListTopFragment.newInstance(seriesMeta));
			}
		}
	}

	@Override
	public int getSortType() {
		return 4;
	}

	private void trackScreen() {
		FAScreenManager.trackScreen(getActivity(), getScreenName());
	}

	private void attachToParent(Fragment fragment) {
		Fragment parentFragment = getParentFragment();
		// If the parent is not a PagerItemChildFragment, the click opens nothing.
		if (parentFragment instanceof PagerItemChildFragment) {
			((PagerItemChildFragment) parentFragment).showFragment(fragment);
		}
	}
}
