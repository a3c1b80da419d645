/*
 * A download-list row that groups a series' downloaded episodes: episodes are appended one by one
 * with addEpisode, and toBundle builds its keys from the first episode added.
 */
package jp.obnovio.android.adapter.holder.download.listitem;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.Meta;

public class DownloadListSeriesItem extends DownloadListContentsItem {

    /**
     * Kept in insertion order; getEpisodes returns this same list, so changes made by callers show
     * here.
     */
    private final List<DownloadContents> episodes = new ArrayList<>();


    public DownloadListSeriesItem(String _title, int metaId, Date downloadDate, boolean isStore) {
        super(_title, metaId, downloadDate, isStore);
    }


    /**
     * Null when no episode was added or the first one has no Meta; button_name and series_name
     * both take the series name.
     */
    @Override
    public Bundle toBundle() {
        if (episodes.isEmpty()) {
            return null;
        }

        Meta episode = episodes.get(0).getEpisode();
        if (episode == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("button_name", episode.series_name);
        bundle.putString("series_name", episode.series_name);
        bundle.putString("series_id", String.valueOf(episode.seriesId));

        return bundle;
    }


    public void addEpisode(DownloadContents episode) {
        episodes.add(episode);
    }

    public List<DownloadContents> getEpisodes() {
        return episodes;
    }

}
