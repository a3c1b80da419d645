/*
 * Shows the cast and staff of one title as five horizontal lists and forwards item taps to the
 * enclosing dialog. newInstance packs the CastStaff and a bottom padding into the arguments, and
 * onCreate builds the view model from that CastStaff through its Factory. onCreateView binds the
 * layout, attaches one adapter per role, observes the matching LiveData and then calls loadItems
 * to publish the lists. Clicks reach onItemClicked through the adapters' Listener and are passed
 * on only when the parent fragment is a DetailHeaderDialogFragment.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.databinding.FragmentDetailHeaderCastStaffBinding;
import jp.obnovio.android.feature.detail.header.DetailHeaderDialogFragment;
import jp.obnovio.android.ui.fragment.BaseFragment;

public class CastStaffFragment extends BaseFragment implements CastStaffItemAdapter.Listener {
    private CastStaffViewModel viewModel;
    private FragmentDetailHeaderCastStaffBinding binding;
    /**
     * Every adapter holds this fragment as its listener; as fields they outlive each view and are
     * reattached on the next onCreateView.
     */
    private final CastStaffItemAdapter castAdapter = new CastStaffItemAdapter(this);
    private final CastStaffItemAdapter directorAdapter = new CastStaffItemAdapter(this);
    private final CastStaffItemAdapter producerAdapter = new CastStaffItemAdapter(this);
    private final CastStaffItemAdapter spareAdapter = new CastStaffItemAdapter(this);
    private final CastStaffItemAdapter authorAdapter = new CastStaffItemAdapter(this);
    private final CastStaffItemAdapter scriptwriterAdapter = new CastStaffItemAdapter(this);

    public static CastStaffFragment newInstance(CastStaff castStaff, int paddingBottom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CastStaffViewModel.KEY_CAST_STAFF, castStaff);
        // The padding is stored on its own because it is applied straight to the view and never
        // reaches the view model.
        bundle.putInt(CastStaffViewModel.KEY_PADDING_BOTTOM, paddingBottom);
        CastStaffFragment fragment = new CastStaffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CastStaff castStaff = (CastStaff) requireArguments().getSerializable(CastStaffViewModel.KEY_CAST_STAFF);

        // The factory is used only when no CastStaffViewModel exists yet for this fragment; after
        // a configuration change the retained instance is returned and the CastStaff just read
        // from the arguments is not used.
        viewModel = new ViewModelProvider(this, new CastStaffViewModel.Factory(castStaff)).get(CastStaffViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDetailHeaderCastStaffBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        // Keeps the layout's own start, top and end padding and replaces only the bottom with the
        // value passed to newInstance.
        final int paddingStart = binding.castListLayout.getPaddingStart();
        final int paddingEnd = binding.castListLayout.getPaddingEnd();
        final int paddingTop = binding.castListLayout.getPaddingTop();
        final int paddingBottom = requireArguments().getInt(CastStaffViewModel.KEY_PADDING_BOTTOM);
        binding.castListLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // Headers are mapped to roles as follows: castHeader1 authors, castHeader2 casts,
        // castHeader3 directors, castHeader4 producers, castHeader5 scriptwriters.
        binding.castHeader2.episodeList.setAdapter(castAdapter);
        binding.castHeader3.episodeList.setAdapter(directorAdapter);
        binding.castHeader4.episodeList.setAdapter(producerAdapter);
        binding.castHeader1.episodeList.setAdapter(authorAdapter);
        binding.castHeader5.episodeList.setAdapter(scriptwriterAdapter);
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and added again on the next onCreateView.
        viewModel.casts.observe(getViewLifecycleOwner(), castAdapter::submitList);
        viewModel.directors.observe(getViewLifecycleOwner(), directorAdapter::submitList);
        viewModel.producers.observe(getViewLifecycleOwner(), producerAdapter::submitList);
        viewModel.authors.observe(getViewLifecycleOwner(), authorAdapter::submitList);
        viewModel.scriptwriters.observe(getViewLifecycleOwner(), scriptwriterAdapter::submitList);
        // Runs on every view creation, so each recreated view rebuilds all five lists from
        // castStaff and the adapters receive new item objects.
        viewModel.loadItems();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the data binding from observing the view model once the view is gone.
        binding.unbind();
    }

    @Override
    public void onItemClicked(@NonNull CastStaffItem item) {
        // Taps are dropped without effect when this fragment is hosted anywhere except inside a
        // DetailHeaderDialogFragment.
        final Fragment parent = getParentFragment();
        if (parent instanceof DetailHeaderDialogFragment) {
            ((DetailHeaderDialogFragment) parent).onCastStaffItemClick(item);
        }
    }
}
