/*
 * Shows the grouped keyword search results in one scroll view, with series, live TV, channel and
 * person lists each in its own RecyclerView, and handles taps and favorite toggles on them. The
 * view model is built from the parent KeywordSearchFragment's view model and publishes each group
 * as LiveData. The update methods copy each group into the matching adapter and remember the meta
 * id of the fourth item of the series, live TV and channel lists. A tap on a remembered item asks
 * for more results of that group, and any other tap is tracked. A favorite change calls the
 * favorite API and, on success, flips the flag on the matching adapter item. EventBus and the
 * disposable set live from onStart to onStop, and the purchase listener from onCreateView to
 * onDestroyView.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.api.users.ModelType;
import jp.obnovio.android.api.users.favorites.FavoriteApi;
import jp.obnovio.android.databinding.FragmentSearchKeywordResultListBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.feature.search.keyword.KeywordSearchFragment;
import jp.obnovio.android.feature.search.keyword.KeywordSearchViewModel;
import jp.obnovio.android.feature.search.list.personlist.PersonListAdapter;
import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.interfaces.PurchasedChangeListener;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeywordSearchResultListFragment extends BaseFragment implements MyListAdapter.OnItemSelectedListener, MyListAdapter.OnFavoriteClickListener, ReselectListener, PurchasedChangeListener {
    public final static String TAG = KeywordSearchResultListFragment.class.getSimpleName();
    private FragmentSearchKeywordResultListBinding binding;
    private KeywordSearchResultListViewModel viewModel;
    private MyListAdapter seriesAdapter;
    private MyListAdapter liveTvAdapter;
    private MyListAdapter channelAdapter;
    private PersonListAdapter personAdapter;
    /**
     * Meta id of the fourth series item. A tap on an item with this id opens more series results
     * instead of the item itself.
     */
    private int seriesMetaId;
    /**
     * Same role for the live TV list. It keeps its last value when a later list has fewer than
     * four items.
     */
    private int liveTvMetaId;
    /**
     * Same role for the channel list, following the same rule as liveTvMetaId.
     */
    private int channelMetaId;
    /**
     * Created in onStart and cleared and set to null in onStop, so favorite requests are tracked
     * only while the fragment is started.
     */
    private CompositeDisposable disposables;

    private void onValuesSelected(@NonNull Values values) {
        viewModel.applyValues(values);
    }

    private void updateSeries(@NonNull final List<Meta> data) {
        // Example: five items store data.get(3).metaId. With fewer than four items, the stored id
        // is reset to its initial value.
        if(data.size() >= 4) {
            seriesMetaId = data.get(3).metaId;
        } else {
            seriesMetaId = 0;
        }
        // The adapter is fully cleared and refilled, then redrawn with notifyDataSetChanged,
        // because no per-item diff is made.
        seriesAdapter.clearItems();
        seriesAdapter.addItems(data, false);
        seriesAdapter.notifyDataSetChanged();
    }

    private void updateLiveTv(@NonNull final List<Meta> data) {
        if(data.size() >= 4) {
            liveTvMetaId = data.get(3).metaId;
        }
        liveTvAdapter.clearItems();
        liveTvAdapter.addItems(data, false);
        liveTvAdapter.notifyDataSetChanged();
    }

    private void updateChannels(@NonNull final List<Meta> data) {
        if(data.size() >= 4) {
            channelMetaId = data.get(3).metaId;
        }
        channelAdapter.clearItems();
        channelAdapter.addItems(data, false);
        channelAdapter.notifyDataSetChanged();
    }

    private void updatePersons(@NonNull final List<PersonListItem> data) {
        // The person list is handed over with submitList, instead of the clear-and-refill used by
        // the three meta lists.
        personAdapter.submitList(data);
    }

    private void onFavoriteAdded(@NonNull final Meta target, @NonNull final JsonElement response) {
        // The change is announced through notifyFavoriteChanged first, then the local row is
        // updated. Linear channels are looked up in the live TV adapter and everything else in the
        // series adapter. indexOf relies on Meta equality, and a target that is not found (index
        // -1) leaves the adapters untouched.
        notifyFavoriteChanged(target, true);
        if (target.isLinearChannel()) {
            int index = liveTvAdapter.getItems().indexOf(target);
            if (index >= 0 && liveTvAdapter.getItems().get(index) instanceof Meta) {
                ((Meta) liveTvAdapter.getItems().get(index)).isFavoriteRegistered = true;
                liveTvAdapter.notifyItemChanged(index);
            }
        } else {
            int index = seriesAdapter.getItems().indexOf(target);
            if (index >= 0 && seriesAdapter.getItems().get(index) instanceof Meta) {
                ((Meta) seriesAdapter.getItems().get(index)).isFavoriteRegistered = true;
                seriesAdapter.notifyItemChanged(index);
            }
        }
    }

    private static void logAddFavoriteError(@NonNull final Throwable e) {
        Log.d(TAG, "addFavorite-error : " + e);
    }

    private static void logDeleteFavoriteOnError(@NonNull final Throwable e) {
        Log.d(TAG, "deleteFavorite-onError e:" + e);
    }

    private static void logDeleteFavoriteComplete() {
        Log.i(TAG, "deleteFavorite-onComplete");
    }

    /**
     * Mirror of onFavoriteAdded that clears the favorite flag instead of setting it.
     */
    private void onFavoriteDeleted(final Meta target, final JsonElement response) {
        notifyFavoriteChanged(target, false);
        if (target.isLinearChannel()) {
            int index = liveTvAdapter.getItems().indexOf(target);
            if (index >= 0 && liveTvAdapter.getItems().get(index) instanceof Meta) {
                ((Meta) liveTvAdapter.getItems().get(index)).isFavoriteRegistered = false;
                liveTvAdapter.notifyItemChanged(index);
            }
        } else {
            int index = seriesAdapter.getItems().indexOf(target);
            if (index >= 0 && seriesAdapter.getItems().get(index) instanceof Meta) {
                ((Meta) seriesAdapter.getItems().get(index)).isFavoriteRegistered = false;
                seriesAdapter.notifyItemChanged(index);
            }
        }
    }

    private static void logDeleteFavoriteError(@NonNull final Throwable e) {
        Log.d(TAG, "deleteFavorite-error : " + e);
    }

    private static void logAddFavoriteOnError(@NonNull final Throwable e) {
        Log.d(TAG, "addFavorite-onError e:" + e);
    }

    private static void logAddFavoriteComplete() {
        Log.i(TAG, "addFavorite-onComplete");
    }

    public static KeywordSearchResultListFragment newInstance() {
        return new KeywordSearchResultListFragment();
    }

    private KeywordSearchViewModel getParentViewModel() {
        final Fragment parent = getParentFragment();
        if (!(parent instanceof KeywordSearchFragment)) {
            throw new IllegalStateException("Parent view model get failed!");
        }
        final KeywordSearchFragment parentFragment = (KeywordSearchFragment) parent;
        return parentFragment.getViewModel();
    }

    private void setupAdapters() {
        // Groups are bound to views whose names do not follow the group order: series to
        // fourthResultView, live TV to thirdResultView, channels to firstResultView and persons to
        // secondResultView. Only the series and live TV adapters get a favorite listener.
        seriesAdapter = new MyListAdapter(requireContext());
        seriesAdapter.setItemSelectedListener(this);
        seriesAdapter.setFavoriteClickListener(this);
        seriesAdapter.setTrackingParams(new EventTrackingParams());
        binding.fourthResultView.getRecyclerView().setAdapter(seriesAdapter);

        liveTvAdapter = new MyListAdapter(requireContext());
        liveTvAdapter.setItemSelectedListener(this);
        liveTvAdapter.setFavoriteClickListener(this);
        liveTvAdapter.setTrackingParams(new EventTrackingParams());
        binding.thirdResultView.getRecyclerView().setAdapter(liveTvAdapter);

        channelAdapter = new MyListAdapter(requireContext());
        channelAdapter.setItemSelectedListener(this);
        channelAdapter.setTrackingParams(new EventTrackingParams());
        binding.firstResultView.getRecyclerView().setAdapter(channelAdapter);

        personAdapter = new PersonListAdapter();
        personAdapter.setItemClickListener(this::onPersonItemClick);
        personAdapter.setArtistClickListener(this::onValuesSelected);
        binding.secondResultView.getRecyclerView().setAdapter(personAdapter);

        // Bottom padding equal to the bottom controllers' height keeps the last rows out from
        // under those controllers. onBottomControllerVisibleChanged reapplies it when their
        // visibility changes.
        binding.scrollView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    private void onPersonItemClick(@NonNull final PersonListItem item) {
        viewModel.selectPerson(item);
    }

    @Override
    public void onMetaSelectionChanged(boolean remove, @NonNull Meta meta) {

    }

    @Override
    public void onPurchaseChanged() {
        // After a purchase change only the series list is refreshed, and only its visible rows are
        // rebound rather than the whole list.
        if (binding.fourthResultView.getRecyclerView().getLayoutManager() instanceof CustomLinearLayoutManager) {
            final LinearLayoutManager gridLayoutManager = (CustomLinearLayoutManager) binding.fourthResultView.getRecyclerView().getLayoutManager();
            if (gridLayoutManager != null) {
                final int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                // Example: firstVisiblePosition 2 and g2() returning 6 give a count of 5.
                final int count = gridLayoutManager.findLastVisibleItemPosition() - firstVisiblePosition + 1;
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is visible, and in that case nothing is notified.
                if (firstVisiblePosition >= 0) {
                    seriesAdapter.notifyItemRangeChanged(firstVisiblePosition, count);
                }
            }
        }
    }

    @Override
    public boolean canReselect() {
        // Returns false while no view exists. Otherwise it scrolls the results back to the top and
        // reports the reselect as handled.
        if (binding == null) {
            return false;
        }
        binding.scrollView.smoothScrollTo(0, 0);
        return true;
    }

    @Override
    public void onFavoriteChanged(boolean isFavorite, @NonNull Meta meta) {
        // A logged-out user is sent to login and no request is made.
        if (!Utils.isLoggedIn()) {
            startLogin();
            return;
        }
        final int userId = DataManager.getInstance().getUserId();
        final int metaId = meta.getMyListMetaId();

        Disposable disposable;
        // isFavorite is the current state, so true removes the favorite and false adds it. The
        // delete call takes the meta id as a string, while the add call takes it as an int. Errors
        // are only logged and leave the rows unchanged.
        if (isFavorite) {
            // お気に入り解除
            disposable = FavoriteApi.deleteFavorite(userId, String.valueOf(metaId), ModelType.META)
                .doOnError(KeywordSearchResultListFragment::logDeleteFavoriteOnError)
                .doOnComplete(KeywordSearchResultListFragment::logDeleteFavoriteComplete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFavoriteDeleted(meta, response), KeywordSearchResultListFragment::logDeleteFavoriteError);
        } else {
            // お気に入り追加
            disposable = FavoriteApi.addFavorite(userId, metaId, ModelType.META)
                .doOnError(KeywordSearchResultListFragment::logAddFavoriteOnError)
                .doOnComplete(KeywordSearchResultListFragment::logAddFavoriteComplete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFavoriteAdded(meta, response), KeywordSearchResultListFragment::logAddFavoriteError);
        }
        // Outside the onStart to onStop window the set is null, and the request runs without being
        // tracked for disposal.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        // Guards against an event arriving while no view exists, since registration spans onStart
        // to onStop rather than the view's lifetime.
        if (binding == null) {
            return;
        }
        binding.scrollView.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails through getParentViewModel when the fragment is not nested in a
        // KeywordSearchFragment. The view model is scoped to this fragment but shares the parent's
        // search view model.
        viewModel = new ViewModelProvider(this, new KeywordSearchResultListViewModel.Factory(getParentViewModel())).get(KeywordSearchResultListViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so DataManager holds no listener past the
        // view.
        DataManager.getInstance().removePurchasedChangeListener(this);
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Screen tracking runs on every start, not only on first creation.
        viewModel.trackScreen(requireActivity());
        disposables = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchKeywordResultListBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // The adapters are created before the LiveData observers below are added, because the
        // update methods write into them.
        setupAdapters();

        viewModel.setViewType(new KeywordSearchResultViewList());
        viewModel.seriesItemsLive.observe(getViewLifecycleOwner(), this::updateSeries);
        viewModel.liveTvItemsLive.observe(getViewLifecycleOwner(), this::updateLiveTv);
        viewModel.channelItemsLive.observe(getViewLifecycleOwner(), this::updateChannels);
        viewModel.personItemsLive.observe(getViewLifecycleOwner(), this::updatePersons);
        // Registered here and removed in onDestroyView, so onPurchaseChanged only runs while a
        // binding exists.
        DataManager.getInstance().addPurchasedChangeListener(this);
        return binding.getRoot();
    }

    @Override
    public void onItemClicked(@NonNull final BaseModel model, @NonNull final EventTrackingParams params) {
        // The checks run series, then live TV, then channel, so if two stored ids match, the
        // earlier group wins. Example: a series list with ids 10, 11, 12, 13 and 14 stores 13.
        // Tapping 13 calls showMoreSeries, while tapping 11 is tracked. Models that are not Meta
        // are always tracked.
        if (model instanceof Meta) {
            final int metaId = ((Meta) model).metaId;
            if (metaId == seriesMetaId) {
                viewModel.showMoreSeries();
            } else if (metaId == liveTvMetaId) {
                viewModel.showMoreLiveTv();
            } else if (metaId == channelMetaId) {
                viewModel.showMoreChannels();
            } else {
                viewModel.track(model, params);
            }
        } else {
            viewModel.track(model, params);
        }
    }
}
