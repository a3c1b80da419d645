/*
 * Shows a series' category and genre rankings as two read-only lists. newInstance stores a
 * RankingDetail and a bottom padding in the arguments. onCreate builds a fragment-scoped
 * RankingDetailViewModel from the detail. onCreateView binds the layout, connects one adapter per
 * list to the view model's LiveData, and starts loading with the localized total-ranking label.
 */
package jp.obnovio.android.feature.detail.header.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentDetailHeaderRankingDetailBinding;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class RankingDetailFragment extends BaseFragment {
    private FragmentDetailHeaderRankingDetailBinding binding;
    private final RankingDetailItemAdapter categoryAdapter = new RankingDetailItemAdapter();
    private final RankingDetailItemAdapter genreAdapter = new RankingDetailItemAdapter();
    private RankingDetailViewModel viewModel;

    public static RankingDetailFragment newInstance(RankingDetail rankingDetail, int paddingBottom) {
        Bundle args = new Bundle();
        args.putSerializable("ranking_detail", rankingDetail);
        args.putInt("padding_bottom", paddingBottom);
        RankingDetailFragment fragment = new RankingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made through newInstance. The factory is used only when no view
        // model exists yet for this fragment.
        RankingDetail rankingDetail = (RankingDetail) requireArguments().getSerializable("ranking_detail");
        RankingDetailViewModel.Factory factory = new RankingDetailViewModel.Factory(rankingDetail);
        viewModel = new ViewModelProvider(this, factory).get(RankingDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailHeaderRankingDetailBinding.inflate(layoutInflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // Start, end and top padding are kept from the layout; only the bottom comes from the
        // argument.
        int startPadding = binding.rootLayout.getPaddingStart();
        int endPadding = binding.rootLayout.getPaddingEnd();
        int topPadding = binding.rootLayout.getPaddingTop();
        int bottomPadding = requireArguments().getInt("padding_bottom");
        binding.rootLayout.setPadding(startPadding, topPadding, endPadding, bottomPadding);

        // Categories fill the primary header and genres fill the secondary one.
        binding.primaryHeader.episodeList.setAdapter(categoryAdapter);
        binding.secondaryHeader.episodeList.setAdapter(genreAdapter);

        // Tied to the view lifecycle, so observers are removed with the view and not duplicated
        // when it is recreated.
        viewModel.categories.observe(getViewLifecycleOwner(), categoryAdapter::submitList);
        viewModel.genres.observe(getViewLifecycleOwner(), genreAdapter::submitList);

        // The label is read from resources on each view creation and becomes the name of the total
        // entry placed at the front.
        viewModel.loadItems(getString(R.string.ranking_total));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
