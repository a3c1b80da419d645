/*
 * Maps this app's row kinds to the TV provider's watch next type constants.
 */
package jp.obnovio.android.recommendations;

import androidx.tvprovider.media.tv.TvContractCompat;

public enum WatchNextType {

    CONTINUE, NEXT, NEW, WATCHLIST;

    public int toProgramType() {
        switch (this) {
            case CONTINUE:
                return TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE;
            case NEXT:
                return TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT;
            case WATCHLIST:
                return TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_WATCHLIST;
        }
        // NEW has no provider type and yields -1, which insertWatchNextProgram treats as nothing
        // to insert.
        return -1;
    }
}
