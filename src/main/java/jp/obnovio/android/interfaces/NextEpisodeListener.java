package jp.obnovio.android.interfaces;

import jp.obnovio.android.model.EpisodeMeta;

public interface NextEpisodeListener {
    void onNextEpisodeRequested();
    void onNextEpisodeSelected(EpisodeMeta episodeMeta);
    void onEpisodePreview(EpisodeMeta episodeMeta);
}
