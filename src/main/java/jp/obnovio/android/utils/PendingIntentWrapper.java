/*
 * Creates activity and broadcast PendingIntents with FLAG_IMMUTABLE OR-ed into whatever flags the
 * caller passes, so these helpers never return a mutable one.
 */
package jp.obnovio.android.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class PendingIntentWrapper {

    /**
     * 常に FLAG_IMMUTABLE を付与する
     @param flags 例: {@link PendingIntent}#FLAG_UPDATE_CURRENT
     */
    public static PendingIntent getActivityFlagged(final Context context,
                                                   final int requestCode,
                                                   final Intent intent,
                                                   final int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The broadcast counterpart of getActivityFlagged. For example, FLAG_UPDATE_CURRENT becomes
     * FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, and a flags value of 0 yields FLAG_IMMUTABLE alone.
     */
    public static PendingIntent getBroadcastFlagged(final Context context,
                                                    final int requestCode,
                                                    final Intent intent,
                                                    final int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

}
