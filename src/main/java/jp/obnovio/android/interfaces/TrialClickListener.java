/*
 * Callback that hands the implementer the EpisodeMeta whose trial was clicked.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EpisodeMeta;

/**
 * エピソードの試聴クリック
 *
 */
public interface TrialClickListener {

    void onTrialClick(EpisodeMeta mTrialTargetMeta);
}
