/*
 * Defines what an episode page must provide on top of DetailFragment. Each concrete page must
 * implement the abstract hooks, which cover loading, content, empty and error states, player
 * control, moving between episodes, cast sessions, watch party and locking. The open members after
 * them have no-op, false or empty defaults, so a page overrides only the player and cast callbacks
 * it handles.
 */
package jp.obnovio.android.feature.episode

import jp.obnovio.android.interfaces.IPlaybackRule
import jp.obnovio.android.model.APIError
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.castmessage.CastData
import jp.obnovio.android.subtitle.SubtitleEnability
import jp.obnovio.android.ui.fragment.DetailFragment
import jp.obnovio.android.watchparty.WatchPartyManager

/** The log tag of the episode screen's handlers and loggers. */
internal const val TAG = "EpisodeFragment"

abstract class EpisodeFragmentBase : DetailFragment() {

    /**
     * Elements are typed as Any, so callers must check their type. The empty default gives a page
     * without an episode list nothing to iterate.
     */
    open fun getEpisodes(): List<Any> = emptyList()

    /**
     * Takes the same casting flag, rule callback and SubtitleEnability as applyRuleSettings and
     * applySubtitleSettings, plus a screenMode Int whose values are not defined in this class.
     */
    abstract fun applyPlaybackSettings(isCasting: Boolean, ruleCallBack: IPlaybackRule, next: SubtitleEnability, screenMode: Int)
    abstract fun applyRuleSettings(isCasting: Boolean, ruleCallBack: IPlaybackRule, nextPlaybackRule: SubtitleEnability)
    abstract fun applySubtitleSettings(isCasting: Boolean, ruleCallBack: IPlaybackRule, nextPlaybackRule: SubtitleEnability)
    /**
     * Nullable, unlike getMeta and getSeriesMeta, so callers must handle a page that has no
     * episode metadata.
     */
    abstract fun getEpisodeMeta(): EpisodeMeta?
    abstract fun setLoading(loading: Boolean)
    abstract fun showContent()
    abstract fun hideContent()
    abstract fun onLoadStart()
    abstract fun setEpisodeSelected(episodeSelected: Boolean, id: Int)
    abstract fun showApiError(error: APIError)
    abstract fun showEmptyState()
    abstract fun hideEmptyState()
    abstract fun getMeta(): Meta
    abstract fun getSeriesMeta(): Meta
    abstract fun refreshPlayer()
    abstract fun setAutoPlay(autoPlay: Boolean)
    abstract fun onPlaybackFinished()
    abstract fun isPipAllowed(): Boolean
    /**
     * Nothing in this class checks backAllowed or nextAllowed before back or next runs, so any
     * such check is left to callers.
     */
    abstract fun backAllowed(): Boolean
    abstract fun nextAllowed(): Boolean
    abstract fun back()
    abstract fun next()
    abstract fun sendCastData(data: CastData)
    abstract fun loadCastData(data: CastData)
    abstract fun updateCastData(data: CastData)
    abstract fun releasePlayer()
    abstract fun showControls()
    abstract fun hideControls()
    abstract fun startCasting()
    abstract fun showCastDialog()
    abstract fun isCastConnected(): Boolean
    abstract fun setCastEnabled(enabled: Boolean)
    abstract fun isWatchPartyActive(): Boolean
    abstract fun isMuted(): Boolean
    abstract fun mute(mute: Boolean)
    abstract fun setPipMode(enabled: Boolean)
    abstract fun pause()
    abstract fun resume()
    abstract fun stopCasting()
    abstract fun setFullscreen(enabled: Boolean)
    abstract fun setWatchPartyLeaveListener(watchPartyLeaveListener: WatchPartyManager.WatchPartyLeaveListener)
    abstract fun setWatchPartyMode(enabled: Boolean)
    abstract fun setLocked(lockState: Boolean)

    // phoneplayer: what the embedded player (StreaksPlayerFragment) tells or asks its episode page; a page
    // that doesn't follow one keeps the default, as getEpisodes does.
    open fun onPlayerReloaded(reloaded: Boolean) {}
    open fun setOpeningSkipped(skipped: Boolean) {}
    /** True when the page took the play error over; false lets the player show it. */
    open fun handlePlayError(): Boolean = false
    open fun onPlayerRelease() {}
    /**
     * Callers that ask treat any page that doesn't override this as not live.
     */
    open fun isLive(): Boolean = false
    open fun setPosterVisible(visible: Boolean) {}
    open fun stopPlayer() {}
    open fun setPlayable(playable: Boolean) {}
    /**
     * Star-projected, so callers can read elements only as Any?.
     */
    open fun getCategoryTitles(): List<*> = emptyList<Any>()

    // cast: what ChromeCastBaseActivity tells or asks its episode page about a cast session; a page
    // that doesn't follow one keeps the default.
    open fun onCastConnected() {}
    open fun onCastDisconnected() {}
    open fun isLocalPlaying(): Boolean = false
    open fun showCastWaiting() {}
    /**
     * The false default pairs with the no-op resumePendingCastRequest, so a page that never queues
     * a cast request needs to override neither.
     */
    open fun hasPendingCastRequest(): Boolean = false
    open fun resumePendingCastRequest() {}
    open fun setCastAvailable(available: Boolean) {}
    open fun setCastPlaying(playing: Boolean) {}
    open fun onCastAuthError(error: APIError) {}
    open fun onCastPlaybackEnded() {}
    open fun isCastPlayerVisible(): Boolean = false
    open fun showCastPlayer() {}
    open fun hideCastLoading() {}
    open fun resetCastPlayerView() {}
    open fun resetCastControllerView() {}
    open fun updateCastButtons() {}
    open fun updateContinuousPlayButtons() {}
    open fun updateCastStatus() {}
}
