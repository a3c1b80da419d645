/*
 * Shows a horizontal list of the medias of one episode over playback, so the user can switch to
 * another media of the same episode. Arguments give the episode, the current media, a view id and
 * a focus flag. onCreateView starts a MetaApi fetch and, when at least two medias come back,
 * builds a MultiViewAdapter and focuses the current media. Focus moves through delayed requests on
 * a main-thread handler that onDestroyView clears, and D-pad left/right reaches onKeyNavigate
 * through the adapter's key callback. Clicking the current media asks the listener to close the
 * overlay, while clicking another reopens the player at the listener's position.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MultiViewAdapter;
import jp.obnovio.android.api.metas.MediaResponse;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.databinding.FragmentPlaybackOverlayMultiViewBinding;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.PlayerTransitionParam;
import jp.obnovio.android.ui.activity.PlaybackActivity;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaybackOverlayMultiViewFragment extends BaseFragment {
    private FragmentPlaybackOverlayMultiViewBinding binding;
    private Media media;
    private OnListener listener;
    private EpisodeMeta episode;
    private int viewId;
    /**
     * Holds this fragment itself; dismiss removes it.
     */
    private PlaybackOverlayMultiViewFragment selfFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only matters for the next selectInitialItem call: false there skips focusing once and then
     * resets the flag to true.
     */
    private boolean requestFocus = true; // 初回表示時のみfocusを取らない


    public static PlaybackOverlayMultiViewFragment newInstance(EpisodeMeta episodeMeta, Media media, int viewId, boolean requestFocus) {
        PlaybackOverlayMultiViewFragment fragment = new PlaybackOverlayMultiViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("META", episodeMeta);
        bundle.putSerializable("MEDIA", media);
        bundle.putInt("VIEW_ID", viewId);
        bundle.putBoolean("REQUEST_FOCUS", requestFocus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfFragment = this;
        if (getArguments() == null) {
            return;
        }
        episode = (EpisodeMeta) getArguments().getSerializable("META");
        media = (Media) getArguments().getSerializable("MEDIA");
        viewId = getArguments().getInt("VIEW_ID");
        requestFocus = getArguments().getBoolean("REQUEST_FOCUS");

        // Removing the flag means a later onCreate with these same arguments reads getBoolean's
        // default false, so a recreated overlay skips focusing on its first selection.
        getArguments().remove("REQUEST_FOCUS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =  DataBindingUtil.inflate(inflater, R.layout.fragment_playback_overlay_multi_view, container, false);
        loadMedias();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private void loadMedias() {
        if (getContext() == null) {
            return;
        }
        // Requires episode from the arguments; the response arrives on the main thread, where the
        // binding is touched.
        MetaApi.fetchMedias(episode.metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<MediaResponse>() {
                    @Override
                    public void onError(Throwable error) {
                        // On error only progress is hidden, and the list gets no adapter.
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(MediaResponse value) {
                        List<Media> medias = value.getMedias();
                        // Fewer than two medias leave the list without an adapter; a missing
                        // current media defaults to the first one.
                        if (medias.size() >= 2) {
                            if (media == null) {
                                media = medias.get(0);
                            }

                            setupAdapter(medias);
                        }
                    }
                });

    }

    private void refreshHolder(int position) {
        try {
            // A holder exists only for laid-out items, so when the target isn't bound yet, focus
            // falls back to position 0; any RuntimeException during this is swallowed.
            RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                holder = binding.recyclerView.findViewHolderForAdapterPosition(0);
            }

            if (holder instanceof MultiViewAdapter.MultiViewHolder) {
                ((MultiViewAdapter.MultiViewHolder) holder).requestItemFocus();
            }
        } catch (RuntimeException re) {
            // ignored
        }
    }

    /**
     * Handles only key-down of left and right. At an end it returns true, consuming the key so
     * focus stays in the list: position 0 for left, or size - 1 for right (for example 4 with 5
     * items). Elsewhere the neighbour is focused after a delay, and false lets default handling
     * run too.
     */
    private boolean onKeyNavigate(int keyCode, KeyEvent event, int position) {
        if (binding.recyclerView.getAdapter() == null) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                int size = binding.recyclerView.getAdapter().getItemCount();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (position == 0) {
                            return true;
                        }
                        focusItem(position - 1, false);
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (position == size - 1) {
                            return true;
                        }
                        focusItem(position + 1, false);
                        break;
                }
            }
        }
        return false;
    }

    private void selectInitialItem(List<Media> medias) {
        // A false flag skips this one selection and re-arms it, so later calls focus normally.
        if (!requestFocus) {
            requestFocus = true;
            return;
        }
        if (medias != null && medias.size() > 0) {
            if (media != null) {
                // Focuses the item whose mediaId matches the current media (for example index 2 if
                // the third item matches), and falls back to 0 when nothing matches or there is no
                // current media.
                for (int i = 0; i < medias.size(); i++) {
                    if (medias.get(i).mediaId == media.mediaId) {
                        focusItem(i, true);
                        return;
                    }
                }
                focusItem(0, true);
            } else {
                focusItem(0, true);
            }
        }
    }

    /**
     * The 100 ms delay gives the smooth scroll and layout time to bind the holder that
     * refreshHolder looks up; onDestroyView drops pending posts.
     */
    private void focusItem(int position, boolean scroll) {
        if (scroll) {
            binding.recyclerView.smoothScrollToPosition(position);
        }
        // request focus on the item after a short delay
        handler.postDelayed(() -> refreshHolder(position), 100);
    }

    private void setupAdapter(List<Media> medias) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);

        MultiViewAdapter adapter = new MultiViewAdapter(viewId, episode, media, medias, new MultiViewAdapter.OnMultiViewListener() {
            @Override
            public void onMultiViewFocused() {
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }

            @Override
            public boolean onMultiViewKey(View v, int keyCode, KeyEvent event, int position) {
                return onKeyNavigate(keyCode, event, position);
            }

            @Override
            public void onMultiViewClicked(View v, Media media, EpisodeMeta episode, boolean error) {
                // Clicking the media already playing, matched by mediaId, only closes the overlay.
                // Another media reopens the player through PlaybackActivity, resuming at the
                // listener's current index, or at 0 without a listener.
                if (media != null && PlaybackOverlayMultiViewFragment.this.media != null
                        && media.mediaId == PlaybackOverlayMultiViewFragment.this.media.mediaId) {
                    if (listener != null) {
                        listener.close();
                    }
                } else if (media != null && episode != null && getActivity() instanceof PlaybackActivity) {
                    int currentPosition = 0;
                    if (listener != null) {
                        currentPosition = listener.getCurrentIndex();
                    }
                    ((PlaybackActivity) getActivity()).openPlayer(new PlayerTransitionParam.Builder(episode)
                            .setMultiAngleResumePosition(currentPosition)
                            .setMedia(media)
                            .build());
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.setLayoutManager(manager);
        // Posted so the initial selection runs after the RecyclerView has had a chance to lay out
        // the new adapter.
        new Handler().post(() -> selectInitialItem(medias));
    }

    public boolean isListFocused() {
        // binding is null before onCreateView, so this answers false then.
        if (null == binding) {
            return false;
        }
        return binding.recyclerView.hasFocus();
    }

    boolean isShown() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public void focusFirst() {
        focusItem(0, true);
    }

    public void setListener(OnListener onListener) {
        this.listener = onListener;
    }

    public interface OnListener {
        void onRefreshRequested();

        int getCurrentIndex();

        void close();
    }

    public void dismiss() {
        // Skipped below STARTED, so no removal is committed while the fragment is stopped or not
        // yet started and its state may already be saved.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction()
                    .remove(selfFragment)
                    .commit();
        }
    }
}
