/*
 * Shows the episodes of one purchased series under a season spinner and a sort spinner, with the
 * list itself held in a child fragment. Each onStart fetches the series metadata, replaces the
 * stored SeriesMeta with the result and rebuilds both spinners; only the first successful fetch
 * also loads episodes, and later loads come from spinner changes or from becoming visible to the
 * user. The chosen season and sort go into a PurchasedEpisodeListParams, which updates the
 * existing child list or creates one in child_fragment_container. The metadata request is tracked
 * in a CompositeDisposable that lives from onStart to onStop. The child list reports back here: a
 * clicked Meta opens through the parent PagerItemFragment, an empty list pops this screen, and a
 * reload swaps in a series screen.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DetailTabArrayAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentPurchasedEpisodeListTopBinding;
import jp.obnovio.android.feature.series.SeriesFragment;
import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesFragment;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.purchased.PurchasedEpisodeListParams;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class PurchasedEpisodeListTopFragment extends HasToolbarFragment implements CommonClickListener, PurchasedEpisodeListFragment.PurchasedEpisodeListListener, FAEventListener{

	private static final String episodeListTopLogTag = "PurchasedEpisodeListTopFragment";

	private SeriesMeta seriesMeta;
	private HierarchyType hierarchyType;

	private CompositeDisposable disposables;

	private FragmentPurchasedEpisodeListTopBinding binding;
	private DetailTabArrayAdapter seasonAdapter;
	private DetailTabArrayAdapter sortAdapter;
	/**
	 * Set after the first metadata-driven episode load, so the fetch made on each later onStart
	 * rebuilds the spinners without reloading episodes; the sort listener clears it again.
	 */
	private boolean initialLoaded;

	/**
	 * The series goes into the "series_meta" argument, which onCreate reads back.
	 */
	public static PurchasedEpisodeListTopFragment newInstance(SeriesMeta seriesMeta) {
		Bundle args = new Bundle();
		args.putSerializable("series_meta", seriesMeta);
		PurchasedEpisodeListTopFragment fragment = new PurchasedEpisodeListTopFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null && args.containsKey("series_meta")){
			// If the argument is missing, seriesMeta stays null, and requestMetaDetail,
			// loadEpisodes, onReload and onItemClicked then do nothing.
			seriesMeta = (SeriesMeta) args.getSerializable("series_meta");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_purchased_episode_list_top, container, false);
		return binding.getRoot();
	}

	@Override
	public void onItemClicked(Object event, EventTrackingParams params) {
		if(event instanceof Meta){
			Fragment parentFragment = getParentFragment();
			if(parentFragment instanceof PagerItemFragment){
				if(seriesMeta != null){
					((PagerItemFragment) parentFragment).fetchMetaAndShow((Meta) event);
				}
			}
		}
	}

	@Override
	public void onEpisodesEmpty() {
		// The child list found no episodes, so this screen removes itself by popping the parent
		// manager's back stack.
		getParentFragmentManager().popBackStack();
	}

	@Override
	public void onButtonEvent(int eventType, String key, Object param) {
		sendButtonEvent(eventType, key, param);
	}

	@Override
	public void onReload() {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof PagerItemFragment &&
			seriesMeta != null) {
			HasToolbarFragment fragment;
			// TVOD live series get their own screen; all others open SeriesFragment, and the
			// parent replaces this fragment with it.
			if (seriesMeta.isTVODLive) {
				fragment = TVODLiveSeriesFragment.newInstance(seriesMeta);
			} else {
				fragment = SeriesFragment.newInstance(seriesMeta.metaId, seriesMeta.name, seriesMeta.rtoaster_session_id, seriesMeta.deepLinkFavoriteAdd);
			}
			((PagerItemFragment) parentFragment).replaceChildFragment(fragment);
		}
	}

	@Override
	public View getToolbarView() {
		if (binding == null) {
			return null;
		}
		// Null until onCreateView has inflated the binding.
		return binding.synopsisSpringBody;
	}

	@Override
	public String getTitleText() {
		if (seriesMeta != null) {
			// After onMetaLoaded this is the freshly fetched name, not the one passed in the
			// arguments.
			return seriesMeta.name.getValue();
		}
		return null;
	}

	@Override
	public String getScreenName() {
		return getString(R.string.fa_screen_tab_rental, "レンタル/購入");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(episodeListTopLogTag, "onStart");

		// A new container is created on every start because onStop disposes of the old one and
		// sets the field to null.
		disposables = new CompositeDisposable();
		requestMetaDetail();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(episodeListTopLogTag, "onStop");

		if (disposables != null) {
			disposables.dispose();
			disposables = null;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isAdded()) {
			// Loads only when the fragment is attached and visible on screen; with no seriesMeta,
			// loadEpisodes returns at once.
			if(isVisibleToUser && isFragmentVisible()) {
				loadEpisodes();
			}
		}
	}

	private void  requestMetaDetail(){
		if(seriesMeta == null){
			return;
		}
		// The result is moved to the main thread so that onMetaLoaded can touch the binding and
		// the adapters; errors are logged by doOnError before they reach onMetaError.
		Disposable disposable = Api.getMetaDetail(String.valueOf(seriesMeta.metaId))
				.doOnError(PurchasedEpisodeListTopFragment::logMetaError)
				.doOnComplete(PurchasedEpisodeListTopFragment::logMetaComplete)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onMetaLoaded, PurchasedEpisodeListTopFragment::onMetaError);

		// Outside the onStart–onStop window the container is null, and the subscription is then
		// not tracked.
		if (disposables != null) {
			disposables.add(disposable);
		}
	}

	private static void logMetaError(Throwable error) {
		Log.d(episodeListTopLogTag, "requestMetaDetail-onError e:" + error);
	}

	private static void logMetaComplete() {
		Log.debug(episodeListTopLogTag, "requestMetaDetail-onComplete");
	}

	private void onMetaLoaded(Meta meta) {
		// Results that are not a SeriesMeta are ignored, and the previous series and spinners are
		// kept.
		if(meta instanceof  SeriesMeta){
			seriesMeta = (SeriesMeta) meta;
			refreshTitle();
			setupSeasonSpinner(seriesMeta);
			setupSortSpinner(seriesMeta);
			if(!initialLoaded) {
				loadEpisodes();
				initialLoaded = true;
			}
		}
	}

	private static void onMetaError(Throwable e) {

	}

	private void loadEpisodes() {
		if(seriesMeta == null){
			return;
		}
		// Combines the selected sort with hierarchyType, which stays null until a series with
		// seasons has been loaded.
		String sort = getSortValue(seriesMeta.support_sorts);
		PurchasedEpisodeListParams params = new PurchasedEpisodeListParams(seriesMeta, sort, hierarchyType);
		showEpisodeList(params);
	}

	private void setupSeasonSpinner(SeriesMeta meta) {
		List<HierarchyType> seasons = meta.seasons;
		if(seasons != null && !seasons.isEmpty()){
			final List<HierarchyType> hierarchyTypes = meta.getHierarchyTypes();
			// Each metadata load keeps the selected season position when still in range, else the
			// first entry.
			int selectedSeason = seasonAdapter != null ? seasonAdapter.getSelectedPosition() : 0;
			// Example: if position 3 was selected before but the new list has only 2 entries,
			// entry 0 is chosen.
			hierarchyType = hierarchyTypes.get(selectedSeason >= 0 && selectedSeason < hierarchyTypes.size() ? selectedSeason : 0);
			// The adapter is rebuilt on every metadata load, which is why the old selected
			// position is read just above.
			seasonAdapter = new DetailTabArrayAdapter(getContext(), R.layout.item_episode_season);
			seasonAdapter.setDropDownViewResource(R.layout.array_adapter_drop_down);
			binding.synopsisSpinner.setAdapter(seasonAdapter);
			binding.synopsisSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if(seasonAdapter == null){
						return;
					}
					// Skips selections that match the recorded position, such as the one set by
					// updateSeasons, so the same season does not trigger a second load.
					if(position == seasonAdapter.getSelectedPosition()){
						return;
					}
					// Ignores positions past the end of the list; with 2 entries, position 2
					// returns here.
					if(hierarchyTypes.size() - 1 < position){
						return;
					}
					HierarchyType hierarchyType = hierarchyTypes.get(position);
					if(hierarchyType != null) {
						seasonAdapter.setSelectedPosition(position);
						PurchasedEpisodeListTopFragment.this.hierarchyType = hierarchyType;
						loadEpisodes();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			updateSeasons(hierarchyTypes, hierarchyType);
			binding.synopsisSpinner.setVisibility(View.VISIBLE);
		}else{
			binding.synopsisSpinner.setVisibility(View.GONE);
		}
	}


	/**
	 * Utils.findSelectedPosition supplies both the index to select and the labels to show; if it
	 * returns null, the adapter stays empty.
	 */
	private void  updateSeasons(List seasons, HierarchyType selectedHierarchyType) {
		if (seasonAdapter == null) {
			return;
		}
		if (seasons == null) {
			seasonAdapter.clear();
			seasonAdapter.notifyDataSetChanged();
			return;
		}
		seasonAdapter.clear();

		Pair<Integer, String[]> result = Utils.findSelectedPosition(seasons, selectedHierarchyType);
		if (result != null) {
			// The spinner and the adapter get the same index, so the listener's equality check
			// recognises this selection.
			binding.synopsisSpinner.setSelection(result.first);
			seasonAdapter.setSelectedPosition(result.first);
			seasonAdapter.addAll(result.second);
		}
		seasonAdapter.notifyDataSetChanged();
	}

	private void setupSortSpinner(SeriesMeta meta) {
		// Without a context, because the fragment is detached, neither the adapter nor the views
		// are touched.
		if (getContext() == null) {
			return;
		}
		String[] support_sorts = meta.support_sorts;
		if(support_sorts == null){
			// A series without supported sorts hides the whole synopsisTop area.
			binding.synopsisTop.setVisibility(View.GONE);
			return;
		}
		String default_sort = meta.default_sort;
		if(default_sort == null){
			default_sort = "ena";
		}
		// Built only once, so the chosen sort survives metadata reloads.
		if (sortAdapter == null) {
			sortAdapter = new DetailTabArrayAdapter(getContext(), R.layout.item_episode_season_sort, R.drawable.ic_sort);
			sortAdapter.addAll(Utils.localizeStrings(getContext(), support_sorts));
			sortAdapter.setDropDownViewResource(R.layout.array_adapter_drop_down);
			// indexOfSort falls back to 0 when the default is not among support_sorts.
			sortAdapter.setSelectedPosition(indexOfSort(support_sorts, default_sort));
		}

		// The adapter is attached again on each call, and setSelection restores the position kept
		// from earlier loads.
		binding.synopsisSpring.setAdapter(sortAdapter);
		binding.synopsisSpring.setSelection(sortAdapter.getSelectedPosition());
		binding.synopsisSpring.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position != sortAdapter.getSelectedPosition()){
					Log.i(episodeListTopLogTag, "sortOrderSpinner->onItemSelected : position=" + position);
					sortAdapter.setSelectedPosition(position);
					// Clearing the flag means the next metadata load will also reload episodes.
					initialLoaded = false;
					loadEpisodes();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Turns the selected sort position into the request's sort value: support_sorts[index] goes
	 * through Utils.getSortParams and its second element is used. "asc" is returned when there are
	 * no sorts or no adapter, when the index is out of range, or when that element is null.
	 * Example: position 1 with two sorts reads support_sorts[1].
	 */
	private String getSortValue(final String[] support_sorts) {
		if(support_sorts != null && sortAdapter != null) {
			final int index = sortAdapter.getSelectedPosition();
			if (index <= support_sorts.length - 1 && index >= 0) {
				final Pair<String, String> sort = Utils.getSortParams(support_sorts[index]);
				if (sort.second != null) {
					return sort.second;
				}
			}
		}
		return "asc";
	}

	// 渡された文字列配列からdefaultのインデックスを探す
	private int indexOfSort(String[] support_sorts, String def) {
		for (int i = 0; i < support_sorts.length; i++) {
			if (def.equals(support_sorts[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * A list already in the container is updated in place through setParams; otherwise a new one
	 * is created and committed.
	 */
	private void showEpisodeList(PurchasedEpisodeListParams params){
		Fragment fragment = getContentFragment();
		if(fragment instanceof PurchasedEpisodeListFragment){
			((PurchasedEpisodeListFragment)fragment).setParams(params);
		}else{
			fragment = PurchasedEpisodeListFragment.newInstance(params);
			showChildFragment(fragment);
		}
	}

	private void showChildFragment(Fragment fragment) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.child_fragment_container, fragment);
		// The transaction is committed asynchronously, so getContentFragment may not find the new
		// child right after this call.
		ft.commit();
	}

	private Fragment getContentFragment() {
		return getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
	}
}
