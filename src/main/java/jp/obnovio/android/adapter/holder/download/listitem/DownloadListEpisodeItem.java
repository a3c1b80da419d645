/*
 * A download-list row for one downloaded episode: the title is passed in, while the meta id, date
 * and store flag are copied from the DownloadContents at construction. toBundle reads the episode
 * Meta held by those contents to fill string keys for the row.
 */
package jp.obnovio.android.adapter.holder.download.listitem;

import android.os.Bundle;

import jp.obnovio.android.model.DownloadContents;
import jp.obnovio.android.model.Meta;

public class DownloadListEpisodeItem extends DownloadListContentsItem {

    private DownloadContents contents;



    /**
     * contents must be non-null here, since its getters feed the super constructor; a later
     * setContents does not refresh those copied values.
     */
    public DownloadListEpisodeItem(String title, DownloadContents contents) {
        super(title, contents.getMetaId(), contents.getDownloadDate(), contents.isStore());
        this.contents = contents;
    }




    /**
     * Returns null when contents or its episode Meta is missing; otherwise button_name and
     * episode_name both carry the episode name, and the numeric ids are stored as strings.
     */
    @Override
    public Bundle toBundle() {
        if (contents == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        Meta episode = contents.getEpisode();
        if (episode == null) {
            return null;
        }
        bundle.putString("button_name", episode.name.getValue());
        bundle.putString("series_name", episode.series_name);
        bundle.putString("series_id", String.valueOf(episode.seriesId));
        bundle.putString("episode_name", episode.name.getValue());
        bundle.putString("asset_id", String.valueOf(episode.id_in_schema));

        return bundle;
    }


    public String getAssetId() {
        return contents.getAssetId();
    }

    public DownloadContents getContents() {
        return contents;
    }

    public void setContents(DownloadContents contents) {
        this.contents = contents;
    }

}
