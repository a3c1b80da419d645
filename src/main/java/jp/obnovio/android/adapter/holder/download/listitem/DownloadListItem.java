package jp.obnovio.android.adapter.holder.download.listitem;

/**
 * Marker interface for item in download list.
 */
public interface DownloadListItem {
}
