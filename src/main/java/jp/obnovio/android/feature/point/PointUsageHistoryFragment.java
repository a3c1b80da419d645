/*
 * Shows the user's point history in a RecyclerView backed by PointUsageHistoryViewModel and loads
 * the next page when the list is scrolled to its end. The activity-scoped UserPointViewModel
 * supplies the point total; each change is passed to setPoint, and the resulting point change
 * makes the fragment reload the history from page one. While loading, a progress row is appended
 * to the shown list; the next history value replaces the whole list, progress row included.
 */
package jp.obnovio.android.feature.point;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentPointUsageHistoryBinding;
import jp.obnovio.android.feature.point.adapter.PointHistoryItemAdapter;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryItem;
import jp.obnovio.android.feature.point.adapter.item.PointHistoryProgressItem;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class PointUsageHistoryFragment extends BaseFragment {
    private PointUsageHistoryViewModel viewModel;
    private UserPointViewModel userPointViewModel;
    private FragmentPointUsageHistoryBinding binding;
    private PointHistoryItemAdapter adapter;

    public PointUsageHistoryFragment() {
        // Required empty public constructor
    }

    public static PointUsageHistoryFragment newInstance() {
        return new PointUsageHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, unlike the history ViewModel, which belongs to this fragment.
        userPointViewModel = new ViewModelProvider(requireActivity()).get(UserPointViewModel.class);
        viewModel = new ViewModelProvider(this).get(PointUsageHistoryViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_point_usage_history, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void loadMore() {
                getViewModel(PointUsageHistoryFragment.this).loadMore();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Acts only when the list cannot scroll further down and the scroll moved
                // downward; posting makes loadMore run on a later main-loop pass instead of inside
                // the scroll callback.
                if (recyclerView.canScrollVertically(1)) return;
                if (dy <= 0) return;

                recyclerView.post(this::loadMore);
            }
        });
        adapter = new PointHistoryItemAdapter();
        binding.recyclerView.setAdapter(adapter);

        userPointViewModel.totalAvailablePointsData.observe(
                getViewLifecycleOwner(), this::onPointChanged
        );
        viewModel.history.observe(
                getViewLifecycleOwner(), this::onHistoryLoaded
        );
        viewModel.loading.observe(
                getViewLifecycleOwner(), this::onLoadingChanged
        );
        // Each point change triggers a full reload; the ViewModel drops a reload requested while
        // another request is running.
        viewModel.point.observe(
                getViewLifecycleOwner(), this::onReloadRequested
        );
        // Initial load; a point value delivered while this load runs is dropped by the same guard.
        viewModel.reload();
        return binding.getRoot();
    }

    private void onReloadRequested(Integer p) {
        viewModel.reload();
    }

    /**
     * Only the start of loading is handled; the progress row disappears when onHistoryLoaded
     * submits the next list.
     */
    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            List<PointHistoryItem> items = new ArrayList<>(adapter.getCurrentList());
            items.add(new PointHistoryProgressItem());
            adapter.submitList(items);
        }
    }

    private void onHistoryLoaded(PointUsageHistoryViewModel.PointHistory history) {
        adapter.submitList(history.getItems());
        // getPoint holds the page number here, so a first page, or the reset after an error,
        // scrolls back to the top; the scroll waits 100 ms after the list is submitted.
        if (history.getPoint() == 1) {
            new Handler().postDelayed(this::scrollToTop, 100L);
        }
    }

    private void scrollToTop() {
        // The delayed call can run after the fragment is detached; with no context nothing is
        // scrolled.
        if (getContext() == null) {
            return;
        }
        binding.recyclerView.scrollToPosition(0);
    }

    private void onPointChanged(Integer point) {
        viewModel.setPoint(point);
    }

    static PointUsageHistoryViewModel getViewModel(PointUsageHistoryFragment fragment) {
        return fragment.viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
        }
    }
}
