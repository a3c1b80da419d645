/*
 * Reports a tap on an episode's information with its EpisodeMeta and event tracking parameters.
 */
package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;

/**
 * エピソード再生情報をタッチ時のイベント
 */
public interface EpisodeInformationListener {
    void onEpisodeInformationClicked(EpisodeMeta episodeMeta, EventTrackingParams eventParams);
}
