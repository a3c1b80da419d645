/*
 * Serializable snapshot of the home screen's bottom sheet flags and the parameters for an episode,
 * passed around as a value.
 */
package jp.obnovio.android.model;

import java.io.Serializable;

import jp.obnovio.android.feature.episode.EpisodeInstantiateParams;

/**
 *
 * ホーム画面の状態データ
 *
 */
public class HomeState implements Serializable {
    public boolean isExpanded;
    public boolean isCollapsed;
    public boolean isBottomSheetSettled;
    public EpisodeInstantiateParams instantiateParams;
    /**
     * The constructor does not set this, so it stays 0 until assigned directly.
     */
    public int mediaId;

    public HomeState(boolean isExpanded, boolean isCollapsed, boolean isBottomSheetSettled, EpisodeInstantiateParams instantiateParams) {
        this.isExpanded = isExpanded;
        this.isCollapsed = isCollapsed;
        this.isBottomSheetSettled = isBottomSheetSettled;
        this.instantiateParams = instantiateParams;
    }
}
