/*
 * Hosts the point usage history list inside the point screen and wires it to
 * PointUsageHistoryViewModel. Reason-row key and focus callbacks from the adapter go to the view
 * model. The view model answers through its events LiveData, which the fragment turns into focus
 * moves, scrolling and indicator selection. The history LiveData feeds the adapter and sizes the
 * indicators to the reason-row count.
 */
package jp.obnovio.android.feature.point.usagehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentPointUsageHistoryBinding;
import jp.obnovio.android.feature.point.PointChildFragment;
import jp.obnovio.android.feature.point.UserPointViewModel;
import jp.obnovio.android.model.PageInfo;

public class PointUsageHistoryFragment extends PointChildFragment {
    private FragmentPointUsageHistoryBinding binding;
    private PointUsageHistoryViewModel viewModel;
    private PointHistoryItemAdapter adapter;

    private void onUsageHistoryItemSelected(PointUsageHistoryViewModel.UsageHistoryItemSelected selected) {
        // 初期位置の場合のみスクロールする
        if (selected.position == 0) {
            binding.recyclerView.smoothScrollToPosition(0);
        }

        binding.indicatorsView.selectIndicator(selected.position);
    }

    private void onPointHistory(PointUsageHistoryViewModel.PointHistory pointHistory) {
        // The indicator count matches the reason-row count, so indicator indices line up with the
        // positions from onReasonItemFocused.
        adapter.submitList(pointHistory.getItems());
        binding.indicatorsView.setup(pointHistory.getReasonItemCount());
    }

    private void onViewModelEvent(PointUsageHistoryViewModel.Event event) {
        if (event instanceof PointUsageHistoryViewModel.FocusParent) {
            focusParentItem();
        } else if (event instanceof PointUsageHistoryViewModel.FocusUsageHistoryItems) {
            adapter.focusReasonItem();
        } else if (event instanceof PointUsageHistoryViewModel.UsageHistoryItemSelected) {
            onUsageHistoryItemSelected((PointUsageHistoryViewModel.UsageHistoryItemSelected) event);
        }
    }

    public static PointUsageHistoryFragment newInstance() {
        return new PointUsageHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ポイント画面のViewModel
        UserPointViewModel parentViewModel = new ViewModelProvider(requireActivity()).get(
                UserPointViewModel.class);

        // Fragment-scoped view model built by a factory that receives the activity-scoped
        // UserPointViewModel.
        viewModel = new ViewModelProvider(this, new PointUsageHistoryViewModel.Factory(parentViewModel))
                .get(PointUsageHistoryViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPointUsageHistoryBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Uses the view lifecycle so bound LiveData stops updating once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        GoogleAnalyticsApi.sendPage(new PageInfo("ポイント｜利用履歴"));

        adapter = new PointHistoryItemAdapter(new PointHistoryItemAdapter.Listener() {
            @Override
            public boolean onReasonItemKey(int itemCount, int position, int key) {
                // スクロール中は処理しない
                if (binding.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Returning true consumes the key, so no focus move happens during a scroll.
                    return true;
                }

                return viewModel.handleKeyEvent(itemCount, position, key);
            }

            @Override
            public void onReasonItemFocused(int itemCount, int position) {
                viewModel.onItemSelected(itemCount, position);
            }
        });

        binding.recyclerView.setAdapter(adapter);
        binding.indicatorsView.setIndicatorsHeight(getResources().getDimensionPixelSize(R.dimen.F0));

        // Observers are tied to the view lifecycle, so a recreated view does not stack duplicate
        // observers.
        viewModel.history.observe(getViewLifecycleOwner(), this::onPointHistory);
        viewModel.events.observe(getViewLifecycleOwner(), this::onViewModelEvent);

        // Runs after both observers are registered, on every view creation.
        viewModel.onRefresh();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void focusContent() {
        // Focus goes through the view model, not the adapter; the adapter only acts on the event
        // handled in onViewModelEvent.
        viewModel.focusHistoryItems();
    }
}
