/*
 * Shows a panel inside a playback fragment that offers the next episode or a skip. On view
 * creation it takes the next and current episodes from the parent when that parent is a
 * StreaksPlaybackFragment, loads an image, and binds the episode text directly or after refetching
 * details when the series and season titles are both empty. The parent drives the countdown text,
 * remaining count, visibility and focus through package-level methods, and learns of button clicks
 * through Listener. Hiding the panel pops the parent's child back stack, and back press finishes
 * the activity.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;

import jp.obnovio.android.R;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.PreventMultipleClickListener;
import jp.obnovio.android.databinding.FragmentEpisodeSkipBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodeSkipFragment extends BaseFragment implements FragmentBackPressedDelegator {

	/**
	 * Implemented by the parent fragment; each callback runs after the panel is hidden.
	 */
	public interface Listener {
		void restartCurrentEpisode();

		void onEpisodeSkipClosed();

		void onNextEpisodeSelected(EpisodeMeta episodeMeta);
	}

	private static final String TAG = "EpisodeSkipFragment";
	/**
	 * The next episode to offer; while it is null, focus goes to the skip text instead of the play
	 * button.
	 */
	private EpisodeMeta episodeMeta;
	private EpisodeMeta streaksEpisode;
	private boolean isPanelVisible = false;
	/**
	 * Zero or less makes skip restart the current episode; a positive count only closes the panel.
	 */
	private int remainingCount;
	private FragmentEpisodeSkipBinding binding;

	/**
	 * If the parent does not implement Listener the click is ignored and the panel stays visible.
	 */
	private void onPlayEpisodeClicked() {
		if (!(getParentFragment() instanceof Listener)) {
			return;
		}
		hideSkipPanel();
		Listener listener = (Listener) getParentFragment();
		listener.onNextEpisodeSelected(episodeMeta);
	}

	private void onSkipClicked() {
		if (!(getParentFragment() instanceof Listener)) {
			return;
		}
		Listener listener = (Listener) getParentFragment();
		hideSkipPanel();
		// A count of 0 restarts the current episode; a count of 3 closes the panel.
		if (remainingCount <= 0) {
			listener.restartCurrentEpisode();
		} else {
			listener.onEpisodeSkipClosed();
		}
	}

	private void onPlayButtonClicked(View view) {
		onPlayEpisodeClicked();
	}

	private void onSkipButtonClicked(View view) {
		onSkipClicked();
	}

	public static EpisodeSkipFragment newInstance() {
		EpisodeSkipFragment fragment = new EpisodeSkipFragment();
		return fragment;
	}

	/**
	 * Failures and bodies that are not JSON objects are ignored; only an EpisodeMeta replaces the
	 * current episode, and no view is rebound afterwards.
	 */
	private void loadMetaDetail(int id) {
		MetaApi.requestMetaDetail(id, new Callback<JsonElement>() {

			@Override
			public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
				if (response.isSuccessful()
						&& response.body() != null
						&& response.body().isJsonObject()) {
					Meta meta = MetaParser.parse(response.body().getAsJsonObject());
					if (meta != null) {
						applyMeta(meta);
					}
				}
			}

			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
			}

		});
	}

	private void loadEpisodeMeta() {
		if (episodeMeta == null) {
			return;
		}
		MetaApi.requestMetaDetail(episodeMeta.metaId, new Callback<JsonElement>() {

			@Override
			public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
				if (response.isSuccessful()
						&& response.body() != null
						&& response.body().isJsonObject()) {
					Meta meta = MetaParser.parse(response.body().getAsJsonObject());
					if (meta instanceof EpisodeMeta) {
						EpisodeMeta loaded = (EpisodeMeta) meta;
						// An episode outside its delivery period is dropped, leaving the earlier
						// meta and leaving the text unbound.
						if (loaded.isInDeliveryPeriod()) {
							episodeMeta = loaded;
							bindEpisodeText();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
			}

		});
	}

	private void bindEpisodeText() {
		HuluUtils.loadMetaPoster(binding.rightArrowImage, episodeMeta);
		binding.stopLabel.setText(episodeMeta.series_name + " " + episodeMeta.season_number_title);
		// Number title "#3" with short name "Pilot" gives "#3 Pilot"; an empty number title gives
		// "Pilot".
		String title = TextUtils.isEmpty(episodeMeta.episodeNumberTitle)
				? episodeMeta.short_name
				: episodeMeta.episodeNumberTitle + " " + episodeMeta.short_name;
		binding.skipLabel.setText(title);
	}

	private void applyMeta(Meta meta) {
		if (meta instanceof EpisodeMeta) {
			streaksEpisode = (EpisodeMeta) meta;
		}
	}

	/**
	 * The view is hidden even when popping is skipped; the pop runs only while the parent is added
	 * and the base activity is visible, and runs synchronously.
	 */
	public void hideSkipPanel() {
		isPanelVisible = false;
		if (binding != null) {
			binding.getRoot().setVisibility(View.GONE);
		}
		Fragment parent = getParentFragment();
		if (parent == null || !parent.isAdded() || !isBaseActivityVisible()) {
			return;
		}
		parent.getChildFragmentManager().popBackStackImmediate();
	}

	boolean isPanelVisible() {
		return isPanelVisible;
	}

	void setCountdownText(int seconds) {
		if (binding == null) {
			return;
		}
		// getString throws IllegalStateException when the fragment has no context, so late calls
		// are logged instead of crashing.
		try {
			binding.auto.setText(String.format(getString(R.string.episode_skip_countdown_format), seconds));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	void setDefaultText() {
		if (binding == null) {
			return;
		}
		try {
			binding.auto.setText(getString(R.string.episode_skip_default));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	void setRemainingCount(int count) {
		remainingCount = count;
	}

	void resetSkipState() {
		if (binding == null) {
			return;
		}
		// remainingCount is cleared before getString can throw, so the count stays 0 even if the
		// text update fails.
		try {
			remainingCount = 0;
			binding.skipText.setText(getString(R.string.episode_skip_button_text));
			binding.buttonLeft.requestFocus();
			binding.imgWrapper.setVisibility(View.VISIBLE);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Focuses the play button when a next episode is shown, else the skip text, as onResume does.
	 */
	void requestButtonFocus() {
		if (binding == null) {
			return;
		}
		if (episodeMeta != null) {
			binding.buttonLeft.requestFocus();
		} else {
			binding.skipText.requestFocus();
		}
	}

	/**
	 * Only sets the flag and visibility; it adds nothing to any back stack.
	 */
	public void showSkipPanel() {
		isPanelVisible = true;
		if (binding != null) {
			binding.getRoot().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.logMessage(TAG);
		// The binding is kept across view recreations and reused.
		if (binding == null) {
			binding = DataBindingUtil.inflate(inflater, R.layout.fragment_episode_skip, container, false);
		}
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (binding != null) {
			binding.unbind();
		}
	}

	@Override
	public void onResume() {
		Log.logMessage(TAG);
		super.onResume();
		// Applies the same focus rule as requestButtonFocus; binding is already set by
		// onCreateView.
		if (episodeMeta != null) {
			binding.buttonLeft.requestFocus();
		} else {
			binding.skipText.requestFocus();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.logMessage(TAG);
		super.onViewCreated(view, savedInstanceState);

		binding.buttonLeft.setOnClickListener(new PreventMultipleClickListener(this::onPlayButtonClicked));
		binding.skipText.setOnClickListener(new PreventMultipleClickListener(this::onSkipButtonClicked));

		Fragment parent = getParentFragment();
		// With any other parent both episodes keep their earlier values, which are null on a first
		// creation.
		if (parent instanceof StreaksPlaybackFragment) {
			StreaksPlaybackFragment hostFragment = (StreaksPlaybackFragment) parent;
			episodeMeta = hostFragment.getNextEpisode();
			streaksEpisode = hostFragment.getCurrentEpisode();
		}

		HuluUtils.loadMetaImageWithPriority(binding.imageView, streaksEpisode);
		// Text is bound only when a next episode exists with a non-empty name.
		if (episodeMeta != null
				&& !TextUtils.isEmpty(episodeMeta.name.getValue())) {
			// Detail is refetched only when both titles are empty; if either is present the text
			// is bound straight away.
			boolean shouldReloadDetail = TextUtils.isEmpty(episodeMeta.series_name)
					&& TextUtils.isEmpty(episodeMeta.season_number_title);
			if (shouldReloadDetail) {
				loadEpisodeMeta();
			} else {
				bindEpisodeText();
			}
		}
		if (streaksEpisode != null) {
			loadMetaDetail(streaksEpisode.metaId);
		}
	}

	@Override
	public boolean onBackPressed() {
		if (getActivity() != null) {
			getActivity().finish();
		}
		return true;
	}
}
