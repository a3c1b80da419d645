/*
 * A download-list row that carries only a season number string, stored exactly as given.
 */
package jp.obnovio.android.adapter.holder.download.listitem;

public class DownloadListSeasonNumberItem implements DownloadListItem {

    private final String seasonNumber;



    public DownloadListSeasonNumberItem(String sessionNumber) {
        this.seasonNumber = sessionNumber;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

}
