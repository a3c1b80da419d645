/*
 * Immutable pair of a content id and its EpisodeMeta, set once and read through getters; neither
 * value is checked for null.
 */
package jp.obnovio.android.eventbus;

import jp.obnovio.android.model.EpisodeMeta;

/**
 * ダウンロードに関して、APICallが行われたことを通知する
 */
public class DownloadApiCalledEvent {

    private final EpisodeMeta episodeMeta;
    private final String contentId;

    /**
     * Takes contentId first, the reverse of the field order.
     */
    public DownloadApiCalledEvent(String contentId, EpisodeMeta episodeMeta) {
        this.contentId = contentId;
        this.episodeMeta = episodeMeta;
    }

    public EpisodeMeta getEpisodeMeta() {
        return episodeMeta;
    }

    public String getContentId() {
        return contentId;
    }
}
