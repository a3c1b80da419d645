package jp.obnovio.android.feature.episode.tvodlive

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.Timer
import jp.obnovio.android.R
import jp.obnovio.android.databinding.FragmentEpisodeTvodLiveBinding
import jp.obnovio.android.feature.episode.EpisodeFragmentBase
import jp.obnovio.android.feature.episode.EpisodeInstantiateParams
import jp.obnovio.android.feature.episode.WatchPartyViewModel
import jp.obnovio.android.feature.product_purchase.ProductsDialogFragment
import jp.obnovio.android.feature.seriesepisode.purchased.TVODLiveProductItemAdapter
import jp.obnovio.android.interfaces.EpisodeInformationListener
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator
import jp.obnovio.android.interfaces.LayoutUpdateInterface
import jp.obnovio.android.interfaces.NextEpisodeListener
import jp.obnovio.android.interfaces.PlayerListener
import jp.obnovio.android.interfaces.RestartSubscriptionClickListener
import jp.obnovio.android.interfaces.SignClickListener
import jp.obnovio.android.interfaces.ValuesClickListener
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.ui.fragment.CastControllerFragment
import jp.obnovio.android.ui.fragment.EpisodeListDialogFragment
import jp.obnovio.android.ui.fragment.StreaksPlayerFragment
import jp.obnovio.android.common.Log
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.RotateManager
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.utils.ViewUtils
import jp.obnovio.android.watchparty.WatchPartyCommentListAdapter
import jp.obnovio.android.watchparty.WatchPartyUser
import kotlinx.coroutines.launch

