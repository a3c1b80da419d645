package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EpisodeMeta;

public interface NextEpisodeListener {
    void onNextEpisodeRequested();
    void onNextEpisodeSelected(EpisodeMeta episodeMeta);
    void onEpisodePreview(EpisodeMeta episodeMeta);

    // phoneplayer: the next-episode overlay's buttons (PlayerNextEpisodeFragment), as the episode page answers them.
    void onNextEpisodePlayClick(EpisodeMeta nextEpisodeMeta);
    void onNextEpisodePlayAfterDeleteDownloadClick(EpisodeMeta nextEpisodeMeta);
    void onNextEpisodeCloseClick();
}
