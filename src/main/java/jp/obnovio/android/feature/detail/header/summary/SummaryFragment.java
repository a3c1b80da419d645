/*
 * Shows the summary header for a title. A Summary arrives in the argument Bundle from newInstance
 * and becomes a SummaryViewModel in onCreate. The view then binds to that model. In onCreateView
 * the fragment subscribes to the model's events and asks it to emit ShowSummary. Handling that
 * event adds one award block per award to headerTwo and hands the sentences to the episode list
 * adapter. The bottom padding also comes from the arguments.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import jp.obnovio.android.databinding.FragmentDetailHeaderSummaryBinding;
import jp.obnovio.android.databinding.ItemAwardListBinding;
import jp.obnovio.android.model.Award;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class SummaryFragment extends BaseFragment {
    private FragmentDetailHeaderSummaryBinding binding;
    private SummaryViewModel viewModel;
    /**
     * Created with the fragment rather than the view, so the same adapter instance is attached
     * again each time a view is created.
     */
    private final SentenceListItemAdapter sentenceAdapter = new SentenceListItemAdapter();

    /**
     * Awards are added as plain child views, while sentences go through the RecyclerView adapter.
     */
    private void renderSummary(SummaryViewModel.ShowSummary event) {
        addAwards(event.getAwards());
        sentenceAdapter.setItems(event.getSentences());
    }

    private void handleEvent(SummaryViewModel.Event event) {
        if (event instanceof SummaryViewModel.ShowSummary) {
            renderSummary(((SummaryViewModel.ShowSummary) event));
        }
    }

    /**
     * The keys "summary" and "padding_bottom" are read back in onCreate and onCreateView, so the
     * names must match there.
     */
    public static SummaryFragment newInstance(Summary summary, int paddingBottom) {
        Bundle args = new Bundle();
        args.putSerializable("summary", summary);
        args.putInt("padding_bottom", paddingBottom);
        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call appends blocks to headerTwo without removing earlier ones; an empty list adds
     * nothing.
     */
    private void addAwards(List<Award> awards) {
        for (Award award : awards) {
            Context context = requireContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The root is passed as parent only for layout params; false leaves attaching to the
            // addView call below.
            ItemAwardListBinding itemBinding = ItemAwardListBinding.inflate(inflater, (ViewGroup) binding.getRoot(), false);
            // Each award gets its own adapter holding that award's category strings.
            AwardCategoryAdapter adapter = new AwardCategoryAdapter();
            adapter.submitList(award.categories);
            itemBinding.textView.setText(award.name);
            itemBinding.recyclerView.setAdapter(adapter);
            binding.headerTwo.addView(itemBinding.getRoot());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Summary summary = (Summary) requireArguments().getSerializable("summary");
        ViewModelProvider.Factory factory = new SummaryViewModel.Factory(summary);
        // Scoped to this fragment, so the same view model outlives a recreated view; the factory
        // is used only when no instance exists yet.
        viewModel = new ViewModelProvider(this, factory).get(SummaryViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDetailHeaderSummaryBinding.inflate(inflater, container, false);
        // Lets LiveData expressions in the layout follow the view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        int paddingStart = binding.rootLayout.getPaddingStart();
        int paddingEnd = binding.rootLayout.getPaddingEnd();
        int paddingTop = binding.rootLayout.getPaddingTop();
        // Only the bottom padding comes from the arguments; for example, layout padding start 16,
        // top 8, end 16 with an argument of 48 gives 16, 8, 16, 48.
        int paddingBottom = requireArguments().getInt("padding_bottom");
        binding.rootLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        binding.headerBinding.episodeList.setAdapter(sentenceAdapter);
        // With nested scrolling off, the episode list does not scroll on its own inside the
        // header.
        binding.headerBinding.episodeList.setNestedScrollingEnabled(false);
        // The observer is registered before showSummary posts, and it is tied to the view
        // lifecycle so it stops with the view.
        viewModel.events.observe(getViewLifecycleOwner(), this::handleEvent);
        viewModel.showSummary();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the binding from its data so the destroyed views are no longer updated.
        binding.unbind();
    }
}
