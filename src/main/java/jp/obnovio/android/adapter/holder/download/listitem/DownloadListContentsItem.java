/*
 * Base for download-list rows that stand for downloaded content, holding a title, meta id,
 * download date and store flag that are fixed at construction; each subclass decides how the row
 * becomes a string Bundle through toBundle.
 */
package jp.obnovio.android.adapter.holder.download.listitem;

import android.os.Bundle;

import java.util.Date;

public abstract class DownloadListContentsItem implements DownloadListItem {

    private final String title;
    private final int metaId;
    private final Date downloadDate;
    private final boolean store;


    public DownloadListContentsItem(String title, int metaId, Date downloadDate, boolean isStore) {
        this.title = title;
        this.metaId = metaId;
        this.downloadDate = downloadDate;
        this.store = isStore;
    }


    public Date getDownloadDate() {
        return downloadDate;
    }

    public int getMetaId() {
        return metaId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStore() {
        return store;
    }

    /**
     * Each subclass shown returns null when it lacks the data to fill the Bundle.
     */
    public abstract Bundle toBundle();

}
