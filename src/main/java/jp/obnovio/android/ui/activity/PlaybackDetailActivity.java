/*
 * Shows a playback detail fragment for the episode passed in the PLAY_META extra. Pressing back on
 * that root detail screen returns to the player for the same episode instead of closing.
 */
package jp.obnovio.android.ui.activity;

import android.os.Bundle;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.fragment.PlaybackDetailFragment;

public class PlaybackDetailActivity extends GlobalNavigationActivity {
    private EpisodeMeta episodeMeta;

    public void showPlaybackDetail(final Meta meta) {
        replaceContentFragment(PlaybackDetailFragment.newInstance(meta), false);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || !(getContentFragment() instanceof PlaybackDetailFragment)) {
            super.onBackPressed();
        } else {
            transitionToPlayer(episodeMeta, true);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class's creation already sees this activity as
        // parent and a pending header focus.
        parentActivity = this;
        pendingHeaderFocus = true;
        super.onCreate(savedInstanceState);
        episodeMeta = (EpisodeMeta) getIntent().getSerializableExtra("PLAY_META");
        showPlaybackDetail(episodeMeta);
    }
}
