/*
 * Shows program details for an EventMeta inside an AlertDialog whose content is a data-binding
 * layout. The factories pack the event, an optional EpisodeMeta and a live flag into the
 * arguments. onCreateDialog inflates the binding, hands it this fragment and calls setUpViewModel,
 * which builds an EpgDetailViewModel from the arguments, binds it, loads the thumbnail and fades
 * the content in over 250 ms.
 */
package jp.obnovio.android.feature.epg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.databinding.FragmentEpgDetailDialogBinding;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;

public class EpgDetailDialogFragment extends DialogFragment {

    private FragmentEpgDetailDialogBinding binding;
    private EpgDetailViewModel viewModel;
    private EventMeta eventMeta;

    public EpgDetailDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Passes a null episode, so setUpViewModel builds a minimal EpisodeMeta from the channel.
     */
    public static EpgDetailDialogFragment newInstance(EventMeta eventMeta, boolean isLive) {
        return newInstanceWithEpisode(null, eventMeta, isLive);
    }

    static EpgDetailDialogFragment newInstanceWithEpisode(EpisodeMeta episodeMeta, EventMeta eventMeta, boolean isLive) {
        EpgDetailDialogFragment fragment = new EpgDetailDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in setUpViewModel.
        args.putSerializable("key_play_meta", eventMeta);
        args.putSerializable("key_episode_meta", episodeMeta);
        args.putBoolean("INTENT_EXTRA_KEY_IS_LIVE", isLive);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a View, so it can serve as a click handler; it only dismisses.
     */
    public void onCloseClicked(View view) {
        dismiss();
    }

    private void setUpViewModel() {
        // Without a Context it returns before touching the binding, which leaves the view model
        // unset.
        if (getContext() == null) {
            return;
        }

        // Starting transparent means the content appears only through the closing fade.
        binding.rootContainer.setAlpha(0);

        if (viewModel == null) {
            viewModel = new EpgDetailViewModel(getContext());
        }
        if (getArguments() != null) {
            eventMeta = (EventMeta) getArguments().getSerializable("key_play_meta");
            EpisodeMeta temp = (EpisodeMeta) getArguments().getSerializable("key_episode_meta");
            EpisodeMeta episodeMeta;
            // Without an episode, a blank EpisodeMeta that carries only the channel's meta ID is
            // used; eventMeta must not be null, because its linearChannelMeta is read.
            if (temp == null) {
                episodeMeta = new EpisodeMeta();
                episodeMeta.metaId = eventMeta.linearChannelMeta.meta_id;
            } else {
                ImageUrlSet   thumbnailUrlSet = temp.getThumbnailUrlSet();
                // With an episode, fillEpisodeMeta combines it with the event data, passing the
                // primary thumbnail URL set, or null when the episode has none.
                episodeMeta = eventMeta.fillEpisodeMeta(temp, (thumbnailUrlSet != null? thumbnailUrlSet.getPrimaryUrlSet() : null));
            }
            // Set after either branch so that both paths get the flag, which is false when the key
            // is absent.
            episodeMeta.isLiveEvent = getArguments().getBoolean("INTENT_EXTRA_KEY_IS_LIVE");
            viewModel.setEpisodeMeta(episodeMeta);
        }
        // bind has to follow setEpisodeMeta, because it reads the episode to choose the title.
        viewModel.bind(eventMeta);
        binding.subtitleLabel.requestFocus();
        // The view model's setters do not notify, so its values must be filled in before it is
        // attached here.
        binding.setViewModel(viewModel);
        HuluUtils.loadUrlImage(binding.thumbnailImage, viewModel.getImageUrl());
        binding.rootContainer.animate().alpha(1).setDuration(250);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.b);

        binding = FragmentEpgDetailDialogBinding.inflate(LayoutInflater.from(getActivity()));

        builder.setView(binding.getRoot());

        binding.setFragment(this);

        setUpViewModel();

        return builder.create();
    }
}
