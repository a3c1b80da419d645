/*
 * Drives joining a watch party for the current episode and reports each outcome to the UI as a
 * queued UiEvent. fetchRoomToken starts a chain of Rx calls on the IO scheduler with results on
 * the main thread: room token, then a room join for parties that are not opened, then profile
 * icons, user creation and finally a user token, which ends in a RequestSetupWatchParty event. The
 * fields episodeMeta, watchPartyManager, nickName, room and isActive are shared by every step.
 * setEpisodeMeta must be called first, because the join paths return early on null meta. Each
 * chain step stops and dismisses loading once isActive is false.
 */
package jp.obnovio.android.feature.episode

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.obnovio.android.DataManager
import jp.obnovio.android.R
import jp.obnovio.android.api.DefaultRxSingleObserver
import jp.obnovio.android.api.profile.ProfileApi
import jp.obnovio.android.api.watch_party.WatchPartyApi
import jp.obnovio.android.api.watch_party.WatchPartyRoomResponse
import jp.obnovio.android.api.watch_party.WatchPartyTokenResponse
import jp.obnovio.android.api.watch_party.WatchPartyUserRequest
import jp.obnovio.android.api.watch_party.WatchPartyUserResponse
import jp.obnovio.android.api.watch_party.WatchPartyUsersResponse
import jp.obnovio.android.model.Config
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.PlayAuth
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem
import jp.obnovio.android.utils.PreferenceUtil
import jp.obnovio.android.utils.Utils
import jp.obnovio.android.watchparty.WatchPartyManager
import jp.obnovio.android.watchparty.WatchPartyUser
import jp.obnovio.android.watchparty.WatchPartyUserManager
import jp.callevex.watchparty.sdk.entity.UserResponse
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WatchPartyViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext: Context = getApplication<Application>()

    /**
     * Pending events build up in order until the UI removes them through consumeUiEvents; emitting
     * never drops an earlier event.
     */
    private val _uiEvents = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEvents: StateFlow<List<UiEvent>> = _uiEvents.asStateFlow()

    private var episodeMeta: EpisodeMeta? = null
    private var watchPartyManager: WatchPartyManager? = null
    private var nickName: String? = null
    /**
     * Checked in each success callback of the join chain. When false, the chain stops there and
     * only DismissBaseLoading is emitted.
     */
    private var isActive = false

    /**
     * Reads the manager's room, not the room field below, and also needs the closed-party
     * availability rules to pass for the current meta.
     */
    fun hasActiveRoom(): Boolean {
        return isWatchPartyAvailable(episodeMeta) && watchPartyManager?.room != null
    }

    /**
     * Unlike hasActiveRoom, this applies no availability or kids-mode check.
     */
    fun hasRoom(): Boolean {
        return watchPartyManager?.room != null
    }

    fun hasNickName(): Boolean {
        return isWatchPartyAvailable(episodeMeta) && !nickName.isNullOrEmpty()
    }

    /**
     * Does nothing when no manager is set; the pause is requested with a null callback.
     */
    fun leaveWatchParty() {
        watchPartyManager?.pause(null)
    }

    fun setEpisodeMeta(episodeMeta: EpisodeMeta?) {
        this.episodeMeta = episodeMeta
    }

    fun getEpisodeMeta(): EpisodeMeta? {
        return this.episodeMeta
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun isActive(): Boolean {
        return isActive
    }

    fun setWatchPartyManager(watchPartyManager: WatchPartyManager?) {
        this.watchPartyManager = watchPartyManager
    }

    fun getWatchPartyManager(): WatchPartyManager? {
        return this.watchPartyManager
    }

    /**
     * Stores the ViewModel's own copy, which is separate from watchPartyManager?.room.
     */
    fun setRoom(room: WatchPartyRoomResponse.Room?) {
        this.room = room
    }

    fun getRoom(): WatchPartyRoomResponse.Room? {
        return this.room
    }

    fun setNickName(nickName: String?) {
        this.nickName = nickName
    }

    fun getNickName(): String? {
        return nickName
    }

    /**
     * Only written by the room fetch and update responses whose metaId matches the current
     * episode; read by getRoomName and the user-count updates.
     */
    private var room: WatchPartyRoomResponse.Room? = null

    /**
     * With no manager, this starts the join chain only when the watch party is enabled, then
     * returns without calling start. The chain ends in RequestSetupWatchParty rather than in a
     * start. With a manager, start clears loading on either outcome and adds a retry message on
     * failure.
     */
    fun connectWatchParty() {
        (watchPartyManager ?: run {
            if (isWatchPartyEnabled()) {
                joinWatchParty()
            }
            return
        }).start(object : WatchPartyCallback<Any?> {
            override fun onSuccess(any: Any?) {
                setBaseLoading(false)
            }

            override fun onError(exception: Exception) {
                setBaseLoading(false)
                emitUiEvent(UiEvent.ShowBaseRetryMessage(exception))
            }
        })
    }

    /**
     * Kids mode always disables it. Otherwise both the episode flag and the remote config's
     * watchParty.isEnabled must be true, so a null meta or a null watchParty config gives false.
     */
    fun isWatchPartyEnabled(): Boolean {
        if (PreferenceUtil.isKids(appContext)) {
            return false
        }
        val config: Config = DataManager.getInstance().config
        val meta = episodeMeta
        val wpConfig = config.watchParty
        return meta?.isWatchPartyEnabled() == true && wpConfig?.isEnabled == true
    }

    /**
     * Nothing is requested when meta is null, the episode flag is off, or the chosen id is null or
     * empty. fetchRoomToken receives the default empty name, so the guest name is picked later
     * from the saved user or the default string.
     */
    fun joinWatchParty() {
        val meta = episodeMeta ?: return
        if (!meta.isWatchPartyEnabled()) {
            return
        }
        // Falls back to the stored value when the episode has no comment id
        val openCommentId: String = meta.open_comment_id
        val roomId = if (openCommentId.isEmpty()) nickName else openCommentId
        if (!roomId.isNullOrEmpty()) {
            fetchRoomToken(roomId)
        }
    }

    /**
     * Any existing manager is reset and dropped before the request, so hasRoom is false until a
     * new manager is set. Loading is shown here; on success it is cleared either by the later
     * steps or by connectWatchParty's callbacks.
     */
    fun fetchRoomToken(roomId: String, nickName: String = "") {
        val meta = episodeMeta ?: return
        watchPartyManager?.reset()
        watchPartyManager = null
        setBaseLoading(true)

        val single = WatchPartyApi.getRoomToken2(appContext, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { response: WatchPartyTokenResponse ->
                if (isActive) {
                    // The profile is read again at response time, so a profile switch during the
                    // request takes effect here.
                    val profile = DataManager.getInstance().currentProfile
                    if (profile != null) {
                        val manager = WatchPartyUserManager()
                        val user = manager.findByProfileId(profile.id)

                        // ゲストユーザーネーム: 入力値 > 保存済みユーザー名 > 既定値
                        val newName = when {
                            nickName.isNotEmpty() -> nickName
                            user != null -> user.name
                            else -> appContext.getString(R.string.watch_party_guest_user_name_default)
                        }

                        // Opened parties skip the server-side join check and go straight to
                        // creating the user.
                        if (meta.isWatchPartyOpened()) {
                            createUser(meta, roomId, response.token, user, newName)
                        } else {
                            checkUserJoined(meta, roomId, response.token, user, newName)
                        }
                    } else {
                        // With no current profile, setup is requested with no user and no user
                        // token. The manager was cleared above, so connectWatchParty starts only
                        // if one was set in between. Otherwise nothing more is started here.
                        emitRequestSetupWatchParty(meta, roomId, response.token, null, null)
                        if (watchPartyManager != null) connectWatchParty()
                    }
                } else {
                    // The screen is no longer active, so the chain stops after the loading
                    // indicator is cleared.
                    setBaseLoading(false)
                }
            },
            { e ->
                emitWatchPartyError()
                // WatchPartyError is always emitted first. A join failure on a closed-type party
                // then gets the room-ended message with the default request code, and every other
                // error gets the generic error message.
                if (isWatchPartyAvailable(meta) &&
                    e is WatchPartyApi.WatchPartyJoinException
                ) {
                    emitRoomEndedMessage()
                } else {
                    emitBaseErrorMessage(e)
                }
            }
        ))
    }

    /**
     * Registers the current profile in the room before creating the user. On success it forwards
     * the same arguments unchanged to createUser.
     */
    private fun checkUserJoined(
        meta: EpisodeMeta,
        roomId: String,
        roomToken: String,
        user: WatchPartyUser?,
        nickName: String,
    ) {
        // With no current profile only WatchPartyError is emitted. The loading indicator shown
        // earlier is not cleared on this path.
        val profile = DataManager.getInstance().currentProfile ?: run {
            emitWatchPartyError()
            return
        }

        val single = WatchPartyApi.joinRoom(appContext, roomId, profile.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            {
                if (isActive) {
                    createUser(meta, roomId, roomToken, user, nickName)
                } else {
                    setBaseLoading(false)
                }
            },
            { e ->
                if (e is WatchPartyApi.WatchPartyJoinException) {
                    // The room name is passed twice: once inside the message text and once as the
                    // spannable part, so the UI can style it.
                    val name = getRoomName()
                    showBaseSimpleMessage(
                        appContext.getString(R.string.watch_party_user_create_error_join_2, name),
                        name
                    )
                } else {
                    emitBaseErrorMessage(e)
                }
                emitWatchPartyError()
            }
        ))
    }

    /**
     * Runs two nested requests. The first loads the profile icons so that a new user without a
     * saved record gets a random icon. The second creates the room user with the name and custom
     * data, and the result is then saved locally before fetchUserToken runs.
     */
    private fun createUser(
        meta: EpisodeMeta,
        roomId: String,
        roomToken: String,
        user: WatchPartyUser?,
        nickName: String,
    ) {
        val profile = DataManager.getInstance().currentProfile ?: run {
            emitWatchPartyError()
            return
        }

        val single = ProfileApi.getProfileIcons2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { array ->
                if (isActive) {
                    // The picked icon may be null; the code below then falls back to an empty URL
                    // and leaves the icon id unset.
                    val icon = array.randomValue
                    // A saved user's icon URL wins over the random icon. For example, with no
                    // saved user and a random icon, that icon's URL is sent.
                    val userIconUrl = if (user != null) user.iconUrl else if (icon != null) icon.profileIconUrl else ""
                    // The last flag is true only for a closed-type party when no nickname is
                    // stored. For example, a logged-in closed party with nickName null gives true.
                    val data = WatchPartyUserRequest.CustomData(
                        profile.parent_id,
                        profile.id,
                        userIconUrl,
                        isWatchPartyAvailable(meta) &&
                            getNickName().isNullOrEmpty()
                    )
                    val createSingle =
                        WatchPartyApi.createUser2(appContext, roomId, nickName, data, DataManager.getInstance().userId.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())

                    disposables.add(createSingle.subscribe(
                        { resp: WatchPartyUserResponse ->
                            if (isActive) {
                                val newUser = resp.user.toWatchPartyUser()
                                // A saved user keeps its own icon and profile ids. A new user
                                // takes the random icon id, if one was picked, and the current
                                // profile's id.
                                if (user != null) {
                                    newUser.setIconId(user.iconId)
                                    newUser.setProfileId(user.profileId)
                                } else {
                                    if (icon != null) {
                                        newUser.setIconId(icon.profileIconId)
                                    }
                                    newUser.setProfileId(profile.id)
                                }
                                // A short-lived manager is used only for this save and is closed
                                // right after saveUserAsync is called.
                                val manager = WatchPartyUserManager()
                                manager.saveUserAsync(newUser)
                                manager.close()
                                fetchUserToken(meta, roomId, roomToken, newUser)
                            } else {
                                setBaseLoading(false)
                            }
                        },
                        { e ->
                            val name = getRoomName()
                            emitWatchPartyError()
                            when (e) {
                                is WatchPartyApi.WatchPartyNGWordException -> {
                                    // For an NG-word rejection, the server's exception message is
                                    // shown as it is.
                                    showBaseSimpleMessage(e.message)
                                }
                                is WatchPartyApi.WatchPartyJoinException -> {
                                    showBaseSimpleMessage(
                                        appContext.getString(R.string.watch_party_user_create_error_join, name),
                                        name
                                    )
                                }
                                else -> {
                                    emitBaseErrorMessage(e)
                                }
                            }
                        }
                    ))
                } else {
                    setBaseLoading(false)
                }
            },
            { e ->
                emitWatchPartyError()
                emitBaseErrorMessage(e)
            }
        ))
    }

    /**
     * Last step of the chain. A null user only emits WatchPartyError. On success the UI gets both
     * tokens and the user so it can set up a manager; loading is not cleared here.
     */
    private fun fetchUserToken(
        meta: EpisodeMeta,
        roomId: String,
        roomToken: String,
        user: WatchPartyUser?,
    ) {
        if (user == null) {
            emitWatchPartyError()
            return
        }
        val single = WatchPartyApi.getUserToken2(roomId, user.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { response: WatchPartyTokenResponse ->
                if (isActive) {
                    emitRequestSetupWatchParty(
                        episodeMeta = meta,
                        roomId = roomId,
                        roomToken = roomToken,
                        userToken = response.token,
                        user = user
                    )
                } else {
                    setBaseLoading(false)
                }
            },
            { e ->
                emitWatchPartyError()
                emitBaseErrorMessage(e)
            }
        ))
    }

    /**
     * Returns without calling the listener when user or current profile is null. Otherwise the
     * listener gets onError on each failure path handled here, and onUserUpdated only after the
     * local record is updated.
     */
    fun updateUser(
        user: WatchPartyUser?,
        roomId: String,
        nickName: String,
        profileIconItem: ProfileIconItem?,
        listener: WatchPartyUserUpdateListener,
    ) {
        if (user == null) return
        val profile = DataManager.getInstance().currentProfile ?: return
        // The chosen icon's URL replaces the user's current one; with no chosen icon the current
        // URL is sent again.
        val data = WatchPartyUserRequest.CustomData(
            profile.parent_id,
            profile.id,
            profileIconItem?.imageUrl ?: user.iconUrl,
            isWatchPartyAvailable(episodeMeta) &&
                getNickName().isNullOrEmpty()
        )

        val single = WatchPartyApi.updateUser2(appContext, roomId, user.getId(), nickName, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { userResponse ->
                val manager = getWatchPartyManager() ?: run {
                    listener.onError()
                    return@subscribe
                }
                manager.reloadUser(object : WatchPartyCallback<UserResponse> {
                    override fun onSuccess(userResponse: UserResponse) {
                        val userManager = WatchPartyUserManager()
                        // The local record takes the name returned by the reload, not the nickName
                        // argument that was sent.
                        userManager.updateUserAsync(user, userResponse.user.name, profileIconItem)
                        emitUiEvent(UiEvent.UpdateUser(userManager.findByProfileId(user.profileId)))
                        userManager.close()
                        listener.onUserUpdated()
                    }

                    override fun onError(e: Exception) {
                        showBaseSimpleMessage(e.message)
                        listener.onError()
                    }
                })
            },
            { e ->
                if (e is WatchPartyApi.WatchPartyNGWordException) {
                    showBaseSimpleMessage(e.message)
                } else {
                    emitBaseErrorMessage(e)
                }
                listener.onError()
            }
        ))
    }

    /**
     * Resets the room's start time to the current device time. The returned room is kept only if
     * its metaId still matches the current episode, so a response that arrives after an episode
     * switch is dropped. Failures are ignored.
     */
    fun updateWatchPartyRoom(room: WatchPartyRoomResponse.Room) {
        val newStart = System.currentTimeMillis()
        val single = WatchPartyApi.updateRoomStartTime(room, newStart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { resp ->
                resp.room?.let { r ->
                    val meta = getEpisodeMeta()
                    if (meta != null && r.customData.metaId == meta.id_in_schema) {
                        setRoom(r)
                    }
                }
            },
            { /* no-op */ }
        ))
    }

    /**
     * On success the UI is told to dispose of the party. On failure only the generic error message
     * is emitted.
     */
    fun deleteRoom(roomId: String) {
        val completable = WatchPartyApi.deleteRoom2(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(completable.subscribe(
            {
                emitUiEvent(UiEvent.DisposeWatchParty)
            },
            { e ->
                emitBaseErrorMessage(e)
            }
        ))
    }

    private fun setBaseLoading(show: Boolean) {
        emitUiEvent(if (show) UiEvent.ShowBaseLoading else UiEvent.DismissBaseLoading)
    }

    /**
     * Removal uses equality, so consuming ShowBaseLoading once removes every pending
     * ShowBaseLoading. Two UpdateUser events with equal users are removed together in the same
     * way.
     */
    fun consumeUiEvents(consumeList: List<UiEvent>) {
        if (consumeList.isEmpty()) return
        val current = _uiEvents.value
        _uiEvents.value = current.filterNot { it in consumeList }
    }

    private fun emitRequestSetupWatchParty(
        episodeMeta: EpisodeMeta,
        roomId: String,
        roomToken: String,
        userToken: String?,
        user: WatchPartyUser?,
    ) {
        emitUiEvent(
            UiEvent.RequestSetupWatchParty(
                episodeMeta = episodeMeta,
                roomId = roomId,
                roomToken = roomToken,
                userToken = userToken,
                user = user
            )
        )
    }

    /**
     * The request code travels in the event unchanged so the UI can match the dialog's result.
     */
    private fun emitRoomEndedMessage(requestCode: Int = 11) {
        emitUiEvent(UiEvent.WatchPartyRoomEndedMessage(requestCode))
    }

    private fun emitWatchPartyError() {
        emitUiEvent(UiEvent.WatchPartyError)
    }

    /**
     * update applies the append as an atomic read-modify-write on the flow, so concurrent emits
     * are not lost and keep arrival order.
     */
    private fun emitUiEvent(event: UiEvent) {
        _uiEvents.update { events -> events + event }
    }

    private fun emitBaseErrorMessage(throwable: Throwable?) {
        emitUiEvent(UiEvent.ShowBaseErrorMessage(throwable))
    }

    private fun showBaseSimpleMessage(message: String?, spannable: String = "") {
        emitUiEvent(UiEvent.ShowBaseSimpleMessage(message, spannable))
    }

    /**
     * Holds every request subscription so onCleared can dispose of them; after that, no pending
     * callback runs or emits events.
     */
    private val disposables = CompositeDisposable()

    /**
     * Only successes are handled here; errors go to DefaultRxSingleObserver's own handling.
     */
    fun fetchWatchPartyLayoutUsers(roomId: String) {
        fetchWatchPartyUsers(roomId, object : DefaultRxSingleObserver<WatchPartyUsersResponse> {
            override fun onSuccess(result: WatchPartyUsersResponse) {
                emitUiEvent(UiEvent.UpdateWatchPartyLayoutUser(result))
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private val roomDisposables = CompositeDisposable()

    /**
     * Posts the fetched user count only when this device's manager is the master and a room is
     * held. For example, 3 users returned gives an occupancy of 3.
     */
    fun refreshRoomUserCount(roomId: String) {
        fetchWatchPartyUsers(roomId, object : DefaultRxSingleObserver<WatchPartyUsersResponse> {
            override fun onSuccess(result: WatchPartyUsersResponse) {
                val manager = getWatchPartyManager()
                if (manager != null &&
                    manager.isMaster() && getRoom() != null
                ) {
                    val room = getRoom()
                    // The double-bang relies on the getRoom() null check in the condition just
                    // above.
                    updateWatchPartyRoom(room!!, result.users.size)
                }
            }
        })
    }

    /**
     * Behaves the same as refreshRoomUserCount: master only, with a room held, posting the user
     * count.
     */
    fun syncRoomUsers(roomId: String) {
        fetchWatchPartyUsers(roomId, object : DefaultRxSingleObserver<WatchPartyUsersResponse> {
            override fun onSuccess(result: WatchPartyUsersResponse) {
                val manager = getWatchPartyManager()
                if (manager != null &&
                    manager.isMaster() && getRoom() != null
                ) {
                    val room = getRoom()
                    updateWatchPartyRoom(room!!, result.users.size)
                }
            }
        })
    }

    /**
     * Like the start-time update, the response room is stored only when its metaId matches the
     * current episode, and errors are dropped silently.
     */
    private fun updateWatchPartyRoom(room: WatchPartyRoomResponse.Room, occupancy: Int) {
        val single = WatchPartyApi.updateRoomUserCount(room, occupancy)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { resp: WatchPartyRoomResponse ->
                resp.room?.let { response ->
                    val meta = getEpisodeMeta()
                    if (meta != null && response.customData.metaId == meta.id_in_schema) {
                        setRoom(response)
                    }
                }
            },
            { _ -> }
        ))
    }

    /**
     * A success with a null room or a mismatched meta emits nothing. Only a matching room is
     * stored and reported, while every failure is reported as a failed Result.
     */
    fun fetchWatchPartyRoom(openCommentId: String?) {
        val single = WatchPartyApi.getRoom2(appContext, openCommentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(single.subscribe(
            { resp: WatchPartyRoomResponse ->
                resp.room?.let { r ->
                    val meta = getEpisodeMeta()
                    if (meta != null && r.customData.metaId == meta.id_in_schema) {
                        setRoom(r)
                        emitUiEvent(
                            UiEvent.UpdateWatchPartyRoom(Result.success(resp.room))
                        )
                    }
                }
            },
            { throwable ->
                emitUiEvent(UiEvent.UpdateWatchPartyRoom(Result.failure(throwable)))
            }
        ))
    }

    /**
     * subscribe(SingleObserver) returns no Disposable, so doOnSubscribe is what registers the
     * subscription in disposables for onCleared.
     */
    private fun fetchWatchPartyUsers(
        roomId: String,
        observer: SingleObserver<WatchPartyUsersResponse>
    ) {
        roomDisposables.clear()
        WatchPartyApi.getUsers2(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(observer)
    }

    /**
     * Falls back to the localized "this room" text when no room is held or the room has no name.
     */
    fun getRoomName(): String {
        val name = room?.name
        return name ?: appContext.getString(R.string.watch_party_text_this_room)
    }

    data class UiState(private var a: String)

    sealed interface UiStateEvent

    /**
     * Events are compared when consumed: object events by identity, data classes by their values.
     */
    sealed interface UiEvent {
        data class UpdateUser(val user: WatchPartyUser?) : UiEvent
        object ShowBaseLoading : UiEvent
        object DismissBaseLoading : UiEvent
        object WatchPartyError : UiEvent
        /**
         * Only emitted when the manager's start fails in connectWatchParty.
         */
        data class ShowBaseRetryMessage(val throwable: Throwable) : UiEvent
        data class ShowBaseErrorMessage(val throwable: Throwable?) : UiEvent
        /**
         * spannable carries the room name for join errors and is empty for other messages.
         */
        data class ShowBaseSimpleMessage(val message: String?, val spannable: String) : UiEvent
        data class WatchPartyRoomEndedMessage(val requestCode: Int) : UiEvent
        object DisposeWatchParty : UiEvent
        /**
         * userToken and user are null when the token arrived with no current profile.
         */
        data class RequestSetupWatchParty(
            val episodeMeta: EpisodeMeta,
            val roomId: String,
            val roomToken: String,
            val userToken: String?,
            val user: WatchPartyUser?
        ) : UiEvent
        /**
         * A success carries only a room whose metaId matched the current episode.
         */
        data class UpdateWatchPartyRoom(val result: Result<WatchPartyRoomResponse.Room>) : UiEvent
        data class UpdateWatchPartyLayoutUser(val result: WatchPartyUsersResponse) : UiEvent
    }

    interface WatchPartyUserUpdateListener {
        fun onUserUpdated()
        fun onError()
    }

    /**
     * Checks for the closed-type party, which is separate from isWatchPartyEnabled. Kids mode or
     * real-time media always gives false. Otherwise it needs login, a non-null meta marked closed,
     * and config.watchParty.isCloseEnabled. For example, logged in, closed episode, close enabled
     * and playAuth null gives true.
     */
    fun isWatchPartyAvailable(episodeMeta: EpisodeMeta?, playAuth: PlayAuth? = null): Boolean {
        if (PreferenceUtil.isKids(appContext)) {
            return false
        }
        if (playAuth?.mediaMeta?.isRealTime == true) {
            return false
        }
        val config = DataManager.getInstance().config
        return (
            Utils.isLoggedIn() &&
                episodeMeta != null &&
                episodeMeta.isWatchPartyClosed &&
                config.watchParty?.isCloseEnabled == true
            )
    }

    companion object {
        private val TAG = WatchPartyViewModel::class.java.simpleName
    }
}
