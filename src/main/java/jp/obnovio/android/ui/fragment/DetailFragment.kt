package jp.obnovio.android.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.obnovio.android.Application
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.api.Api
import jp.obnovio.android.api.favorites.FavoriteApi
import jp.obnovio.android.common.HuluUtils
import jp.obnovio.android.common.Log
import jp.obnovio.android.feature.detail.DetailFragmentDelegator
import jp.obnovio.android.feature.detail.manager.RecommendedMetaManager
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.manager.EventManager
import jp.obnovio.android.manager.RelationMetaManager
import jp.obnovio.android.service.DisplayConnectionReceiver
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.SeriesMeta

/**
 * Stays abstract, so concrete subclasses implement whatever DetailFragmentDelegator leaves open.
 */
abstract class DetailFragment : HasToolbarFragment(), DetailFragmentDelegator {

    /**
     * In a home, the episode opens in its player layer with these params (a TVOD-live one on its own page).
     * Elsewhere this loads the episode's meta and opens it; nothing opens when that fails or the fragment has
     * left its activity by then.
     */
    fun openEpisode(params: EpisodeInstantiateParams) {
        getHomeFragment()?.let { return it.openEpisode(params) }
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

    // episode: the members the detail pages (EpisodeFragment, SeriesFragment) call and override: their
    // meta request, the related and recommended lists its managers load, and the hooks they fill in.
    @JvmField
    protected var mRelationMetaList: List<Meta>? = null
    @JvmField
    protected var mRecommendedList: List<Meta>? = null
    private var relationMetaManager: RelationMetaManager? = null
    private var recommendedMetaManager: RecommendedMetaManager? = null

    /**
     * Loads the meta and hands it to setupMeta; a failed load leaves the page as it is.
     */
    protected fun requestMeta(metaId: Int, isRefresh: Boolean) {
        Api.getMetaDetail(metaId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ meta -> if (isAdded) setupMeta(meta) },
                { e -> Log.d("DetailFragment", "requestMeta($metaId, $isRefresh) failed: $e") })
    }

    /**
     * Loads the series' related titles (from the given page on) into mRelationMetaList, then
     * setupRelationMeta; a load that starts again first clears the list (a total of -1).
     */
    protected fun initRelationMetaManager(meta: Meta, page: Int) {
        relationMetaManager?.purge()
        relationMetaManager = RelationMetaManager(lifecycle, requireContext()).also {
            it.setListener { total, metas ->
                mRelationMetaList = metas
                setupRelationMeta(total, metas)
            }
            it.setTargetMeta(meta as SeriesMeta)
            it.setPageNumber(page)
            it.apply()
        }
    }

    /**
     * Loads the titles recommended beside the series into mRecommendedList, then setupRecommendMeta.
     */
    protected fun initRecommendedManager(meta: Meta) {
        recommendedMetaManager?.release()
        recommendedMetaManager = RecommendedMetaManager(lifecycle, meta) { _, metas ->
            mRecommendedList = metas
            setupRecommendMeta(metas)
        }
    }

    protected open fun setupMeta(meta: Meta) {
    }

    protected open fun setupRelationMeta(subType: Int, metas: MutableList<Meta>) {
    }

    protected open fun setupRecommendMeta(metas: MutableList<Meta>) {
    }

    /**
     * A downloaded title's download button: asks before deleting what it has stored.
     */
    open fun onDownloadedClicked(target: Meta) {
        (activity as? jp.obnovio.android.ui.activity.TopActivity)?.showDeleteDialog(target, null)
    }

    protected open fun setupEventMeta(scheduleResponse: EventManager.ScheduleResponse?) {
    }

    protected open fun setupByNetworkStatus() {
    }

    protected open fun isBackgroundPlaying(): Boolean = false

    protected open fun onDownloadDialogShow() {
    }

    protected open fun onDownloadDialogClose() {
    }

    /**
     * The configuration orientation the detail pages lay their grids and players out by.
     */
    @JvmField
    protected var orientation = Configuration.ORIENTATION_UNDEFINED

    override fun onAttach(context: Context) {
        super.onAttach(context)
        orientation = context.resources.configuration.orientation
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (orientation == newConfig.orientation) return
        orientation = newConfig.orientation
        onOrientationChanged()
    }

    /**
     * The page lays itself out again for the new orientation.
     */
    protected open fun onOrientationChanged() {
    }

    private val displayConnectionListener =
        DisplayConnectionReceiver.DisplayConnectionListener { onExternalDisplayConnection() }

    /**
     * Hears the external displays (HDMI, TV-out, Wi-Fi direct) that connect while the page plays:
     * each one calls onExternalDisplayConnection.
     */
    protected fun registerDisplayConnectionReceiver() {
        val receiver = DisplayConnectionReceiver.getInstance(Application.getInstance())
        receiver.removeListener(displayConnectionListener)
        receiver.addListener(displayConnectionListener)
    }

    protected fun unregisterDisplayConnectionReceiver() {
        DisplayConnectionReceiver.getInstance(Application.getInstance()).removeListener(displayConnectionListener)
    }

    open fun onExternalDisplayConnection() {
    }

    /**
     * Shows the title's information; closing it calls onInformationClose.
     */
    open fun onInformationClick(information: String?) {
        val dialog = SimpleMessageDialogFragment.newInstance(information)
        dialog.setOnSimpleMessageDialogListener { onInformationClose() }
        dialog.show(childFragmentManager, SimpleMessageDialogFragment::class.java.simpleName)
    }

    protected open fun onInformationClose() {
    }

    private var favoriteRegistered = false

    /**
     * Asks whether the title (an episode's series, or the series itself) is in the user's
     * favorites; the answer is kept on the meta and read by isFavoriteRegisterd.
     */
    protected fun loadFavoriteDetail(meta: Meta) {
        val titleMetaId = Utils.getTitleMetaId(meta).takeIf { it != 0 } ?: meta.metaId
        FavoriteApi.checkFavoriteRegistered(DataManager.getInstance().userId, titleMetaId)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ registered ->
                meta.isFavoriteRegistered = registered
                favoriteRegistered = registered
            }, { e -> Log.d("DetailFragment", "loadFavoriteDetail failed: $e") })
    }

    protected fun isFavoriteRegisterd(): Boolean = favoriteRegistered

    /**
     * Shares the title through the apps the device offers.
     */
    open fun onShareClick(meta: Meta) {
        activity?.let { Utils.shareMeta(it, meta) }
    }
}
