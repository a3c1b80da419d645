/*
 * Shows a content's genres and channel as two clickable lists. newInstance puts a ContentDetail
 * and a bottom padding into the arguments. onCreate builds a fragment-scoped
 * ContentDetailViewModel from that detail, and onCreateView binds the layout, connects one adapter
 * per list to the view model's LiveData, then starts loading. Row clicks come back through the
 * adapter Listener and go to the parent dialog.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.FragmentDetailHeaderContentDetailBinding;
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class ContentDetailFragment extends BaseFragment implements ContentDetailItemAdapter.Listener {
    private FragmentDetailHeaderContentDetailBinding binding;
    private final ContentDetailItemAdapter genreAdapter = new ContentDetailItemAdapter(this);
    private final ContentDetailItemAdapter channelAdapter = new ContentDetailItemAdapter(this);
    private ContentDetailViewModel viewModel;

    public static ContentDetailFragment newInstance(ContentDetail contentDetail, int paddingBottom) {
        Bundle args = new Bundle();
        args.putSerializable("content_detail", contentDetail);
        args.putInt("padding_bottom", paddingBottom);
        ContentDetailFragment fragment = new ContentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the fragment was made through newInstance. The factory is used only
        // when no view model exists yet for this fragment, so a retained model keeps its original
        // detail.
        ContentDetail contentDetail = (ContentDetail) requireArguments().getSerializable("content_detail");
        ContentDetailViewModel.Factory factory = new ContentDetailViewModel.Factory(contentDetail);
        viewModel = new ViewModelProvider(this, factory).get(ContentDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailHeaderContentDetailBinding.inflate(layoutInflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);

        // Only the bottom padding is replaced; start, end and top keep the layout's values.
        int startPadding = binding.contentLayout.getPaddingStart();
        int endPadding = binding.contentLayout.getPaddingEnd();
        int topPadding = binding.contentLayout.getPaddingTop();
        int bottomPadding = requireArguments().getInt("padding_bottom");
        binding.contentLayout.setPadding(startPadding, topPadding, endPadding, bottomPadding);

        // Genres go in the secondary header and the channel goes in the primary one.
        binding.secondaryHeader.episodeList.setAdapter(genreAdapter);
        binding.primaryHeader.episodeList.setAdapter(channelAdapter);

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not stack duplicates.
        viewModel.genres.observe(getViewLifecycleOwner(), genreAdapter::submitList);
        viewModel.channels.observe(getViewLifecycleOwner(), channelAdapter::submitList);

        // Runs after the observers are attached, and again on every view creation, so each new
        // view gets freshly built lists.
        viewModel.loadItems();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onItemClick(ContentDetailItem item) {
        // Clicks reach the handler only when the parent is a DetailHeaderDialogFragment; otherwise
        // they are ignored.
        Fragment fragment = getParentFragment();
        if (fragment instanceof DetailHeaderDialogFragment) {
            DetailHeaderDialogFragment parent = (DetailHeaderDialogFragment)fragment;
            parent.onContentDetailItemClick(item);
        }
    }
}
