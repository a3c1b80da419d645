/*
 * Shows search results for one keyword in several sections: people, series, real-time and channel
 * lists, plus a category link section. Each search resets its counters and sends, in parallel, one
 * person request and one meta request per target schema id. Every success or error callback raises
 * completedTaskCount and calls checkAllTasksCompleted; when the count reaches the schema id count
 * plus one, it shows either the empty layout or the result scroll view, based on notFound, and may
 * save the keyword to search history. Search subscriptions live in mSearchDisposable, which is
 * cleared on each new search and on stop. Category requests live in mCompositeDisposable, which
 * onStart creates and onStop disposes. Subclasses can change the schema ids and whether categories
 * load.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSearchResultBinding;
import jp.obnovio.android.databinding.ItemCategoryListBinding;
import jp.obnovio.android.databinding.LayoutSearchSectionBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.manager.SearchHistoryManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.realm.SearchHistory;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item listener for all three list adapters, so clicks in any section end in
 * onItemClicked.
 */
public class SearchResultFragment extends BaseFragment implements MyListAdapter.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

	public static final String TAG = SearchResultFragment.class.getSimpleName();
	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	static final String ARGS_SEARCH_WORD = "search_word";
	static final String ARGS_IS_SEARCH_ACTION = "is_search_action";
	/**
	 * Used as the request limit and as the threshold for the "see more" button: a totalCount of 5
	 * is above 3, so the button shows with 5, while a totalCount of 3 hides it.
	 */
	private static final int MAX_RESPONSE_META_COUNT = 3;
	/**
	 * Maximum number of people asked for in the person search request.
	 */
	private static final int MAX_RESPONSE_PERSON_COUNT = 20;

	private FragmentSearchResultBinding binding;
	private MyListAdapter searchResultListAdapter;
	private MyListAdapter realTimeListAdapter;
	private MyListAdapter channelListAdapter;
	/**
	 * Collects the series metas that updateList appends; clearSearchResult resets it to null.
	 */
	private ArrayList<Meta> metas;
	private String searchWord;
	private SearchHistoryManager searchHistoryManager;
	/**
	 * Number of requests of the current search that have finished, by success or error;
	 * checkAllTasksCompleted compares it with getRequestTaskCount.
	 */
	private int completedTaskCount;
	/**
	 * Non-null only between onStart and onStop. While it is null, new search subscriptions are not
	 * added to mSearchDisposable.
	 */
	private CompositeDisposable mCompositeDisposable;
	/**
	 * Holds the in-flight search requests. It is cleared, not disposed, because a disposed
	 * CompositeDisposable rejects later additions, and this field is reused across stop and start.
	 */
	private final CompositeDisposable mSearchDisposable = new CompositeDisposable();
	/**
	 * When true, the keyword is saved to history once every request of the search has finished.
	 */
	private boolean isSearchAction;
	/**
	 * Starts true for each search; any non-empty meta list or a completed person stream sets it
	 * false.
	 */
	private boolean notFound;
	/**
	 * Set by fetchCategories so later onStart calls do not load the categories again.
	 */
	private boolean isSetupCategoryFinish = false;

	/**
	 * Puts the keyword and flag into the arguments, so they are still there when the fragment is
	 * recreated.
	 */
	@NonNull
	public static SearchResultFragment newInstance(String searchWord, boolean isSearchAction) {
		final SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putString(ARGS_SEARCH_WORD, searchWord);
		args.putBoolean(ARGS_IS_SEARCH_ACTION, isSearchAction);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchHistoryManager = new SearchHistoryManager();

		// Without arguments, searchWord stays null and isSearchAction stays false; onStart still
		// searches, and createParams then leaves out the keyword.
		if (getArguments() != null) {
			searchWord = getArguments().getString(ARGS_SEARCH_WORD);
			isSearchAction = getArguments().getBoolean(ARGS_IS_SEARCH_ACTION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentSearchResultBinding.inflate(inflater, container, false);
		// initView must run after binding is set, because it returns early while binding is null.
		initView();
		return binding.getRoot();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregister in onStop; events reach onBottomControllerVisibleChanged.
		EventBus.getDefault().register(this);

		// Created before fetchCategories and search, so their subscriptions can be tracked.
		mCompositeDisposable = new CompositeDisposable();

		// カテゴリーのセットアップが未だの場合は取得する。
		if (needsCategories() && !isSetupCategoryFinish) {
			fetchCategories();
		}

		// Runs on every start, so coming back to the fragment loads the results again.
		search(searchWord);

		HLAnalyticsUtil.sendSearchResultScreenTracking(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		EventBus.getDefault().unregister(this);
		// Cancels the search requests, so their callbacks do not touch views after stop; the
		// container can still be used afterwards.
		mSearchDisposable.clear();
		if (mCompositeDisposable != null) {
			mCompositeDisposable.dispose();
			mCompositeDisposable = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapters are fields that outlive the view. They are detached here, and initView
		// reuses them because its null checks skip creating new ones.
		binding.searchSeriesResultLayout.resultList.setAdapter(null);
		binding.searchRealTimeResultLayout.resultList.setAdapter(null);
		binding.searchChannelResultLayout.resultList.setAdapter(null);
		binding = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClicked(BaseModel baseModel, EventTrackingParams eventTrackingParams) {
		// キーボードを隠す
		hideSoftwareKeyboard(getView());

		if (eventTrackingParams != null) {
			sendFASearchTapEventTracking(eventTrackingParams.itemName);
		}

		// Only Meta items are handled, and only when the parent is a PagerItemFragment; other
		// clicks only hide the keyboard and send tracking.
		if (getParentFragment() instanceof PagerItemFragment) {
			if (baseModel instanceof Meta) {
				final PagerItemFragment parentFragment = (PagerItemFragment) getParentFragment();
				final Meta meta = (Meta) baseModel;
				parentFragment.showMetaDetail(meta);

				// 検索履歴保存
				saveSearchKeyWord(meta.name.getValue());
			}
		}
	}

	@Override
	public void onRefresh() {
		// Clears all lists, adds the footer back to the series adapter and fetches again, without
		// hiding the layouts as search does.
		clearSearchResult();
		searchResultListAdapter.addFooter();
		fetchSearchResults();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
		if (binding == null) {
			return;
		}

		// Applies the same bottom padding as initView, so the results follow changes in the bottom
		// controller height.
		binding.resultScrollView.setPadding(0, 0, 0, getBottomControllersHeight());
	}

	@Override
	public void onMetaSelectionChanged(boolean mylistFlag, Meta baseModel) {
		// do nothing
	}

	public void onSearchAction(final String searchWord, final boolean isSearchAction) {

		// A non-null keyword that differs from the current one starts a full search. For example,
		// with current "abc", a call with "abc" and true sends no request and only saves "abc" to
		// history, unless it is already there.
		if (searchWord != null && !searchWord.equals(this.searchWord)) {
			this.searchWord = searchWord;
			this.isSearchAction = isSearchAction;
			search(searchWord);
		} else if (isSearchAction) {
			// 同じ文字列で検索ボタンを押した時は検索履歴だけ更新
			saveSearchKeyWord(this.searchWord);
		}
	}

	/**
	 * When the view is gone this returns quietly; onStart searches again once a view exists.
	 */
	private void search(final String keyword) {
		if (binding == null) {
			return;
		}

		// 前の結果をクリアする
		binding.listEmptyLayout.setVisibility(View.GONE);
		// Both stay hidden until every request has finished; setEmptyLayoutVisibility then shows
		// one of them.
		binding.resultScrollView.setVisibility(View.GONE);

		searchResultListAdapter.clearItems();
		// Detaching and reattaching makes the RecyclerView drop its old item views and bind again
		// from the emptied adapter.
		binding.searchSeriesResultLayout.resultList.setAdapter(null);
		binding.searchSeriesResultLayout.resultList.setAdapter(searchResultListAdapter);
		// Only the series adapter gets a footer.
		searchResultListAdapter.addFooter();
		realTimeListAdapter.clearItems();
		binding.searchRealTimeResultLayout.resultList.setAdapter(null);
		binding.searchRealTimeResultLayout.resultList.setAdapter(realTimeListAdapter);
		channelListAdapter.clearItems();
		binding.searchChannelResultLayout.resultList.setAdapter(null);
		binding.searchChannelResultLayout.resultList.setAdapter(channelListAdapter);

		if (!TextUtils.isEmpty(keyword)) {
			// Tracking is sent only for non-empty keywords; the fetch below runs either way.
			HLReproEventUtils.trackSearch(keyword);
		}

		fetchSearchResults();
	}

	protected void dismissListProgress() {
		if (searchResultListAdapter != null) {
			searchResultListAdapter.stopLoading();
		}
	}

	/**
	 * Builds the three section lists. Adapters are created only once, so they keep their listener
	 * and tracking params across view recreation. Real-time and channel visibility come from
	 * getTargetSchemaIds; series visibility is set later by setupSeriesResultLayout.
	 */
	private void initView() {
		final FragmentActivity context = getActivity();
		if (context == null || binding == null) {
			return;
		}

		binding.searchSeriesResultLayout.emptyText.setText(R.string.search_result_series);
  		binding.searchSeriesResultLayout.resultList.setHasFixedSize(true);
		if (searchResultListAdapter == null) {
			// Adapterの生成
			searchResultListAdapter = new MyListAdapter(context);
			searchResultListAdapter.setItemSelectedListener(this);
			searchResultListAdapter.setTrackingParams(createEventTrackingParams());
		}

		binding.searchPersonResultLayout.sectionTitle.setText(R.string.search_result_person);

		// With the default ids [3, 8, 4], both the real-time and channel sections start visible.
		binding.searchRealTimeResultLayout.getRoot().setVisibility(isVisibleRealtimeResult() ? View.VISIBLE : View.GONE);
		binding.searchRealTimeResultLayout.emptyText.setText(R.string.search_result_real_time);
  		binding.searchRealTimeResultLayout.resultList.setHasFixedSize(true);
		if (realTimeListAdapter == null) {
			// Adapterの生成
			realTimeListAdapter = new MyListAdapter(context);
			realTimeListAdapter.setItemSelectedListener(this);
			realTimeListAdapter.setTrackingParams(createEventTrackingParams());
		}

		binding.searchChannelResultLayout.getRoot().setVisibility(isVisibleChannelResult() ? View.VISIBLE : View.GONE);
		binding.searchChannelResultLayout.emptyText.setText(R.string.search_result_channel);
  		binding.searchChannelResultLayout.resultList.setHasFixedSize(true);
		if (channelListAdapter == null) {
			// Adapterの生成
			channelListAdapter = new MyListAdapter(context);
			channelListAdapter.setItemSelectedListener(this);
			channelListAdapter.setTrackingParams(createEventTrackingParams());
		}

		// Each RecyclerView gets its own layout manager, because one LayoutManager cannot be
		// attached to two RecyclerViews.
		final CustomLinearLayoutManager seriesLinearLayoutManager = new CustomLinearLayoutManager(context);
		binding.searchSeriesResultLayout.resultList.setLayoutManager(seriesLinearLayoutManager);
		binding.searchSeriesResultLayout.resultList.setAdapter(searchResultListAdapter);

		final CustomLinearLayoutManager realTimeLinearLayoutManager = new CustomLinearLayoutManager(context);
		binding.searchRealTimeResultLayout.resultList.setLayoutManager(realTimeLinearLayoutManager);
		binding.searchRealTimeResultLayout.resultList.setAdapter(realTimeListAdapter);

		final CustomLinearLayoutManager channelLinearLayoutManager = new CustomLinearLayoutManager(context);
		binding.searchChannelResultLayout.resultList.setLayoutManager(channelLinearLayoutManager);
		binding.searchChannelResultLayout.resultList.setAdapter(channelListAdapter);

		binding.resultScrollView.setPadding(0, 0, 0, getBottomControllersHeight());
	}

	private boolean isVisibleRealtimeResult() {
		// The real-time section is shown only when 8 is among the target schema ids.
		int schemaId = 8;
		return getTargetSchemaIds().contains(schemaId);
	}

	private boolean isVisibleChannelResult() {
		int schemaId = 4;
		int storeSchemaId = 12;
		// True if either 4 or 12 is targeted; for example, a subclass list [11, 12] still shows
		// the channel section.
		return getTargetSchemaIds().contains(schemaId) || getTargetSchemaIds().contains(storeSchemaId);
	}

	// 各テーマを並行して取得する。
	private void fetchSearchResults() {
		// These are reset before any request starts. A non-empty meta list from any schema or a
		// found person clears notFound.
		mSearchDisposable.clear();
		notFound = true;
		completedTaskCount = 0;
		// 人物(Genre)を取得する
		fetchSearchPersonResults();
		// 作品を取得する
		for (int schemaId : getTargetSchemaIds()) {
			// One request per schema id, each counted once. With the defaults that is three meta
			// requests plus the person request, so four callbacks are expected.
			fetchSearchResultMetas(schemaId);
		}
	}

	protected List<Integer> getTargetSchemaIds() {
		// Default ids; subclasses override them. The list sets the request count, the section
		// visibility and which setup method handles each response.
		return Arrays.asList(Integer.valueOf(3), Integer.valueOf(8), Integer.valueOf(4));
	}

	private void fetchSearchResultMetas(final int schemaId) {
		JSONObject params;
		try {
			// If the params cannot be built, the progress on the series list stops and no request
			// is sent for this schema.
			params = createParams(schemaId);
		} catch (JSONException e) {
			// 作品の取得に失敗したので取得状態を解除する
			dismissListProgress();
			return;
		}
		// Results are observed on the main thread, because every callback updates views.
		final Disposable subscribed = Api.requestMeta(params, true)
			.observeOn(AndroidSchedulers.mainThread())
			.doOnComplete(() -> Log.d(TAG, "requestMeta-onComplete"))
			.doOnError(e -> Log.e(TAG, "requestMeta-onError" + " e:" + e))
			.doOnNext(meta -> Log.d(TAG, "requestMeta-onNext"))
			.subscribe(result -> {
				// Counted first, so the check at the end of this callback already includes this
				// request.
				completedTaskCount++;

				final List<Meta> metas = result.getParsedMetas();
				// A null meta list still counts as finished but leaves notFound unchanged.
				if (metas != null) {

					// Ids 3 and 11 fill the series section, 4 and 12 the channel section, and 8
					// the real-time section. Any other id counts toward completion but shows
					// nothing.
					switch (schemaId) {
						case 3: {
							setupSeriesResultLayout(metas, result.getTotalCount());
							break;
						}
						case 4: {
							setupChannelResultLayout(metas, result.getTotalCount());
							break;
						}
						case 12: {
							setupChannelResultLayout(metas, result.getTotalCount());
							break;
						}
						case 11: {
							setupSeriesResultLayout(metas, result.getTotalCount());
							break;
						}
						case 8: {
							setupRealTimeResultLayout(metas, result.getTotalCount());
							break;
						}
						default:
					}

					// 1件以上データがあれば表示する。
					if (!metas.isEmpty()) {
						notFound = false;
					}
				}
				checkAllTasksCompleted();
			}, error -> {
				// An error counts as finished, so the empty-state check can still be reached;
				// notFound is left unchanged.
				completedTaskCount++;
				checkAllTasksCompleted();
				dismissListProgress();
			});
		// Tracked only while started; mSearchDisposable itself is always non-null.
		if (mCompositeDisposable != null) {
			mSearchDisposable.add(subscribed);
		}
	}

	/**
	 * An empty list hides the series section. A non-empty list shows it and appends the items
	 * through updateList. The "see more" button opens a full list for schema 11 in store mode,
	 * otherwise 3, and only when the parent is a SearchFragment.
	 */
	private void setupSeriesResultLayout(List<Meta> metas, int totalCount) {
		if (binding == null) {
			return;
		}
		if (!metas.isEmpty()) {

			binding.searchSeriesResultLayout.getRoot().setVisibility(View.VISIBLE);
			// For example, a totalCount of 10 with three returned items shows the button with the
			// text built from 10.
			if (MAX_RESPONSE_META_COUNT < totalCount) {
				binding.searchSeriesResultLayout.retryButton.setVisibility(View.VISIBLE);
				binding.searchSeriesResultLayout.countText.setText(getString(R.string.search_see_more, totalCount));
				binding.searchSeriesResultLayout.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// キーボードを隠す
						hideSoftwareKeyboard(getView());
						if (getParentFragment() instanceof SearchFragment) {
							final int schemaId = isStoreMode() ? 11 : 3;
							((PagerItemFragment) getParentFragment()).replaceChildFragment(SearchResultListFragment.newInstance(searchWord, schemaId));
						}

					}
				});
			} else {
				binding.searchSeriesResultLayout.retryButton.setVisibility(View.GONE);
			}
			if (!metas.isEmpty()) {
				// Appends to the series adapter, while the real-time and channel setups replace
				// their items.
				updateList(metas);
			}
		} else {
			binding.searchSeriesResultLayout.getRoot().setVisibility(View.GONE);
		}
	}

	private void setupRealTimeResultLayout(List<Meta> metas, int totalCount) {
		if (binding == null) {
			return;
		}
		if (!metas.isEmpty()) {

			binding.searchRealTimeResultLayout.getRoot().setVisibility(View.VISIBLE);
			if (MAX_RESPONSE_META_COUNT < totalCount) {
				binding.searchRealTimeResultLayout.retryButton.setVisibility(View.VISIBLE);
				binding.searchRealTimeResultLayout.countText.setText(getString(R.string.search_see_more, totalCount));
				binding.searchRealTimeResultLayout.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// キーボードを隠す
						hideSoftwareKeyboard(getView());
						if (getParentFragment() instanceof SearchFragment) {
							((PagerItemFragment) getParentFragment()).replaceChildFragment(SearchResultListFragment.newInstance(searchWord, 8));
						}
					}
				});
			} else {
				binding.searchRealTimeResultLayout.retryButton.setVisibility(View.GONE);
			}
			if (!metas.isEmpty()) {
				if (realTimeListAdapter != null) {
					// Replaces the adapter contents with this response, so a second response for
					// the same section does not pile up.
					realTimeListAdapter.clearItems();
					realTimeListAdapter.addItems(metas, false);
					realTimeListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			binding.searchRealTimeResultLayout.getRoot().setVisibility(View.GONE);
		}
	}

	private void setupChannelResultLayout(List<Meta> metas, int totalCount) {
		if (binding == null) {
			return;
		}
		if (!metas.isEmpty()) {

			binding.searchChannelResultLayout.getRoot().setVisibility(View.VISIBLE);
			if (MAX_RESPONSE_META_COUNT < totalCount) {
				binding.searchChannelResultLayout.retryButton.setVisibility(View.VISIBLE);
				binding.searchChannelResultLayout.countText.setText(getString(R.string.search_see_more, totalCount));
				binding.searchChannelResultLayout.retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// キーボードを隠す
						hideSoftwareKeyboard(getView());
						if (getParentFragment() instanceof SearchFragment) {
							final int schemaId = isStoreMode() ? 12 : 4;
							((PagerItemFragment) getParentFragment()).replaceChildFragment(SearchResultListFragment.newInstance(searchWord, schemaId));
						}

					}
				});
			} else {
				binding.searchChannelResultLayout.retryButton.setVisibility(View.GONE);
			}
			if (!metas.isEmpty()) {
				if (channelListAdapter != null) {
					// The same replace-then-notify step as the real-time section, used for both
					// schema 4 and schema 12.
					channelListAdapter.clearItems();
					channelListAdapter.addItems(metas, false);
					channelListAdapter.notifyDataSetChanged();
				}
			}
		} else {
			binding.searchChannelResultLayout.getRoot().setVisibility(View.GONE);
		}
	}

	/**
	 * Requests up to 20 people. flatMap turns the JSON body into a stream of Genres, one per entry
	 * of "attributes", and errors when the body is not an object, has no attributes array, or the
	 * array is empty. Each emitted person becomes one clickable row. An error hides the section;
	 * completion shows it and marks the search as found.
	 */
	private void fetchSearchPersonResults() {
		if (binding == null) {
			return;
		}
		// Rows are appended for each emitted person, so rows from the previous search are removed
		// first.
		binding.searchPersonResultLayout.sectionList.removeAllViews();
		final Disposable subscribed = Api.requestAttributeDSearch("person", searchWord, MAX_RESPONSE_PERSON_COUNT)
			.doOnComplete(() -> Log.d(TAG, "requestAttributeDSearch-onComplete"))
			.doOnError(e -> Log.e(TAG, "requestAttributeDSearch-onError" + " e:" + e))
			.flatMap(body -> Observable.create(emitter -> {
				if (body.isJsonObject()) {
					JsonElement attributes = body.getAsJsonObject().get("attributes");
					if (attributes != null && attributes.isJsonArray()) {
						JsonArray genreArray = attributes.getAsJsonArray();
						// An empty array is turned into an error, so the subscriber hides the
						// person section instead of showing an empty one.
						if (genreArray.size() == 0) {
							// Skips onError after disposal, because RxJava 2 sends errors from a
							// disposed emitter to the global error handler.
							if (!emitter.isDisposed()) {
								emitter.onError(new IllegalStateException("AttributeSetが空"));
							}
							return;
						}

						// 1人ずつ結果を返す。
						for (JsonElement element : genreArray) {
							Genres genres = new Genres(element.getAsJsonObject());
							emitter.onNext(genres);
						}
						emitter.onComplete();
					} else {
						if (!emitter.isDisposed()) {
							emitter.onError(new IllegalStateException("AttributeSetがない"));
						}
					}
				} else {
					if (!emitter.isDisposed()) {
						emitter.onError(new IllegalStateException("JsonObjectではない"));
					}
				}
			}))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(result -> {
				final Genres genre = (Genres) result;
				final ItemCategoryListBinding listBinding = ItemCategoryListBinding.inflate(getLayoutInflater(), binding.parent, false);
				listBinding.name.setText(genre.name);
				listBinding.getRoot().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// キーボードを隠す
						hideSoftwareKeyboard(getView());

						if (getParentFragment() instanceof SearchFragment) {
							// A click opens a list filtered by this person, built from the
							// attribute id and name as a CAST value, then saves the name to
							// history and sends tap tracking.
							final Values someValue = new Values(genre.attribute_id, genre.name);
							final ClickableValues clickableValues = new ClickableValues(someValue, ClickableValues.TYPE.CAST);
							((PagerItemFragment) getParentFragment()).replaceChildFragment(FilteredListFragment.newInstance(clickableValues, null));

							saveSearchKeyWord(genre.name);

							sendFASearchTapEventTracking(genre.name);
						}
					}
				});
				binding.searchPersonResultLayout.sectionList.addView(listBinding.getRoot());
			}, error -> {
				// タイトル非表示
				binding.searchPersonResultLayout.getRoot().setVisibility(View.GONE);
				completedTaskCount++;
				checkAllTasksCompleted();
			}, () -> {
				// Reached only after at least one person was emitted, because an empty array ends
				// in an error instead.
				binding.searchPersonResultLayout.getRoot().setVisibility(View.VISIBLE);
				notFound = false;
				completedTaskCount++;
				checkAllTasksCompleted();
			});

		if (mCompositeDisposable != null) {
			mSearchDisposable.add(subscribed);
		}
	}

	/**
	 * The local named condition is the top-level object, and params is nested in it under the key
	 * "condition". For keyword "cat", schema 3 and no kids flag the result is
	 * {"keyword":"cat","page":"1","limit":3,"condition":{"meta_schema_id":3},"datasource":"decorator"}.
	 */
	private JSONObject createParams(int schemaId) throws JSONException {
		final JSONObject params = new JSONObject();
		final JSONObject condition = new JSONObject();
		if (!TextUtils.isEmpty(searchWord)) {
			condition.put("keyword", searchWord);
		}


		// 子供フラグをセットする
		if (PreferenceUtil.isKids(Application.getAppContext())) {
			params.put("values.is_kids", true);
		}
		// page is put as a string, while limit is put as an int.
		condition.put("page", "1");
		condition.put("limit", MAX_RESPONSE_META_COUNT);

		params.put("meta_schema_id", schemaId);
		condition.put("condition", params);
		// Meta取得用
		condition.put("datasource", "decorator");
		return condition;
	}

	// 全リクエストが完了したか
	private void checkAllTasksCompleted() {

		// Exact equality, checked after each callback, so with the defaults the empty-state
		// decision happens on the fourth callback.
		final boolean allTasksCompleted = completedTaskCount == getRequestTaskCount();

		setEmptyLayoutVisibility(allTasksCompleted);
		if (allTasksCompleted) {
            // The keyword is saved whether or not anything was found; saveSearchKeyWord skips
            // words already stored.
            if (isSearchAction) {
                // 検索成功
                saveSearchKeyWord(searchWord);
            }
		}
	}

	// 作品と検索結果(アットリビュート)のリクエスト数
	private int getRequestTaskCount() {
		// The extra one is the person request.
		return getTargetSchemaIds().size() + 1;
	}

	private void setEmptyLayoutVisibility(boolean allTasksCompleted) {
		if (binding == null) {
			return;
		}
		if (allTasksCompleted) {
			// Exactly one of the two is shown, chosen by notFound.
			binding.listEmptyLayout.setVisibility(notFound ? View.VISIBLE : View.GONE);
			binding.resultScrollView.setVisibility(notFound ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Stores the keyword for the current profile only if it is non-empty and no entry exists yet
	 * for that profile and word, so repeated searches add no duplicates.
	 */
	@VisibleForTesting
	/* package */ final void saveSearchKeyWord(final String keyword) {
		final String profileId = PreferenceUtil.getProfileId(getContext());
		final SearchHistory history = searchHistoryManager.findByWord(profileId, keyword);
		if (history == null && !TextUtils.isEmpty(keyword)) {
			final SearchHistory searchHistory = new SearchHistory();
			searchHistory.setProfileId(profileId);
			searchHistory.setWord(keyword);
			searchHistoryManager.update(searchHistory);
		}
	}

	protected void updateList(final List<Meta> metaList) {
		// Created lazily, because clearSearchResult sets it back to null.
		if (metas == null) {
			metas = new ArrayList<>();
		}
		// Without an adapter, nothing is added to metas either.
		if (searchResultListAdapter != null) {
			metas.addAll(metaList);
			searchResultListAdapter.addItems(metaList, false);
			searchResultListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the data and rebinds the lists, but unlike search it changes no visibility and adds
	 * no footer.
	 */
	protected void clearSearchResult() {
		if (binding == null) {
			return;
		}
		metas = null;
		searchResultListAdapter.clearItems();
		realTimeListAdapter.clearItems();
		channelListAdapter.clearItems();
		binding.searchSeriesResultLayout.resultList.setAdapter(null);
		binding.searchSeriesResultLayout.resultList.setAdapter(searchResultListAdapter);
		binding.searchRealTimeResultLayout.resultList.setAdapter(null);
		binding.searchRealTimeResultLayout.resultList.setAdapter(realTimeListAdapter);
		binding.searchChannelResultLayout.resultList.setAdapter(null);
		binding.searchChannelResultLayout.resultList.setAdapter(channelListAdapter);
	}

    /**
     * Uses the kids or the normal search sections and loads the first "link_set" section, with 40
     * links from page 1, into one category section. Empty or failed responses clear the category
     * area.
     */
    private void fetchCategories() {
        final Config config = DataManager.getInstance().getConfig();
        for (Config.SearchSection section : PreferenceUtil.isKids(Application.getAppContext()) ? config.kidsSearchSections : config.searchSections) {
            if (!"link_set".equals(section.type)) {
                continue;
            }
			// Returns before the flag is set, so the next onStart tries again.
			if (getContext() == null) {
				return;
			}
            final Disposable subscribed = Api.requestLinkSet(String.valueOf(section.linkSetId), 40, 1, false)
                .doOnComplete(() -> Log.d(TAG, "requestLinkSet-onComplete"))
                .doOnNext(responseLinkSet -> Log.d(TAG, "requestLinkSet-onNext result:" + (responseLinkSet.links == null ? "データなし" : responseLinkSet.links.size())))
                .doOnError(e -> Log.e(TAG, "requestLinkSet-onError" + " e:" + e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseLinkSet -> {
                    final List<Link> links = responseLinkSet.links;
                    if (links == null || links.isEmpty()) {
                        setupLinkList("", null);
                        return;
                    }
                    setupLinkList(getString(R.string.search_empty_category_title), links);
                }, error -> setupLinkList("", null));
            if (mCompositeDisposable != null) {
                mCompositeDisposable.add(subscribed);
            }
            // Only the first link_set section is requested.
            break;
        }
		// Also set when no link_set section exists, so such a config is not checked again.
		isSetupCategoryFinish = true;
	}

	private void setupLinkList(final String categoryName, final List<Link> links) {
		if (binding == null) {
			return;
		}
		// The previous category section is removed first, so repeated calls do not stack sections.
		binding.categoryList.removeAllViews();

		// Calls with no links only clear the area. The isAdded check comes before
		// getLayoutInflater, which needs an attached fragment.
		if (!isAdded() || links == null || links.isEmpty()) {
			// リンクが設定されていないか読み込めなかった場合
			return;
		}
		final LayoutSearchSectionBinding sectionBinding = LayoutSearchSectionBinding.inflate(getLayoutInflater(), binding.parent, false);
		sectionBinding.sectionTitle.setText(categoryName);
		for (final Link link : links) {

			final ItemCategoryListBinding listBinding = ItemCategoryListBinding.inflate(getLayoutInflater(), binding.parent, false);
			listBinding.name.setText(link.getTitle());
			listBinding.getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the link URL through the parent, but only when the parent is a
					// SearchFragment.
					if (getParentFragment() instanceof SearchFragment) {
						((PagerItemFragment) getParentFragment()).handleUri(Uri.parse(link.url));
					}
				}
			});

			sectionBinding.sectionList.addView(listBinding.getRoot());
		}
		binding.categoryList.addView(sectionBinding.getRoot());
	}

	/**
	 * Each adapter gets its own new params object, so adapters do not share tracking state.
	 */
	@NonNull
	private EventTrackingParams createEventTrackingParams() {
        return new EventTrackingParams();
    }

	/**
	 * Skips empty names. Called with a meta item's tracking item name and with a person's name.
	 */
	@VisibleForTesting
	/* package */ final void sendFASearchTapEventTracking(final String genre) {
		if (TextUtils.isEmpty(genre)) {
			return;
		}
		HLAnalyticsUtil.sendSearchAssetTapEventTracking(getContext(), genre);
	}

	/**
	 * Hook for subclasses; returning false stops onStart from loading categories.
	 */
	protected boolean needsCategories(){
		return true;
	}
}
