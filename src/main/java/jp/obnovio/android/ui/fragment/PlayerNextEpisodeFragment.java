/*
 * Shows a "next episode" prompt as a child of a parent fragment, offering play now, close and, in
 * some cases, play after deleting the download. The creator passes whether the current episode
 * plays offline; together with the auto-delete preference, that flag decides whether the
 * delete-download button appears. When the view is created, the next episode's metadata comes from
 * an EpisodeFragment parent. Without it the prompt pops itself; with it, the cover and name are
 * shown. Each button first notifies a NextEpisodeListener, looked up on the parent fragment before
 * the host activity, and then pops the parent's child back stack.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.NextEpisodeListener;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class PlayerNextEpisodeFragment extends Fragment implements CommonClickListener, View.OnClickListener {

    public static final String KEY_PLAY_OFFLINE_CURRENT_EPISODE = "KEY_PLAY_OFFLINE_CURRENT_EPISODE";
    /**
     * The flag goes into the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment through the empty constructor, and onCreate reads it back.
     */
    public static PlayerNextEpisodeFragment newInstance(boolean playOfflineCurrentEpisode) {
        Log.d(TAG, "newInstance() : " + playOfflineCurrentEpisode);
        PlayerNextEpisodeFragment fragment = new PlayerNextEpisodeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_PLAY_OFFLINE_CURRENT_EPISODE, playOfflineCurrentEpisode);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = PlayerNextEpisodeFragment.class.getSimpleName();
    private View mNextEpisode;
    private ImageView mNextEpisodeThumb;
    private TextView mNextEpisodeTitle;
    private TextView mNextEpisodeSubTitle;
    private ImageView mNextEpisodeCloseButton;
    private View mNextEpisodePlayNowButton;
    /**
     * Set only in onViewCreated from an EpisodeFragment parent, so it stays null under any other
     * parent and is passed to the play callbacks as it is.
     */
    private EpisodeMeta mNextEpisodeMeta;
    private boolean mPlayOfflineCurrentEpisode;

    public PlayerNextEpisodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read in onCreate so it is ready before onViewCreated uses it; it stays false when no
            // arguments were set.
            mPlayOfflineCurrentEpisode = args.getBoolean(KEY_PLAY_OFFLINE_CURRENT_EPISODE, false);
            return;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_next_episode, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNextEpisode = view.findViewById(R.id.layout_next_episode);
        mNextEpisodePlayNowButton = view.findViewById(R.id.next_episode_play_now);
        mNextEpisodePlayNowButton.setOnClickListener(this);
        mNextEpisodeThumb = mNextEpisode.findViewById(R.id.next_episode_thumbnail);
        mNextEpisodeTitle = mNextEpisode.findViewById(R.id.next_episode_title);
        mNextEpisodeSubTitle = mNextEpisode.findViewById(R.id.next_episode_sub_title);

        mNextEpisodeCloseButton = view.findViewById(R.id.next_episode_close);
        mNextEpisodeCloseButton.setOnClickListener(this);

        View playAfterDeleteDownloadButton = mNextEpisode.findViewById(R.id.next_episode_play_after_delete_download);
        // The button shows only when playing offline and downloads are not already auto-deleted;
        // for example, offline playback with auto-delete on hides it. Its click listener is
        // attached only when it is visible.
        if (mPlayOfflineCurrentEpisode && !PreferenceUtil.isDownloadAutoDelete(this.getContext())) {
            Log.d(TAG, "playAfterDeleteDownloadButton visible");
            playAfterDeleteDownloadButton.setVisibility(View.VISIBLE);
            playAfterDeleteDownloadButton.setOnClickListener(this);
        } else {
            Log.d(TAG, "playAfterDeleteDownloadButton gone");
            playAfterDeleteDownloadButton.setVisibility(View.GONE);
        }

        Fragment fg = getParentFragment();
        if (fg instanceof EpisodeFragment) {
            mNextEpisodeMeta = ((EpisodeFragment) fg).getNextEpisodeMeta();
            // With no next episode there is nothing to offer, so the prompt removes itself, and
            // the return skips the binding below.
            if (mNextEpisodeMeta == null) {
                close();
                return;
            }
        }
        // Binding needs a non-empty name: the title view is hidden and the name goes into the
        // subtitle view. The container is made visible only here, so otherwise it keeps the
        // visibility set in the layout.
        if (mNextEpisodeMeta != null && mNextEpisodeMeta.name != null && !mNextEpisodeMeta.name.isEmpty()) {
            Utils.loadCoverImage(mNextEpisodeThumb, mNextEpisodeMeta, false);
            mNextEpisodeTitle.setVisibility(View.GONE);
            mNextEpisodeSubTitle.setText(mNextEpisodeMeta.name.getText());
            mNextEpisode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pops the latest transaction on the parent's child fragment manager; with no parent fragment
     * it does nothing.
     */
    public void close() {
        Fragment fg = getParentFragment();
        if (fg != null) {
            fg.getChildFragmentManager().popBackStack();
        }
    }

    public interface PlayerEpisodeListFragmentListener {
        void onEpisodeItemClick(Meta meta);
    }


    @Override
    public void onItemClicked(Object o, final EventTrackingParams params) {
        // Anything other than an EpisodeMeta is ignored, and without a listener parent the click
        // is dropped and the prompt stays open.
        if (!(o instanceof EpisodeMeta)) {
            return;
        }
        final Meta meta = (Meta) o;
        Fragment fragment = getParentFragment();
        if (fragment instanceof PlayerEpisodeListFragmentListener) {
            close();
            PlayerEpisodeListFragmentListener listener = (PlayerEpisodeListFragmentListener) fragment;
            listener.onEpisodeItemClick(meta);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case notifies the listener before calling close, so the listener hears of the click
        // first; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.next_episode_close:
                notifyOnNextEpisodeCloseClick();
                close();
                break;
            case R.id.next_episode_play_now:
                notifyOnNextEpisodePlayClick();
                close();
                break;
            case R.id.next_episode_play_after_delete_download:
                notifyOnNextEpisodePlayAfterDeleteDownloadClick();
                close();
                break;
        }
    }

    @Nullable
    private NextEpisodeListener getNextEpisodeListener() {
        // The parent fragment takes precedence over the activity; when neither implements the
        // interface this returns null, and the notify methods skip the call while close still
        // runs.
        Fragment fragment = this.getParentFragment();
        if (fragment instanceof NextEpisodeListener) {
            return (NextEpisodeListener) fragment;
        }
        FragmentActivity activity = this.getActivity();
        if (activity instanceof NextEpisodeListener) {
            return (NextEpisodeListener) activity;
        }
        return null;
    }

    private void notifyOnNextEpisodePlayClick() {
        final NextEpisodeListener listener = getNextEpisodeListener();
        if (listener != null) {
            // mNextEpisodeMeta can be null here when the parent was not an EpisodeFragment.
            listener.onNextEpisodePlayClick(mNextEpisodeMeta);
        }
    }

    // Called at Offline Player
    private void notifyOnNextEpisodePlayAfterDeleteDownloadClick() {
        final NextEpisodeListener listener = getNextEpisodeListener();
        if (listener != null) {
            listener.onNextEpisodePlayAfterDeleteDownloadClick(mNextEpisodeMeta);
        }
    }

    private void notifyOnNextEpisodeCloseClick() {
        final NextEpisodeListener listener = getNextEpisodeListener();
        if (listener != null) {
            listener.onNextEpisodeCloseClick();
        }
    }
}
