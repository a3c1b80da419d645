/*
 * Store detail screen. It reads a StoreDetail from its arguments, builds a StoreDetailViewModel
 * and, on each view creation, places a header fragment and a grid fragment into two containers.
 * The view model drives the screen through a loading flag and a stream of event objects.
 * onViewModelEvent routes those events to handlers that fill or clear the grid adapter, update the
 * indicators and the header, or navigate. Card focus and clicks flow the other way, from the grid
 * to the view model, and data is requested again in every onStart.
 */
package jp.obnovio.android.feature.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;
import androidx.lifecycle.ViewModelProvider;


import jp.obnovio.android.Constants;
import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.databinding.FragmentStoreDetailBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentFocusInterface;
import jp.obnovio.android.interfaces.ScreenTransition;
import jp.obnovio.android.model.CardItem;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.fragment.DetailGridFragment;
import jp.obnovio.android.ui.fragment.DetailHeaderFragment;
import jp.obnovio.android.ui.presenter.TileCardPresenter;
import jp.obnovio.android.ui.presenter.VerticalGridPresenterFactory;

public class StoreDetailFragment extends BaseFragment implements FragmentFocusInterface, FragmentBackPressedDelegator {

    /**
     * The child fragments and the adapter are set up in onCreateView and are null before that.
     */
    private DetailGridFragment gridFragment;

    private DetailHeaderFragment headerFragment;

    private FragmentStoreDetailBinding binding;

    private StoreDetailViewModel viewModel;

    /**
     * Recreated by each getOrCreateGridFragment call, so a new view starts with an empty grid
     * until UpdateItems events arrive.
     */
    private ArrayObjectAdapter adapter;

    private PresenterSelector createPresenterSelector() {
        final ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        final TileCardPresenter presenter = new TileCardPresenter();
        // Selecting a card through the presenter goes to the same focus handler as the grid
        // listener's onItemSelected.
        presenter.setOnItemSelectListener(this::onCardClicked);
        presenterSelector.addClassPresenter(CardItem.class, presenter);
        return presenterSelector;
    }

    private DetailGridFragment getOrCreateGridFragment() {
        DetailGridFragment fragment = null;
        // A grid restored by the child fragment manager is reused instead of adding a second one.
        final Fragment fragmentById = getChildFragmentManager().findFragmentById(R.id.K3);
        if (fragmentById instanceof DetailGridFragment) {
            fragment = (DetailGridFragment) fragmentById;
        }

        if (fragment == null) {
            fragment = DetailGridFragment.newInstance();
        }

        // The presenter is set only when missing, so a reused grid keeps its own.
        if (fragment.getGridPresenter() == null) {
            fragment.setGridPresenter(VerticalGridPresenterFactory.createPresenter(VerticalGridPresenterFactory.Type.MAIN));
        }

        // The listener is set on every call, so it always refers to this fragment and its current
        // view model.
        fragment.setListener(new DetailGridFragment.DetailGridFragmentListener() {
            @Override
            public boolean onItemKeyUp(Object item) {
                // Returning false leaves key-up handling to the grid.
                return false;
            }

            @Override
            public void onItemSelected(Object item) {
                // Selection counts as a focus change; only a click on a CardItem reaches
                // viewModel.onItemClicked.
                onCardClicked(item);
            }

            @Override
            public void onItemClicked(Object item) {
                if (item instanceof CardItem) {
                    viewModel.onItemClicked((CardItem) item);
                }
            }
        });

        adapter = new ArrayObjectAdapter(createPresenterSelector());

        fragment.setAdapter(adapter);

        return fragment;
    }

