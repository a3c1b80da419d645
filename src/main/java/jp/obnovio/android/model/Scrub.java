/*
 * Time span in milliseconds with a bitmap, where -1 means an unset bound.
 */
package jp.obnovio.android.model;

import android.graphics.Bitmap;

public class Scrub {
    public long startMillis = -1;
    public long endMillis = -1;
    public Bitmap bitmap;

    /**
     * Needs both bounds set and position at or past the end; span 1000 to 2000 is ready at 2000,
     * not at 1999.
     */
    public boolean isReady(long position) {
        return (0 <= startMillis && 0 <= endMillis && endMillis <= position);
    }

    public boolean isWithin(long position) {
        return startMillis <= position && position <= endMillis;
    }

}
