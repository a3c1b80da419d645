package jp.obnovio.android.event;

/**
 * Identifies, by series and episode metaId, the bookmark that was updated.
 */
public class BookmarkUpdateEvent {

    private final int seriesId;
    private final int episodeId;

    public BookmarkUpdateEvent(int seriesId, int episodeId) {
        this.seriesId = seriesId;
        this.episodeId = episodeId;
    }

    @Override
    public String toString() {
        return "BookmarkUpdateEvent{" +
            "seriesId=" + seriesId +
            ", episodeId=" + episodeId +
            '}';
    }
}