    private DetailHeaderFragment getOrCreateHeaderFragment() {
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.r2);
        if (fragment instanceof DetailHeaderFragment) {
            return (DetailHeaderFragment) fragment;
        } else {
            return DetailHeaderFragment.newInstance();
        }
    }

    private void clearItems() {
        adapter.clear();
    }

    private void onFocusItemChanged(StoreDetailViewModel.FocusItemChanged event) {
        headerFragment.loadContent(requireContext(), event.item);
        binding.indicators.selectIndicator(event.index);
    }

    private void onLoadEmptyImage(StoreDetailViewModel.LoadEmptyImage event) {
        // The event's storeNavLabel is used as the image URL, and null hides the image view
        // instead of loading.
        final String imageUrl = event.storeNavLabel;
        if (imageUrl != null) {
            HuluUtils.loadUrlImage(binding.imageView, imageUrl);
            binding.imageView.setVisibility(View.VISIBLE);
        } else {
            binding.imageView.setVisibility(View.GONE);
        }
    }

    private void onPlay(StoreDetailViewModel.Play event) {
        HuluUtils.navigateToMetaWithPlayer(requireActivity(), event.episode, true, true);
    }

    private void onShowMetaDetail(StoreDetailViewModel.ShowMetaDetail event) {
        final FragmentActivity fragmentActivity = requireActivity();
        // Navigation happens only when the host activity implements ScreenTransition; otherwise
        // the event is dropped.
        if (fragmentActivity instanceof ScreenTransition) {
            final ScreenTransition screenTransition = (ScreenTransition) fragmentActivity;
            screenTransition.transitionToDetailById(event.metaId, Constants.RETURN_POINT.NONE, true);
        }
    }

    private void onShowStoreDetail(StoreDetailViewModel.ShowStoreDetail event) {
        final FragmentActivity fragmentActivity = requireActivity();
        if (fragmentActivity instanceof ScreenTransition) {
            final ScreenTransition screenTransition = (ScreenTransition) fragmentActivity;
            // The event's metaId becomes the seriesMetaId of an Episode detail, which opens
            // another store detail screen.
            final StoreDetail detail = new StoreDetail(new StoreDetail.Episode(event.metaId));
            screenTransition.transitionToStoreDetail(detail, true);
        }
    }

    private void onTotalCountUpdated(StoreDetailViewModel.TotalCountUpdated event) {
        binding.indicators.setup(event.totalCount);
    }

    private void onUpdateItems(StoreDetailViewModel.UpdateItems event) {
        // Any element that is not a CardItem throws ClassCastException here.
        // Clearing is a separate ClearItems event.
        for (final CardItem item : event.items) {
            adapter.add(item);
        }
    }

    private void onCardClicked(Object item) {
        if (item instanceof CardItem) {
            final CardItem cardItem = (CardItem) item;

            // indexOf gives -1 for an item that is not in the adapter, and that index is still
            // passed on.
            final int index = adapter.indexOf(item);
            viewModel.onFocusChanged(index, cardItem);
        }
    }

    private void onViewModelEvent(StoreDetailViewModel.Event event) {

        // The three if chains are independent. Within a chain only the first matching type runs,
        // but an event that is an instance of types from different chains runs one handler from
        // each.
        if (event instanceof StoreDetailViewModel.UpdateItems) {
            onUpdateItems((StoreDetailViewModel.UpdateItems) event);
        }

        if (event instanceof StoreDetailViewModel.ClearItems) {
            clearItems();
        } else if (event instanceof StoreDetailViewModel.LoadEmptyImage) {
            onLoadEmptyImage((StoreDetailViewModel.LoadEmptyImage) event);
        }

        if (event instanceof StoreDetailViewModel.TotalCountUpdated) {
            onTotalCountUpdated((StoreDetailViewModel.TotalCountUpdated) event);
        } else if (event instanceof StoreDetailViewModel.FocusItemChanged) {
            onFocusItemChanged((StoreDetailViewModel.FocusItemChanged) event);
        } else if (event instanceof StoreDetailViewModel.ShowStoreDetail) {
            onShowStoreDetail((StoreDetailViewModel.ShowStoreDetail) event);
        } else if (event instanceof StoreDetailViewModel.ShowMetaDetail) {
            onShowMetaDetail((StoreDetailViewModel.ShowMetaDetail) event);
        } else if (event instanceof StoreDetailViewModel.Play) {
            onPlay((StoreDetailViewModel.Play) event);
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        // true restarts the progress display and false hides it.
        if (isLoading) {
            resetProgress();
        } else {
            hideProgress();
        }
    }

    public static StoreDetailFragment newInstance(StoreDetail detail) {
        final Bundle bundle = new Bundle();
        final StoreDetailFragment fragment = new StoreDetailFragment();
        bundle.putSerializable("store_detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addFragmentToContainer(Fragment fragment, int containerId) {
        final FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // replace removes whatever the container holds first and tags the fragment with its
        // class's simple name. commit is asynchronous, so the child is not yet attached when this
        // returns.
        trans.replace(containerId, fragment, fragment.getClass().getSimpleName());
        trans.commit();
    }

    /**
     * Only the header fragment is released here. Before onCreateView this does nothing.
     */
    public void release() {
        if (this.headerFragment != null) {
            this.headerFragment.release();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Null until onCreateView has created the grid fragment, and the grid's own view may still
        // be null before it is attached.
        if (this.gridFragment != null) {
            return this.gridFragment.getView();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = requireArguments();

        final StoreDetail storeDetail = (StoreDetail) bundle.getSerializable("store_detail");

        final StoreDetailViewModel.Factory factory = new StoreDetailViewModel.Factory(storeDetail);

        viewModel = new ViewModelProvider(this, factory).get(StoreDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStoreDetailBinding.inflate(inflater, container, /*attachToParent =*/ false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Both observers use the view lifecycle, so they stop when the view is destroyed and are
        // added again with the next view.
        viewModel.isLoading.observe(getViewLifecycleOwner(), this::onLoadingChanged);

        viewModel.eventsLiveData.observe(getViewLifecycleOwner(), this::onViewModelEvent);

        // Header and grid are looked up before the transactions so that restored children are
        // reused, then placed into containers r2 and K3.
        this.headerFragment = getOrCreateHeaderFragment();
        this.gridFragment = getOrCreateGridFragment();

        addFragmentToContainer(this.headerFragment, R.id.r2);
        addFragmentToContainer(this.gridFragment, R.id.K3);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so data is requested again each time the fragment becomes visible.
        viewModel.refresh();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the host can go back through ScreenTransition. Returning
        // false leaves it to the caller.
        if (getActivity() instanceof ScreenTransition) {
            ((ScreenTransition) getActivity()).transitionToBackStack();
            return true;
        }
        return false;
    }
}
