package jp.obnovio.android.ui.fragment

import android.app.AlertDialog
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.obnovio.android.R
import jp.obnovio.android.api.Api
import jp.obnovio.android.common.HuluUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.feature.detail.DetailFragmentDelegator
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams

/**
 * Stays abstract, so concrete subclasses implement whatever DetailFragmentDelegator leaves open.
 */
abstract class DetailFragment : HasToolbarFragment(), DetailFragmentDelegator {

    /**
     * Loads the episode's meta and opens it; nothing opens when that fails or the fragment has
     * left its activity by then.
     */
    fun openEpisode(params: EpisodeInstantiateParams) {
        Api.getMeta(params.metaId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ meta -> activity?.let { HuluUtils.navigateToMetaAuto(it, meta) } },
                { e -> Log.d("DetailFragment", "openEpisode failed: $e") })
    }

    /**
     * Tells that the action needs a login; the positive button starts it, the other only closes.
     */
    fun showLoginRequired() {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setMessage(R.string.message_require_login)
            .setPositiveButton(R.string.label_login) { _, _ -> startLogin() }
            .setNegativeButton(R.string.btn_later, null)
            .show()
    }

    /**
     * Plays the viewing confirmation media, which the header hands over by its meta id.
     */
    fun handleViewingConfirm(mediaId: Int) {
        openEpisode(EpisodeInstantiateParams(mediaId, false))
    }

    /**
     * Reads the login state again (Utils.checkLoginState) and shows the content or the offline
     * layout by it; a detail screen that follows that state overrides this.
     */
    open fun refreshLoginState() {
    }

    /**
     * The offline layout shows while the login state can't be read, and hides once it can.
     */
    protected fun applyLoginState(loggedIn: Boolean, offlineView: View) {
        setupOfflineLayout(loggedIn, offlineView)
    }

    /**
     * Rebuilds this fragment's view from scratch.
     */
    fun refreshFragment() {
        if (!isAdded) return
        parentFragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
    }
}
