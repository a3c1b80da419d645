/*
 * Builds the search landing screen. It shows a search-history list that can switch into a
 * delete-selection mode, followed by category sections fetched from the server. The sections
 * follow the config's search sections, using the kids list or the regular list depending on a
 * preference. onCreateView draws the history. onStart registers for bottom-controller events and
 * calls refresh, which starts a fetch only when no section views exist yet and the parent is not a
 * StoreSearchFragment. fetchSearchSections runs one Completable per section in sequence, and each
 * request adds its Disposable to the shared mCompositeDisposable, which onStop disposes so the
 * next onStart reloads. Taps are forwarded to the parent fragment as a history keyword, a link URI
 * or a pushed fragment.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.databinding.FragmentSearchTopBinding;
import jp.obnovio.android.databinding.ItemCategoryListBinding;
import jp.obnovio.android.databinding.LayoutSearchSectionBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.manager.SearchHistoryManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.Link;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.model.realm.SearchHistory;
import jp.obnovio.android.utils.ClickableValues;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTopFragment extends BaseFragment {

    public static final String TAG = SearchTopFragment.class.getSimpleName();

    private FragmentSearchTopBinding binding;
    /**
     * Created in onCreate and used for every history read and delete, always keyed by the current
     * profile id.
     */
    private SearchHistoryManager searchHistoryManager;

    /**
     * Null when no section fetch is running. It is created at the start of fetchSearchSections and
     * set back to null when the whole chain completes or the fragment stops. A non-null,
     * undisposed value makes fetchSearchSections skip starting a second fetch.
     */
    private CompositeDisposable mCompositeDisposable;

    public SearchTopFragment() {
        // Required empty public constructor
    }

    /**
     * Implemented by the parent fragment to receive the word of a tapped history row; if the
     * parent does not implement it, taps in normal mode do nothing.
     */
    public interface OnSearchHistorySelectListener {
        void onSearchHistorySelected(String keyword);
    }

    public static SearchTopFragment newInstance() {
        SearchTopFragment fragment = new SearchTopFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchHistoryManager = new SearchHistoryManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The history is rebuilt in normal (non-editing) mode on each view creation; sections are
        // not fetched here but later in onStart through refresh.
        binding = FragmentSearchTopBinding.inflate(inflater, container, false);

        // 検索履歴
        setupSearchHistoryList(false);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so padding events sent while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);

        refresh();
    }

    /**
     * Does nothing once the view is gone, while section views already exist, or when sections are
     * not wanted. An in-flight fetch that has not added views yet passes this check, and
     * fetchSearchSections then refuses to start again.
     */
    public void refresh() {
        if (binding == null) {
            return;
        }
        if ((binding.sectionLayout.getChildCount() == 0) && needsDisplaySearchSections()) {
            fetchSearchSections();
        }
    }

    private boolean needsDisplaySearchSections() {

        // Sections are hidden only under a StoreSearchFragment; any other parent, including none
        // (instanceof on null is false), shows them.
        return !(getParentFragment() instanceof StoreSearchFragment);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Disposing here also cancels the in-flight section requests. Nulling it lets the next
        // onStart begin a new fetch. Sections from the cancelled fetch are cleared so it reloads.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
            binding.sectionLayout.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so event-bus, API and click callbacks that arrive after the view is destroyed
        // return early through their binding null checks.
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) {
            return;
        }
        // Pads the bottom by the current height of the bottom controllers so the last rows stay
        // above them.
        binding.parent.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    // 検索履歴セクション
    private void setupSearchHistoryList(boolean isEditable) {
        // isEditable picks the mode. In normal mode a tap on a row reports its word to the parent;
        // in edit mode a tap toggles the row's checkbox and collects the history id. Every call
        // rebuilds all rows and rebinds the three buttons, so changing mode means calling this
        // method again.
        if (binding == null) {
            return;
        }
        if (isAdded()) {
            // Edit mode shows complete and cancel and hides remove; the title becomes INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            binding.completeButton.getRoot().setVisibility(isEditable ? View.VISIBLE : View.GONE);
            binding.removeButton.getRoot().setVisibility(isEditable ? View.GONE : View.VISIBLE);
            binding.cancelButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            binding.titleSearchHistory.setVisibility(isEditable ? View.INVISIBLE : View.VISIBLE);

            // copyFromNoProfileUsers and refresh run before findAll for the same profile id, and
            // the rows come back in Sort.DESCENDING order.
            searchHistoryManager.copyFromNoProfileUsers(getProfileId());
            searchHistoryManager.refresh(getProfileId());
            List<SearchHistory> histories = this.searchHistoryManager.findAll(getProfileId(), Sort.DESCENDING);
            // A new list for each call, shared by all row listeners and the complete button.
            // Checking then unchecking a row removes its id again, so each id is held at most
            // once, and a rebuild starts over with an empty list.
            List<String> deleteItems = new ArrayList<>();
            // With no history the whole group is hidden and the method returns before building
            // rows or binding buttons.
            if (histories.isEmpty()) {
                binding.historyGroup.setVisibility(View.GONE);
                return;
            } else {
                binding.historyGroup.setVisibility(View.VISIBLE);
            }
            // Old rows are removed first because each call inflates every row again.
            binding.searchHistoryList.removeAllViews();
            for (SearchHistory history : histories) {
                ItemCategoryListBinding itemCategoryListBinding = ItemCategoryListBinding.inflate(getLayoutInflater(), binding.parent, false);
                itemCategoryListBinding.checkBox.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                // Checkboxes always start unchecked, matching this call's empty deleteItems list.
                itemCategoryListBinding.checkBox.setChecked(false);
                itemCategoryListBinding.name.setText(history.getWord());
                itemCategoryListBinding.getRoot().setOnClickListener(v -> {
                    if (isEditable) {
                        itemCategoryListBinding.checkBox.setChecked(!itemCategoryListBinding.checkBox.isChecked());
                        if (itemCategoryListBinding.checkBox.isChecked()) {
                            deleteItems.add(history.getId());
                        } else {
                            deleteItems.remove(history.getId());
                        }
                    } else {
                        onSearchHistorySelected(history.getWord());
                    }
                });
                binding.searchHistoryList.addView(itemCategoryListBinding.getRoot());
            }

            binding.removeButton.getRoot().setOnClickListener((view) -> {
                setupSearchHistoryList(true);
            });
            binding.completeButton.getRoot().setOnClickListener((view) -> {
                // Deletes the ids checked in this session one by one, then returns to normal mode,
                // which reloads what is left. With nothing checked it only leaves edit mode.
                for (String deleteItem : deleteItems) {
                    searchHistoryManager.delete(deleteItem);
                }
                setupSearchHistoryList(false);
            });
            // Leaves edit mode without deleting; the collected ids are dropped together with the
            // old listeners.
            binding.cancelButton.setOnClickListener((view) -> {
                setupSearchHistoryList(false);
            });
        }
        // Same bottom padding as in onBottomControllerVisibleChanged.
        binding.parent.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    private void onSearchHistorySelected(String keyword) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof OnSearchHistorySelectListener) {
            ((OnSearchHistorySelectListener) fragment).onSearchHistorySelected(keyword);
        }
    }

    // カテゴリセクション
    private void setupCategoryList(String title, List<Link> links) {
        // Appends one titled section, with a row per link, to sectionLayout. A null or empty list
        // adds nothing, which is how fetchLinkSets handles empty and failed responses. Sections
        // pile up, so a new fetch first clears sectionLayout.
        if (binding == null) {
            return;
        }
        if (!isAdded() || links == null || links.isEmpty()) {
            return;
        }

        LayoutSearchSectionBinding layoutSectionBinding = LayoutSearchSectionBinding.inflate(getLayoutInflater(), binding.sectionLayout, false);
        layoutSectionBinding.sectionTitle.setText(title);

        for (Link link : links) {
            ItemCategoryListBinding itemCategoryListBinding = ItemCategoryListBinding.inflate(getLayoutInflater(), binding.sectionLayout, false);
            itemCategoryListBinding.name.setText(link.getTitle());
            itemCategoryListBinding.getRoot().setOnClickListener(v -> {
                // Analytics is sent only for a non-empty title. Navigation happens only when the
                // parent is a SearchFragment, by handing the parsed link URL to showUri.
                if (!TextUtils.isEmpty(link.getTitle())) {
                    HLAnalyticsUtil.sendSearchCategoryTapEventTracking(getContext(), link.getTitle());
                }
                if (getParentFragment() instanceof SearchFragment) {
                    ((PagerItemChildFragment) getParentFragment()).showUri(Uri.parse(link.url));
                }
            });
            layoutSectionBinding.sectionList.addView(itemCategoryListBinding.getRoot());
        }

        binding.sectionLayout.addView(layoutSectionBinding.getRoot());
    }

    // カテゴリセクション(属性)
    private void setupGenreList(String title, List<Genres> genresList) {
        // Same layout as setupCategoryList, but with a row per genre whose tap opens a canvas or a
        // filtered list; a null or empty list adds nothing.
        if (binding == null) {
            return;
        }
        if (!isAdded() || genresList == null || genresList.isEmpty()) {
            return;
        }

        LayoutSearchSectionBinding layoutSectionBinding = LayoutSearchSectionBinding.inflate(getLayoutInflater(), binding.sectionLayout, false);
        layoutSectionBinding.sectionTitle.setText(title);

        for (Genres genre : genresList) {
            ItemCategoryListBinding itemCategoryListBinding = ItemCategoryListBinding.inflate(getLayoutInflater(), binding.sectionLayout, false);
            itemCategoryListBinding.name.setText(genre.name);
            itemCategoryListBinding.getRoot().setOnClickListener(v -> {
                // The keyboard is hidden before any navigation from a genre tap.
                hideSoftwareKeyboard(getView());
                if (!TextUtils.isEmpty(genre.name)) {
                    HLAnalyticsUtil.sendSearchCategoryTapEventTracking(getContext(), genre.name);
                }
                if (getParentFragment() instanceof SearchFragment) {
                    // キャンバスステージが設定されている場合はキャンバスを表示
                    if (!TextUtils.isEmpty(genre.genresValue.getCanvasStage())) {
                        ((PagerItemChildFragment) getParentFragment()).addParentStack(CanvasFragment.newInstance(genre.name, genre.genresValue.getCanvasStage()));
                    } else {
                        // Without a canvas stage, the genre's attribute id and name become the
                        // filter value for a FilteredListFragment, together with the genre's
                        // clickable type.
                        ClickableValues clickableValues = new ClickableValues(new Values(genre.attribute_id, genre.name), genre.getClickableType());
                        ((PagerItemChildFragment) getParentFragment()).addParentStack(FilteredListFragment.newInstance(clickableValues, null));
                    }
                }
            });
            layoutSectionBinding.sectionList.addView(itemCategoryListBinding.getRoot());
        }

        binding.sectionLayout.addView(layoutSectionBinding.getRoot());
    }

    /**
     * Builds one Completable per config section of type link_set or attribute_set and skips other
     * types. Completable.concat starts each request only after the previous one completes, so
     * sections appear in config order. Example: for [link_set A, attribute_set B], A's section is
     * added, then B is requested, then B's section is added after A's.
     */
    private void fetchSearchSections() {
        if (binding == null) {
            return;
        }
        // A live composite means a fetch is still running, so a second call returns without
        // clearing or restarting it.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            Log.d(TAG, "すでに実行中なので何もしない");
            return;
        }
        // Existing sections are removed so the new fetch does not add duplicates.
        binding.sectionLayout.removeAllViews();

        // API呼び出し
        Config config = DataManager.getInstance().getConfig();
        boolean isKids = PreferenceUtil.isKids(Application.getAppContext());

        List<Completable> completables = new ArrayList<>();
        final List<Config.SearchSection> searchSections = isKids ? config.kidsSearchSections : config.searchSections;
        for (Config.SearchSection searchSection : searchSections) {
            if ("link_set".equals(searchSection.type)) {
                Completable completable = fetchLinkSets(searchSection.getSectionTitle(getContext()), searchSection.linkSetId);
                completables.add(completable);
            } else if ("attribute_set".equals(searchSection.type)) {
                Completable completable = fetchAttributeSets(searchSection.getSectionTitle(getContext()), searchSection.attributeSetId);
                completables.add(completable);
            }
        }

        // Must exist before subscribing, because each inner Completable adds its request to this
        // composite when it is subscribed. When the whole chain completes, the composite is
        // disposed and nulled, so refresh may fetch again later if sectionLayout is empty.
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(Completable.concat(completables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (mCompositeDisposable != null) {
                        mCompositeDisposable.dispose();
                        mCompositeDisposable = null;
                    }
                }));
    }

    /**
     * Wraps the link-set request in a Completable that completes once the response has become a
     * section on the main thread. An error also completes it without adding a section, so one
     * failing section does not stop the rest of the chain. Without a context it completes at once
     * and adds nothing.
     */
    private Completable fetchLinkSets(String title, int linkSetId) {
        if (getContext() == null) {
            return Completable.complete();
        }
        return Completable.create(emitter -> {
            Disposable disposable = Api.requestLinkSet(String.valueOf(linkSetId), 40, 1, false)
                    .doOnComplete(() -> Log.d(TAG, "requestLinkSet-onComplete"))
                    .doOnNext(response -> Log.d(TAG, "requestLinkSet-onNext result:" + ((response.links == null) ? "データなし" : response.links.size())))
                    .doOnError(throwable -> Log.e(TAG, "requestLinkSet-onError e:" + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        List<Link> links = response.links;
                        if (links != null && !links.isEmpty()) {
                            setupCategoryList(title, links);
                        } else {
                            setupCategoryList("", null);
                        }
                        emitter.onComplete();
                    }, throwable -> {
                        setupCategoryList("", null);
                        emitter.onComplete();
                    });

            // Tracked in the shared composite so onStop can cancel the request; once the composite
            // is null, the request is not tracked.
            if (mCompositeDisposable != null) {
                mCompositeDisposable.add(disposable);
            }
        });
    }

    /**
     * Same shape as fetchLinkSets for an attribute set, without the context check; on error it
     * completes and then shows an error dialog.
     */
    private Completable fetchAttributeSets(String title, int attributeSetId) {
        return Completable.create(emitter -> {
            Disposable disposable = Api.requestAttributeSets(String.valueOf(attributeSetId), 40)
                    .doOnComplete(() -> Log.d(TAG, "requestAttributeSets-onComplete"))
                    .doOnError(throwable -> Log.e(TAG, "requestAttributeSets-onError e:" + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response == null) {
                            return;
                        }
                        List<Genres> genresList = response.genresList;
                        if (genresList != null && !genresList.isEmpty()) {
                            setupGenreList(title, genresList);
                        } else {
                            setupGenreList("", null);
                        }
                        emitter.onComplete();
                    }, throwable -> {
                        setupGenreList("", null);
                        emitter.onComplete();
                        errorDialog(null, null);
                    });

            if (mCompositeDisposable != null) {
                mCompositeDisposable.add(disposable);
            }
        });
    }
}