class TVODLiveEpisodeFragment : EpisodeFragmentBase(), EpisodeInformationListener,
    ValuesClickListener, CastControllerFragment.CastControllListener,
    EpisodeListDialogFragment.EpisodeListDialogListener,
    FragmentBackPressedDelegator, LayoutUpdateInterface, NextEpisodeListener, PlayerListener,
    ProductsDialogFragment.EventListener {
    private lateinit var mBinding: FragmentEpisodeTvodLiveBinding
    private val viewModel: TVODLiveEpisodeViewModel by viewModels()
    private val watchPartyViewModel: WatchPartyViewModel by viewModels()
    private val disposables = CompositeDisposable()
    private var layoutManager: EpisodeLayoutManager? = null
    private var isLoading = false
    private var lastSecond = 0
    private var retryCount = 0
    private var continuousPlayState = -1
    private var streaksPlayerFragment: StreaksPlayerFragment? = null
    private var lifecycleState = Lifecycle.State.RESUMED
    private var instantiateParams: EpisodeInstantiateParams? = null // 渡すパラメーター
    private var reAuthTimer: Timer? = null
    private var castActive = false // キャストが有効かどうか
    private var isCastConnected = false // castに繋がっているかどうか。
    private var episodeMeta: EpisodeMeta? = null
    private var productAdapter: TVODLiveProductItemAdapter? = null
    private var isFullScreen = false
    private var isDialogShown = false // ダイアログ表示中
    private var isAuthPending = false // 認証が必要でスタンバイ中
    private var isCommentEnabled = true
    private var commentListAdapter: WatchPartyCommentListAdapter? = null
    private val progressListener: RemoteMediaClient.ProgressListener
    private val restartSubscriptionClickListener: RestartSubscriptionClickListener
    private val signClickListener: SignClickListener

    private fun setupWatchPartyLayout(user: WatchPartyUser, roomId: String) {
        val isRoomActive = watchPartyViewModel.isRoomActive(episodeMeta)
        if (isRoomActive) {
            // With an active room but no room object, the title keeps its previous text.
            if (watchPartyViewModel.getWatchPartyManager()?.room != null) {
                mBinding.tvodWatchPartyPanel.titleText.text = watchPartyViewModel.getWatchPartyManager()!!.room!!.name
            }
        } else {
            // When episodeMeta is null, the title and the room views are left unchanged.
            episodeMeta?.let {
                if (it.currentEvent != null) {
                    mBinding.tvodWatchPartyPanel.titleText.text = it.currentEvent.name
                } else {
                    mBinding.tvodWatchPartyPanel.titleText.text = it.name
                }
                mBinding.tvodWatchPartyPanel.roomInfoLayout.visibility = View.GONE
                mBinding.tvodWatchPartyPanel.joinRoomButton.visibility = View.GONE
            }
        }

        bindWatchPartyUser(user)
        // The listener is set even when the inactive branch has hidden this button.
        mBinding.tvodWatchPartyPanel.joinRoomButton.setOnClickListener { onJoinRoomClick(this, roomId, it) }

        // Only the room master sees share in an active room. Otherwise share needs a non-empty URL
        // and a user outside kids mode.
        var isShareButtonVisible = false
        if (watchPartyViewModel.isRoomActive(episodeMeta)) {
            // Show share button only if the current user is the master
            if (watchPartyViewModel.getWatchPartyManager()?.isMaster == true) {
                isShareButtonVisible = true
            }
        } else if (episodeMeta!!.url?.isNotEmpty() == true && !PreferenceUtil.isKids(context)) {
            // Show share button if room is not active, the URL exists and not kids mode
            isShareButtonVisible = true
        }

        ViewUtils.setInvisible(
            mBinding.tvodWatchPartyPanel.shareButton,
            isShareButtonVisible
        )

        mBinding.tvodWatchPartyPanel.shareButton.setOnClickListener { onShareClick(this, it) }
        mBinding.tvodWatchPartyPanel.profileEditButton.setOnClickListener {
            onProfileEditClick(
                user,
                this,
                roomId,
                it
            )
        }

        commentListAdapter = WatchPartyCommentListAdapter(episodeMeta!!.isWatchPartyOpened())
        // Only the master gets a comment listener. Other users' adapters have none.
        if (watchPartyViewModel.getWatchPartyManager()?.isMaster == true) {
            commentListAdapter!!.setCommentListener { this.onWatchPartyMessage2(this@TVODLiveEpisodeFragment, it) }
        }
        mBinding.tvodWatchPartyPanel.commentList.adapter = commentListAdapter
        // The button starts hidden, and WatchPartyScrollListener decides when to show it.
        mBinding.tvodWatchPartyPanel.scrollToLatestButton.visibility = View.INVISIBLE
        mBinding.tvodWatchPartyPanel.scrollToLatestButton.setOnClickListener {
            onScrollToLatestComment(this, it)
        }
        // The cast assumes the comment list already has a LinearLayoutManager and throws if it has
        // another type or none.
        val layoutManager = mBinding.tvodWatchPartyPanel.commentList.layoutManager as LinearLayoutManager
        mBinding.tvodWatchPartyPanel.commentList.addOnScrollListener(WatchPartyScrollListener(layoutManager, this))
        if (Utils.isLoggedIn()) {
            mBinding.tvodWatchPartyPanel.loginPromptLayout.visibility = View.GONE
            if (watchPartyViewModel.isRoomActive(episodeMeta)) {
                mBinding.tvodWatchPartyPanel.termButton.visibility = View.GONE
                mBinding.tvodWatchPartyPanel.commentInputLayout.visibility = View.VISIBLE
            } else {
                mBinding.tvodWatchPartyPanel.termButton.visibility = View.VISIBLE
                mBinding.tvodWatchPartyPanel.termButton.setOnClickListener {
                    onWatchPartyTermClick(
                        this,
                        user,
                        roomId,
                        it
                    )
                }
            }
            mBinding.tvodWatchPartyPanel.commentEditText.setOnEditorActionListener { view, actionId, event -> onCommentEditorAction(this, view, actionId, event) }
            mBinding.tvodWatchPartyPanel.commentEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                    // The counter shows the current length against 100, e.g. "37/100". The default
                    // locale decides the digits.
                    mBinding.tvodWatchPartyPanel.commentCountText.text =
                        String.format(Locale.getDefault(), "%d/100", editable.length)
                }
            })
        } else {
            // Logged-out users get no term button or comment input listeners, only the login
            // prompt.
            mBinding.tvodWatchPartyPanel.termButton.visibility = View.GONE
            mBinding.tvodWatchPartyPanel.loginPromptLayout.visibility = View.VISIBLE
            mBinding.tvodWatchPartyPanel.signupButton.visibility =
                if (Utils.isSvodSignupEnabled()) View.VISIBLE else View.GONE
            mBinding.tvodWatchPartyPanel.signupButton.setOnClickListener { onSignButtonClicked(this, it) }
            mBinding.tvodWatchPartyPanel.loginButton.setOnClickListener { onLoginClick(this, it) }
        }
    }

    private fun stopStreaksPlayer() {
        // Skipped when the player fragment is missing or not yet added.
        streaksPlayerFragment?.takeIf { it.isAdded }?.updateRendition()
    }

    /**
     * オーバーレイが表示されているかどうか
     */
    private val isOverlayVisible: Boolean
        get() = mBinding.tvodInfoContainer.visibility == View.VISIBLE

    /**
     * 画面回転した場合の処理
     *
     * @param isLandscape ランドスケープか
     */
    private fun applyOrientation(isLandscape: Boolean) {
        // On a large screen in portrait no orientation is passed, and onOrientationChanged gets
        // null.
        val orientation = if (isLandscape) {
            getOrientation()
        } else if (Utils.isLargeScreen(activity)) {
            null
        } else {
            RotateManager.Orientation.PORTRAIT
        }
        onOrientationChanged(orientation, isLandscape)
    }

    /**
     * コメント入力欄で送信アクションが押された時にコメントを送る
     */
    private fun onCommentEditorAction(
        fragment: TVODLiveEpisodeFragment,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Returning false for other actions leaves them to the default handling. Only the send
        // action is consumed.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false
        }
        fragment.hideSoftKeyboard(v)
        // With no watch party manager the keyboard is still hidden and the action is consumed, but
        // nothing is sent and the text stays in the field.
        if (fragment.watchPartyViewModel.getWatchPartyManager() != null) {
            fragment.watchPartyViewModel.getWatchPartyManager()!!.sendMessage(
                v.text.toString(),
                fragment.viewModel.currentPosition / 1000,
                SendCommentCallback(fragment, v)
            )
        }
        return true
    }

    private fun viewModelBind() {
        Log.d(TAG, "viewModelBind: repeatLifecycleState:$lifecycleState")
        viewLifecycleOwner.lifecycleScope.launch {
            // Observers start each time the view lifecycle reaches lifecycleState and are
            // cancelled when it drops below it. They are tied to the view, not the fragment.
            repeatOnLifecycle(lifecycleState) {
                observeViewModel(this)
            }
        }
    }

    /**
     * False when there is no player fragment.
     */
    private val isStreaksPlayerReady: Boolean
        get() = streaksPlayerFragment?.isLive ?: false

    private fun resetPlayerLayoutParams() {
        // Returns quietly once the fragment is detached or its view is gone.
        val context = this.context ?: return
        val view = view ?: return
        val rightViewMargin =
            context.resources.getDimensionPixelOffset(R.dimen.spacing_base) / 2 //　マージン

        val params: ConstraintLayout.LayoutParams
        val tvodPlayerContainerParams: LinearLayout.LayoutParams
        // Full screen is used while casting, or when the player is not expanded and no
        // authentication is pending.
        if (isPlayingOnCast() || (!viewModel.isExpanded && !isAuthPending)) { // フルスクリーン再生
            Log.d(TAG, "resetPlayerLayoutParams フルスクリーン")
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            tvodPlayerContainerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            // A width of 0 means layout has not run yet, so the 16:9 height would also be 0; this
            // waits for the next global layout and returns before any params are applied.
            if (view.width == 0) { // viewのサイズが確定してからやり直す
                Log.d(TAG, "resetPlayerLayoutParams viewサイズ確定前 リトライ")
                view.viewTreeObserver.addOnGlobalLayoutListener(ResetPlayerLayoutListener(view, this))
                return
            }
            if (Utils.getScreenType(context) != 1 && getScreenOrientation() == 2) { // 通常再生（横）
                val videoWidth = mBinding.tvodFrameB.width
                // Height follows a 16:9 ratio with integer division, so a 1280 px wide frame gives
                // 720 and a 1000 px frame gives 562 (the fraction is dropped).
                val videoHeight = videoWidth * 9 / 16
                Log.d(TAG, "resetPlayerLayoutParams 通常（横）[$videoWidth:$videoHeight]")
                params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    videoHeight + rightViewMargin
                )
                tvodPlayerContainerParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    videoHeight
                )
            } else { // 通常再生（縦）
                Log.d(TAG, "resetPlayerLayoutParams 通常（縦）")
                // A width of 0 in a ConstraintLayout means match constraints, so the width comes
                // from the start and end connections made below.
                params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT)
                tvodPlayerContainerParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        mBinding.tvodConstraintRoot.layoutParams = params
        // The root is pinned to tvodFrameB on start, end and top, so its size and position follow
        // that frame in every branch above.
        val cs = ConstraintSet()
        cs.clone(mBinding.tvodConstraintBottom)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.START, mBinding.tvodFrameB.id, ConstraintSet.START)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.END, mBinding.tvodFrameB.id, ConstraintSet.END)
        cs.connect(mBinding.tvodConstraintRoot.id, ConstraintSet.TOP, mBinding.tvodFrameB.id, ConstraintSet.TOP)
        cs.applyTo(mBinding.tvodConstraintBottom)
        mBinding.tvodPlayerContainer.layoutParams = tvodPlayerContainerParams
        mBinding.tvodFrameA.requestLayout()
    }

    private fun onSignButtonClicked(fragment: TVODLiveEpisodeFragment, view: View) {
        fragment.signClickListener.onSignClick(false, fragment.episodeMeta)
    }

    companion object {
        private val TAG = TVODLiveEpisodeFragment::class.java.simpleName
    }
}
