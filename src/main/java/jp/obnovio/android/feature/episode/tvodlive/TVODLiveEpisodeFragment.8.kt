package jp.obnovio.android.feature.episode.tvodlive

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import jp.obnovio.android.Application
import jp.obnovio.android.api.playback.PlaybackApi
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.enums.UnplayableDisplayType
import jp.obnovio.android.feature.episode.CheckEntitlementListener
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.firebaseanalytics.FAUserPropertyManager
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.Meta
import jp.obnovio.android.model.UserProfile
import jp.obnovio.android.ui.activity.ChromeCastBaseActivity
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.watchparty.WatchPartyManager

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener, ValuesClickListener,
    CastControllerFragment.CastControllListener, EpisodeListDialogFragment.EpisodeListDialogListener,
    FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener,
    ProductsDialogFragment.EventListener {

    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding

    private var instantiateParams: EpisodeInstantiateParams? = null

    private var episodeMeta: EpisodeMeta? = null

    private var streaksPlayerFragment: StreaksPlayerFragment? = null

    private var watchPartyLeaveListener: WatchPartyManager.WatchPartyLeaveListener? = null

    private val viewModel: TVODLiveEpisodeViewModel by lazy { TVODLiveEpisodeViewModel() }
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var isLoading = false
    private var castPlayPending = false
    private var retryCount = 0

    private var layoutManager: EpisodeLayoutManager? = null
    private var isAttached = false

    private fun checkEntitlement(meta: Meta, listener: CheckEntitlementListener?) {
        // On error the listener receives the meta instead of a response, so listeners must handle
        // both overloads.
        val disposable = PlaybackApi
            .getEntitlement(meta, disposables)
            .o(AndroidSchedulers.mainThread())
            .f { }
            .e { }
            .subscribe(
                Consumer { response ->
                    if (response.entitlement != null) {
                        // The store flag and property are set only when an entitlement is present,
                        // but the listener is notified either way.
                        PreferenceUtil.setUseStore(context, true)
                        FAUserPropertyManager.getInstance().setStoreProperty(context)
                    }
                    listener?.onEntitlementChecked(response)
                },
                Consumer { listener?.onEntitlementChecked(meta) }
            )
        // The subscription is held in disposables so it is disposed together with the fragment's
        // other subscriptions.
        disposables.add(disposable)
    }

    private fun applyPlayerLayout(showWatchParty: Boolean, isVertical: Boolean) {
        val frameG = mBinding.tvodWatchPartyPanel.root
        // The parent is read before any move, so the panel is detached from whichever container
        // currently holds it.
        val frameGParent = frameG.parent as ViewGroup

        val constraintSet = ConstraintSet()
        constraintSet.o(mBinding.tvodConstraintRoot)

        if (showWatchParty) {
            if (isVertical) {
                // 動画 60%、パネル 40%
                constraintSet.u(mBinding.tvodTouchLayoutSecondary.id, 0.6f)
                constraintSet.u(mBinding.tvodFrameF.id, 0.4f)
            } else {
                // 動画 100%、パネル幅0
                constraintSet.u(mBinding.tvodTouchLayoutSecondary.id, 1f)
                constraintSet.u(mBinding.tvodFrameF.id, 0f)
            }
            constraintSet.i(mBinding.tvodConstraintRoot)

            // The panel is moved only while tvodFrameF is empty, so repeated calls never re-parent
            // it twice and the layout listener is added only on that first move rather than
            // stacked on every call.
            if (mBinding.tvodFrameF.childCount == 0) {
                frameGParent.removeView(frameG)
                mBinding.tvodFrameF.addView(frameG)

                val items = viewModel.getItemList()
                // The listener is registered only when there are items to position. It re-syncs
                // only when the width changes: an old left of 0 and right of 400 means 400, so a
                // new width of 400 skips the sync.
                if (items != null && items.isNotEmpty()) {
                    // 幅が変わったときに位置を合わせ直す
                    mBinding.tvodFrameF.addOnLayoutChangeListener { v, _, _, _, _, oldLeft, _, oldRight, _ ->
                        if (v.width != oldRight - oldLeft) {
                            syncPlayerPosition(viewModel.getSelectedPosition())
                        }
                    }
                }
            }
        } else {
            // 動画 100%
            constraintSet.u(mBinding.tvodTouchLayoutSecondary.id, 1f)
            constraintSet.u(mBinding.tvodFrameF.id, 0f)
            constraintSet.i(mBinding.tvodConstraintRoot)
            // An empty tvodFrameG means the panel is still inside tvodFrameF, so it is moved back
            // only in that case.
            if (mBinding.tvodFrameG.childCount == 0) {
                mBinding.tvodFrameF.removeView(frameG)
                mBinding.tvodFrameG.addView(frameG)
            }
        }
    }

    private fun stopCasting2() {
        // Local subtitles apply only while the player fragment is added; the cast device is
        // updated only when casting is enabled and connected.
        streaksPlayerFragment?.takeIf { it.isAdded }?.applySubtitleLanguage()
        if (Application.getInstance().isCastEnabled(context) && isCastConnected()) {
            val activity = activity as? ChromeCastBaseActivity
            activity?.sendSubtitleSetting()
        }
    }

    private fun handleProfileUnplayable(profile: UserProfile?) {
        // A null profile falls through to SIGN_UP, the same as a non-classic profile.
        if (profile != null && profile.isClassic) {
            showUnplayableState(UnplayableDisplayType.CLASSIC)
        } else {
            showUnplayableState(UnplayableDisplayType.SIGN_UP)
        }
    }

    private fun registerDisplayConnectionListener() {
        if (activity?.application is Application) {
            Application.addDisplayConnectionListener(displayConnectionListener)
        }
    }
}
