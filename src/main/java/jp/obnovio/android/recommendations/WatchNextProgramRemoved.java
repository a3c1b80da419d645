/*
 * Receives TV provider broadcasts about a watch next row, looks the row up by the id in the
 * extras, and passes its meta id to RecommendationChannelUtil. The removal it calls is chosen by
 * the row's watch next type: continue and next rows go to removeProgram, and watchlist rows go to
 * removeWatchNextProgram.
 */
package jp.obnovio.android.recommendations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import jp.obnovio.android.common.Log;

public class WatchNextProgramRemoved extends BroadcastReceiver {

    private static final String LOG_TAG = WatchNextProgramRemoved.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.trace(LOG_TAG);
        Bundle extras = intent.getExtras();
        switch (intent.getAction()) {
            // 次、あとで見るのホーム画面からの削除を検知
            case "android.media.tv.action.WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED":
            // a preview program was added to the watch next row
            case "android.media.tv.action.PREVIEW_PROGRAM_ADDED_TO_WATCH_NEXT":
                // The row is looked up by the id carried in the broadcast, and try-with-resources
                // closes the cursor.
                try (Cursor cursor = context.getContentResolver().query(
                        TvContractCompat.buildWatchNextProgramUri(
                                extras.getLong("android.media.tv.extra.WATCH_NEXT_PROGRAM_ID")),
                        null, null, null, null)) {

                    // An empty result does nothing.
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToNext();
                        WatchNextProgram program = WatchNextProgram.fromCursor(cursor);
                        switch (program.getWatchNextType()) {
                            case TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_NEXT:
                            case TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE:
                                // The internal provider id holds the meta id as decimal text, as
                                // written when the row was built.
                                RecommendationChannelUtil.removeProgram(context, Integer.parseInt(program.getInternalProviderId()));
                                break;
                            case TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_WATCHLIST:
                                RecommendationChannelUtil.removeWatchNextProgram(context, Integer.parseInt(program.getInternalProviderId()));
                                break;
                        }
                    }

                }
        }
    }
}
