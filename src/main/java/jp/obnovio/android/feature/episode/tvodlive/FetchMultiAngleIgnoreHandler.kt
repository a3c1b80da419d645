/*
 * No-op error callback that swallows media request failures without logging.
 */
package jp.obnovio.android.feature.episode.tvodlive

/** マルチアングル取得の無視用ハンドラ。 */
internal object FetchMultiAngleIgnoreHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // ignore
    }
}
