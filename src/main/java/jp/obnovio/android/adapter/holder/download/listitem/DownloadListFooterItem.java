/*
 * A download-list footer row whose only data is which of the two footer types it shows.
 */
package jp.obnovio.android.adapter.holder.download.listitem;

public class DownloadListFooterItem implements DownloadListItem {



    private final Type type;

    public DownloadListFooterItem(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        SEARCH_DOWNLOADABLE,
        SEARCH_OTHER_EPISODE
    }

}
