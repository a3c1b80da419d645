/*
 * Holds one playback position in memory with the time it was saved. Reads within five minutes of
 * the save return the position, and later reads clear the cache.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.common.Log

class ResumePointCache {
    private var position: Int = -1
    private var savedAtMillis: Long = -1L

    fun setPosition(position: Int) {
        this.position = position
        this.savedAtMillis = System.currentTimeMillis()
    }

    // -1: nothing cached, -2: cached value expired after five minutes
    fun getPosition(): Int {
        if (savedAtMillis == -1L) return -1
        // 300000 ms is five minutes. For example, a value saved at t=1000 is returned through
        // t=300999; from t=301000 on, the read resets the cache and returns -2.
        return if (System.currentTimeMillis() < savedAtMillis + 300000) {
            position
        } else {
            Log.debug(TAG, "[RESUMEPOINT] ローカルキャッシュ揮発")
            // Clearing both fields makes later calls return -1 until setPosition runs again.
            position = -1
            savedAtMillis = -1L
            -2
        }
    }

    companion object {
        private val TAG = ResumePointCache::class.java.simpleName
    }
}
