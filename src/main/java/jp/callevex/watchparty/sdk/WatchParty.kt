/*
 * Implements a client for one watch-party room: it joins as a user, then receives messages either
 * by HTTP polling (public rooms) or over a web socket (private rooms), and sends messages, pings
 * and leave requests over the matching channel. Incoming messages of both kinds go through
 * dispatchEvent to listeners registered with on, once and off, keyed by message type. join must
 * run first, because it stores the user token, room and sender that postMessage, leave and
 * reloadUser need. Polling is a chain of one-shot timers guarded by a generation counter, and each
 * blocking call has an Async variant that runs it on a thread pool and reports the outcome through
 * a callback.
 */
package jp.callevex.watchparty.sdk

import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import jp.callevex.watchparty.sdk.domain.message.JoinMessageResponse
import jp.callevex.watchparty.sdk.domain.message.Message
import jp.callevex.watchparty.sdk.domain.message.MessageResponse
import jp.callevex.watchparty.sdk.domain.message.MessagesResponse
import jp.callevex.watchparty.sdk.domain.message.dto.PostMessageDto
import jp.callevex.watchparty.sdk.domain.message.dto.WPostMessageDto
import jp.callevex.watchparty.sdk.domain.message.dto.WsEndpointResponse
import jp.callevex.watchparty.sdk.domain.message.dto.WsMessageDto
import jp.callevex.watchparty.sdk.domain.message.dto.WsPostMessageDto
import jp.callevex.watchparty.sdk.domain.room.Room
import jp.callevex.watchparty.sdk.domain.room.RoomResponse
import jp.callevex.watchparty.sdk.entity.GetMessagesParams
import jp.callevex.watchparty.sdk.entity.PostLeaveMessageDto
import jp.callevex.watchparty.sdk.entity.RoomType
import jp.callevex.watchparty.sdk.entity.Sender
import jp.callevex.watchparty.sdk.entity.User
import jp.callevex.watchparty.sdk.entity.UserResponse
import jp.callevex.watchparty.sdk.entity.WsPostleaveMessageDto
import jp.callevex.watchparty.sdk.interfaces.OnMessageListener
import jp.callevex.watchparty.sdk.interfaces.WatchPartyCallback

/**
 * Holds the room, user and connection state for one room. The constructor's roomId and roomToken
 * are used only until join supplies a fetched room and a user token. An option of null falls back
 * to a default WatchPartySdkOption, and a null endpoint in that option throws from the !! when
 * baseUrl is built.
 */
@Instrumented
class WatchParty @JvmOverloads constructor(
    private val roomToken: String,
    private val projectId: String,
    private val roomId: String,
    private val option: WatchPartySdkOption? = WatchPartySdkOption()

) {
    /**
     * Assigned only after connect returns without throwing. It is cleared when the user leaves a
     * private room, and sendWsRequest refuses to run while it is null.
     */
    private var webSocket: WebSocket? = null
    /**
     * A non-null value is what isPolling reports as "polling". poll assigns a fresh timer for each
     * scheduled round, and stopPolling resets it to null.
     */
    private var pollingTimer: Timer? = null
    /**
     * The repeating ping timer created by start. stopPingPolling cancels it but leaves the
     * reference in place.
     */
    private var pingTimer: Timer? = null
    /**
     * Incremented by every stopPolling. A poll remembers the value it saw and reschedules itself
     * only if the value is still the same, so a stop that lands mid-poll ends the chain.
     */
    private var pollingGeneration = 0
    /**
     * Read on the web socket's listener thread in onDisconnected and written by join and leave on
     * caller threads, so it is volatile. While it is true, no reconnect is attempted.
     */
    @Volatile
    private var hasLeft = false

    /**
     * Set by every fetchRoom. Once it is set, its id replaces the constructor's roomId in request
     * paths, and its config supplies the poll and ping intervals and the message limits.
     */
    var room: Room? = null
    private var sender: Sender? = null
    var user: User? = null
    /**
     * Once join sets this, it replaces roomToken as the bearer token on every HTTP request. A
     * public-room leave clears it again.
     */
    private var userToken: String? = null

    /**
     * The sentAt of the newest polled message, or null before the first non-empty poll. The next
     * poll asks for messages from this point on.
     */
    private var lastSentAt: Long? = null
    /**
     * The batch from the last non-empty poll. Its ids let the next poll skip messages that fall on
     * the overlapping boundary.
     */
    private var previousMessages: List<Message> = listOf()

    /**
     * Maps each event name to its listeners. Lists are copied and replaced rather than changed in
     * place, so a caller that fetched a list under the lock can iterate it without the lock.
     */
    private val listeners = HashMap<String, ArrayList<OnMessageListener>>()
    /**
     * A single thread, so the results of successive polls are handled one at a time and in
     * submission order.
     */
    private val pollingExecutor = Executors.newSingleThreadExecutor()
    // The option's endpoint is a host, reached over https, or a whole URL with its own scheme.
    private val baseUrl = "${(option ?: WatchPartySdkOption()).endpoint!!.let { if ("://" in it) it else "https://$it" }}/v1/projects/$projectId"
    /**
     * An unbounded pool that runs the Async wrappers and the endpoint re-fetch loop used when
     * reconnecting.
     */
    private val asyncExecutor = Executors.newCachedThreadPool()
    /**
     * A single thread that runs reloadRoom fetches and ping-timer setup one after another.
     */
    private val taskExecutor = Executors.newSingleThreadExecutor()
    /**
     * Sent only on a first poll with no backlog, that is, when lastSentAt is null and
     * initialMessageLimit is 0.
     */
    private val types = (option ?: WatchPartySdkOption()).types
    /**
     * Registers a listener before any message can arrive, so a roomUpdated event from either
     * channel triggers a room refetch.
     */
    init {
        println(baseUrl)
        on("roomUpdated") {
            this.reloadRoom()
        }
    }

    // Sends a request over the web socket and waits up to 2 seconds for the reply carrying the same request id.
    private fun sendWsRequest(type: String, dto: WsMessageDto): MessageResponse {
        // Fails fast when no socket is connected, for example before a private-room join or after
        // leave.
        if (webSocket == null) {
            throw Exception("")
        }

        // Holds either the reply map, which carries a message key, or a map whose error key holds
        // the timeout exception. Both the timer thread and the listener thread write to it.
        var res: Map<String, Any?>? = null
        val latch = CountDownLatch(1)
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                res = mapOf("error" to Exception("timeout"))
                latch.countDown()
            }
        }
        // If no reply arrives within 2000 ms, the timer fills res with a timeout error and
        // releases the latch.
        timer.schedule(task, 2000)
        // The reply listener is registered before sending, so a fast reply cannot slip past it.
        // onTextMessage dispatches by message type, so a reply matches only if its message type
        // equals this request id.
        once(dto.requestId) {
            res = it

            task.cancel()
            latch.countDown()

        }

        webSocket!!.sendText(GsonInstrumentation.toJson(Gson(), WsPostMessageDto(type, dto)))

        // Blocks the calling thread until either the reply arrives or the timeout fires.
        latch.await()
        timer.cancel()
        // Removes the once listener in case the timeout won, because otherwise it would stay
        // registered under the request id.
        synchronized(listeners) { listeners.remove(dto.requestId) }
        if (res == null) {
            throw Exception("")
        }
        if (res!!["error"] != null) {
            throw res!!["error"] as Exception
        }
        // The reply's message entry is itself a map with type and data, which are rebuilt into a
        // Message.
        val map = res!!["message"] as Map<String, Any>
        val messageResponse =
             MessageResponse(Message(map["type"] as String, map["data"] as MutableMap<String, Any?>))
        return messageResponse
    }

    /**
     * Uses the user token once join has set it. As a side effect it refreshes user and rebuilds
     * sender, which postMessage, join and leave then attach to what they send.
     */
    private fun fetchUser(userId: String): UserResponse {
        val path = "rooms/${getRoomId()}/users/$userId"
        val token = userToken ?: roomToken
        val res = WatchPartyHttpClient().url("$baseUrl/$path")
            .headers(mapOf("Authorization" to "Bearer $token"))
            .queryParam(listOf())
            .get()
        val userResponse = GsonInstrumentation.fromJson(Gson(), res, UserResponse::class.java)
        user = userResponse.user
        this.sender = Sender(
            userResponse.user.id,
            userResponse.user.name,
            userResponse.user.customData,
            userResponse.user.refId,
            userResponse.user.roomId
        )
        return userResponse
    }

    private fun dispatchEvent(eventName: String, data: Map<String, Any?>) {
        // Only the lookup is done under the lock. The list is then iterated outside it, which
        // works because on and off never change a stored list in place.
        val _listeners = synchronized(listeners) { listeners[eventName] }
        println("$eventName ${_listeners?.size}")
        _listeners?.forEach { it.onFire(data) }
    }

    /**
     * Each call overwrites room, so the config of every later poll and ping reflects the latest
     * fetch.
     */
    private fun fetchRoom(): RoomResponse {
        val path = "rooms/${getRoomId()}/"
        val token = userToken ?: roomToken
        val res = WatchPartyHttpClient().url("$baseUrl/$path")
            .headers(mapOf("Authorization" to "Bearer $token"))
            .queryParam(listOf())
            .get()
        val roomResponse = GsonInstrumentation.fromJson(Gson(), res, RoomResponse::class.java)
        this.room = roomResponse.room
        return roomResponse
    }

    /**
     * Each call builds a new socket. The reconnect paths in the listener call this method again,
     * so the socket is replaced and not reused.
     */
    private fun connectWebSocket(url: String) {
        val factory = WebSocketFactory()
        val ws = factory.createSocket(url)
        // Polls every 5 seconds until the server reports an endpoint other than the given one.
        fun reGetWsEndpoint(url: String): String {
            val latch = CountDownLatch(1)
            var nextWsEndpoint = ""
            // The polling thread is started only if a room id is already known. The calling thread
            // then waits on the latch for the new endpoint.
            this.room?.id?.let {
                asyncExecutor.execute(object : Runnable {
                    override fun run() {
                        while (true) {
                            Thread.sleep(5000)
                            try {
                                val path = "rooms/${it}/wsEndpoint"
                                val token = userToken ?: roomToken
                                val res = WatchPartyHttpClient().url("$baseUrl/$path")
                                    .headers(mapOf("Authorization" to "Bearer $token"))
                                    .queryParam(listOf())
                                    .get()
                                val wsEndpointResponse =
                                    GsonInstrumentation.fromJson(Gson(), res, WsEndpointResponse::class.java)
                                if (wsEndpointResponse.wsEndpoint != url) {
                                    nextWsEndpoint = wsEndpointResponse.wsEndpoint
                                    latch.countDown()
                                    break
                                }
                            } catch (e: Exception) {
                                // A failed endpoint request is reported to error listeners, and
                                // the loop keeps polling.
                                dispatchEvent("error", mapOf("error" to e))
                            }
                        }
                    }
                })
            }
            latch.await()
            return nextWsEndpoint
        }
        ws.addListener(object : WebSocketAdapter() {

            override fun onConnected(
                websocket: WebSocket?,
                headers: Map<String, List<String>>?
            ) {
            }

            // When the connection attempt itself fails, the client waits for the server to report
            // a different endpoint and connects to that instead.
            override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
                val nextWsEndpoint = reGetWsEndpoint(url)
                connectWebSocket(nextWsEndpoint)
            }

            override fun onDisconnected(
                websocket: WebSocket?,
                serverCloseFrame: WebSocketFrame?,
                clientCloseFrame: WebSocketFrame?,
                closedByServer: Boolean
            ) {
                // Waits 5 seconds, then, unless the user has left, tries the same url. If that
                // throws, it switches to a freshly reported endpoint.
                Thread.sleep(5000)
                // leave sets hasLeft before it disconnects, so a disconnect the user asked for is
                // not followed by a reconnect.
                if (hasLeft) return
                try {
                    connectWebSocket(url)

                } catch (e: Exception) {
                    // 再接続
                    val next = reGetWsEndpoint(url)
                    connectWebSocket(next)
                }
            }

            override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
                // Socket errors reach listeners as an Exception wrapping the cause's text, under
                // the same error event that polling uses.
                dispatchEvent("error", mutableMapOf("error" to Exception(cause.toString())))
            }

            override fun onTextMessage(websocket: WebSocket?, text: String?) {
                // Every text frame is parsed as a MessageResponse, and its message type is used as
                // the event name. That covers both room messages and replies to sendWsRequest.
                val res = GsonInstrumentation.fromJson(Gson(), text, MessageResponse::class.java)
                dispatchEvent(res.message.type, res.message.data)
            }
        })
        // Blocks until the handshake completes or throws. Because of that, webSocket is only
        // assigned once a connection has been made.
        ws.connect()
        webSocket = ws
    }

    private fun isPolling(): Boolean {
        // True from the moment a poll is scheduled, and also briefly after start assigns a timer.
        // It becomes false once stopPolling runs.
        return pollingTimer != null
    }

    private fun poll() {
        // Cancels any pending poll so only one chain runs at a time. A later stop, from pause,
        // leave or another start, ends this chain.
        val generation = synchronized(this) {
            stopPolling()
            pollingGeneration
        }



        try {
            val r = this.room
            // With no room there is nothing to configure the poll, so the method returns here
            // without rescheduling, which ends the chain.
            if (r == null) {
                dispatchEvent("error", mutableMapOf("error" to Exception("room is not defined")))
                return
            }
            val latestLastSentAt = this.lastSentAt
            val now = Date().time
            // Three cases. With no lastSentAt and initialMessageLimit 0, it asks from now with the
            // configured types, so there is no backlog. With no lastSentAt and an
            // initialMessageLimit of 20, it asks for the latest 20. Once lastSentAt is, for
            // example, 1500, it asks from 1500 up to messageLimit.
            val params =
                if (latestLastSentAt == null) {
                    if (r.config.initialMessageLimit == 0) {
                        GetMessagesParams(from = now, types = types)
                    } else {
                        GetMessagesParams(limit = r.config.initialMessageLimit)
                    }
                } else
                    GetMessagesParams(
                        from = latestLastSentAt,
                        limit = r.config.messageLimit
                    )
            // Runs on the calling or timer thread. If it throws, the catch below reports the error
            // and the chain is still rescheduled.
            val messagesResponse = getMessages(params)



            // The result is handed to the single-thread executor, so dedup and the lastSentAt
            // update for one batch finish before the next batch's job starts.
            pollingExecutor.execute(
                object : Runnable {
                    override fun run() {
                        try {
                            // only dispatch messages that were not part of the previous poll
                            val previousIds = previousMessages.map {
                                it.data["id"] as String
                            }
                            // Example: the previous batch had ids a and b, and the new batch has b
                            // and c. Only c is dispatched. Each message needs a string id, or the
                            // cast throws into the catch below.
                            val differentMessages = messagesResponse.messages.filter {
                                !previousIds.contains(it.data["id"] as String)
                            }
                            differentMessages.forEach {
                                dispatchEvent(it.type, it.data)
                            }
                            // On an empty result, previousMessages and lastSentAt are kept, except
                            // that a first poll without backlog records its start time.
                            if (messagesResponse.messages.isEmpty()) {
                                if (latestLastSentAt == null && r.config.initialMessageLimit == 0) {
                                    this@WatchParty.lastSentAt = now
                                }
                                return
                            }
                            // getMessages sorts by sentAt ascending, so this is the latest
                            // sentAt in the batch. The next poll asks from that point, which makes
                            // batches overlap at the boundary.
                            val lastSentAt = messagesResponse.messages.last().data["sentAt"] as Long
                            // Only a non-empty batch replaces the remembered batch, so an empty
                            // poll still dedups against the last real one.
                            previousMessages = messagesResponse.messages
                            // Both branches end with lastSentAt holding this batch's latest
                            // sentAt.
                            if (this@WatchParty.lastSentAt != null) {
                                if (this@WatchParty.lastSentAt != null) {
                                    this@WatchParty.lastSentAt = lastSentAt
                                }
                            } else {
                                this@WatchParty.lastSentAt = lastSentAt
                            }
                        } catch (e: Exception) {
                            // A failing batch, such as one with a missing id, is reported without
                            // touching previousMessages or lastSentAt. The next poll therefore
                            // asks from the same point.
                            dispatchEvent("error", mapOf("error" to e))
                            return
                        }
                    }

                }
            )

        } catch (e: Exception) {
            dispatchEvent("error", mapOf("error" to e))
        }
        synchronized(this) {
            // A stop during this poll ends the chain here.
            if (pollingGeneration != generation) return
            // A new one-shot timer per round. Each round schedules exactly one follow-up poll.
            pollingTimer = Timer()



            // If the room config has no polling interval, nothing is scheduled and the chain
            // stops, although pollingTimer stays set.
            this.room?.config?.pollingInterval?.let {
                pollingTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        poll()
                    }
                }, it)
            }
        }
    }

    private fun stopPolling() {
        synchronized(this) {
            // Bumping the generation is what stops a poll that is already running. Cancelling the
            // timer only covers a poll that has not fired yet.
            pollingGeneration++
            pollingTimer?.cancel()
            pollingTimer = null
        }
    }

    private fun stopPingPolling() {
        pingTimer?.cancel()
    }

    private fun getRoomId(): String {
        // Before the first fetchRoom, this is the roomId given to the constructor.
        return this.room?.id ?: roomId
    }

    fun getMessages(params: GetMessagesParams): MessagesResponse {
        val path = "rooms/${getRoomId()}/messages"
        val queries = params.toQueries()
        val token = userToken ?: roomToken
        val res = WatchPartyHttpClient().url("$baseUrl/$path")
            .headers(mapOf("Authorization" to "Bearer $token"))
            .queryParam(queries)
            .get()
        // Messages without sentAt are dropped. The rest are sorted ascending by sentAt, which poll
        // relies on to take the newest from the end of the list.
        val _res = GsonInstrumentation.fromJson(Gson(), res, MessagesResponse::class.java)
        var postFilter = _res.messages.filter {
            it.data["sentAt"] != null
        }
        postFilter = postFilter.sortedBy { it.data["sentAt"] as Double }
        for (m in postFilter) {
            val sentAt = m.data["sentAt"]
            // Gson reads numbers as Double; sentAt is handed out as Long
            if (sentAt != null && sentAt is Double) {
                // For example, 1500.0 becomes 1500. This changes the message's own data map in
                // place.
                m.data["sentAt"] = sentAt.toLong()
            }
        }
        return MessagesResponse(postFilter)
    }

    fun getMessagesAsync(
        params: GetMessagesParams,
        callback: WatchPartyCallback<MessagesResponse>
    ): Unit {
        // Runs on the shared pool. The callback is called on that pool thread, not on the caller's
        // thread.
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val messages = getMessages(params)
                    callback.onSuccess(messages)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun join(userId: String, userToken: String): JoinMessageResponse {
        // The token is stored first so that the fetchRoom and fetchUser calls below already
        // authenticate as the user.
        this.userToken = userToken
        val room = fetchRoom()
        // Called for its side effect of setting sender, which the join request body carries.
        fetchUser(userId)
        val sender = this.sender ?: throw Exception("not joined")
        val dto = PostLeaveMessageDto(sender)
        val path = "rooms/${getRoomId()}/join"
        val token = this.userToken ?: this.roomToken
        val res = WatchPartyHttpClient().url("$baseUrl/$path")
            .json(dto)
            .headers(
                mapOf(
                    "Authorization" to "Bearer $token",
                    "Content-Type" to "application/json"
                )
            )
            .post()
        val joinMessageResponse = GsonInstrumentation.fromJson(Gson(), res, JoinMessageResponse::class.java)
        // A public room starts polling and pinging. A private room connects the socket to the
        // endpoint from the join response, with hasLeft reset so that disconnects lead to
        // reconnects again.
        if (room.room.type == RoomType.public_) {
            this.start()
        } else {
            val wsEndpoint = joinMessageResponse.wsEndpoint
                ?: throw Exception("ws endpoint is not provided from api server")
            hasLeft = false
            this.connectWebSocket(wsEndpoint)
        }
        return joinMessageResponse
    }

    fun joinAsync(
        userId: String, userToken: String,
        callback: WatchPartyCallback<JoinMessageResponse>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val result = join(userId, userToken)
                    callback.onSuccess(result)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun leave(): MessageResponse {
        val sender = this.sender ?: throw Exception("not joined")
        val dto = PostLeaveMessageDto(sender)
        val r = this.room ?: throw Exception()
        // The branch follows the room's stored type. A public room leaves over HTTP and then stops
        // polling and pinging. A private room leaves over the socket and then closes it.
        return when (r.type) {
            RoomType.public_ -> {
                val path = "rooms/${getRoomId()}/leave"
                val token = userToken ?: roomToken
                val res = WatchPartyHttpClient().url("$baseUrl/$path")
                    .json(dto)
                    .headers(
                        mapOf(
                            "Authorization" to "Bearer $token",
                            "Content-Type" to "application/json"
                        )
                    ).post()
                val messageResponse = GsonInstrumentation.fromJson(Gson(), res, MessageResponse::class.java)
                stopPolling()
                stopPingPolling()
                // Clearing sender, user and the user token makes postMessage, leave and reloadUser
                // throw "not joined" until the next join. room is kept.
                this.sender = null
                this.user = null
                this.userToken = null
                messageResponse
            }

            RoomType.private_ -> {
                val res = wsPostLeave(dto)
                // Set before the disconnect, so that onDisconnected sees it and does not
                // reconnect.
                hasLeft = true
                if (webSocket != null) {
                    webSocket!!.disconnect()
                    webSocket = null
                }
                res
            }
        }
    }

    fun leaveAsync(
        callback: WatchPartyCallback<MessageResponse>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val res = leave()
                    callback.onSuccess(res)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun off(type: String, listener: OnMessageListener) {
        synchronized(listeners) {
            val _listeners = this.listeners[type]
            if (_listeners != null) {
                val newLlisteners = ArrayList<OnMessageListener>()
                // Only the first matching listener is dropped. For example, off(A) on the list A,
                // B, A leaves B, A.
                var flag = false
                for (l in _listeners) {
                    if (flag) {
                        newLlisteners.add(l)
                        continue
                    }
                    if (l != listener) {
                        newLlisteners.add(l)
                    } else {
                        flag = true
                    }
                }
                // a new list is stored so that a dispatch in progress keeps iterating the old one
                this.listeners[type] = newLlisteners
            }
        }
    }


    fun on(type: String, listener: OnMessageListener) {
        synchronized(listeners) {
            val _listeners = this.listeners[type]
            if (_listeners == null) {
                this.listeners[type] = arrayListOf(listener)
            } else {
                // Adds to a copy, so a dispatch iterating the old list does not see the change.
                // Registering the same listener twice makes it fire twice.
                this.listeners[type] = ArrayList(_listeners).apply { add(listener) }
            }
        }
    }

    fun once(type: String, listener: OnMessageListener) {
        // lateinit lets the wrapper refer to itself, so it can unregister exactly the instance
        // that was added.
        lateinit var wrapper: OnMessageListener
        wrapper = OnMessageListener {
            // The listener runs before the wrapper removes itself. If it throws, the wrapper stays
            // registered.
            listener.onFire(it)
            this.off(type, wrapper)
        }
        this.on(type, wrapper)
    }

    fun pause() {
        // Only polling stops. The ping timer keeps running, and calling start resumes polling.
        stopPolling()
    }

    fun pauseAsync(
        callback: WatchPartyCallback<Any?>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    pause()
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun postMessage(type: String, data: MutableMap<String, Any?>): MessageResponse {
        val sender = this.sender ?: throw Exception("not joined")
        // Writes the sender into the caller's map, so the map passed in is changed as a side
        // effect.
        data["sender"] = sender
        val dto = PostMessageDto(type, data)
        val r = this.room ?: throw Exception("room info ")
        if (r.type == RoomType.public_) {
            val path = "rooms/${getRoomId()}/messages"
            val token = userToken ?: roomToken
            val res = WatchPartyHttpClient().url("$baseUrl/$path")
                .json(dto)
                .headers(
                    mapOf(
                        "Authorization" to "Bearer $token",
                        "Content-Type" to "application/json"
                    )
                ).post()
            val response = GsonInstrumentation.fromJson(Gson(), res, MessageResponse::class.java)
            // If polling is active, polling restarts at once so the posted message is picked up
            // without waiting a full interval.
            if (isPolling()) {
                this.start()
            }
            return response
        } else {
            return wsPostMessage(dto)
        }
    }

    fun postMessageAsync(
        type: String,
        data: MutableMap<String, Any?>,
        callback: WatchPartyCallback<MessageResponse>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val res = postMessage(type, data)
                    callback.onSuccess(res)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun reloadRoom(): RoomResponse? {
        if (this.room == null) {
            throw Exception("room info is not exists")
        }
        // Blocks the caller until the single task thread has run the fetch. On failure it returns
        // null and schedules another attempt, which keeps retrying every 5 seconds until a fetch
        // succeeds.
        return taskExecutor.submit(object  :Callable<RoomResponse> {
            override fun call(): RoomResponse? {
                try {
                    val res = this@WatchParty.fetchRoom()
                    // A successful reload restarts polling so that the new config, such as a
                    // changed interval, applies right away.
                    if (this@WatchParty.isPolling()) {
                        this@WatchParty.start()
                    }
                    return res
                } catch (e: Exception) {
                    // retry after 5 seconds
                    val retryTimer = Timer()
                    retryTimer.schedule(object : TimerTask() {
                        override fun run() {
                            retryTimer.cancel()
                            this@WatchParty.reloadRoom()
                        }
                    }, 5000)
                    return null
                }
            }
        }).get()
    }

    fun reloadUser(): UserResponse {
        val user = this.user ?: throw Exception("not joined")
        // Requires a prior join. The refetch also rebuilds sender from the fresh user data.
        return this.fetchUser(user.id)
    }

    fun reloadUserAsync(
        callback: WatchPartyCallback<UserResponse>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val res = reloadUser()
                    callback.onSuccess(res)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun start() {
        // The room is refetched first so that polling and pinging use the current type and config.
        this.fetchRoom()
        val r = this.room ?: return
        when (r.type) {
            RoomType.public_ -> {
                this.stopPolling()
                this.pollingTimer = Timer()
                val interval = r.config.pollingInterval
                // poll cancels the timer set above and runs the first round right away on this
                // thread. Later rounds follow the polling interval.
                poll()
            }

            RoomType.private_ -> {

            }

            else -> {
                // The private branch does nothing here because the socket delivers its messages.
                // Only an unknown room type throws.
                throw Exception()
            }
        }


        // The ping timer is set up on the task thread, so this part runs after start has returned.
        // Any earlier ping timer is cancelled before the new one is stored.
        taskExecutor.execute(object : Runnable {
            override fun run() {
                this@WatchParty.stopPingPolling()
                val timer = Timer()
                val duration = r.config.pingInterval
                // The first ping comes after one pingInterval, and pings repeat at that interval.
                // The parsed reply is not used.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        val path = "rooms/${this@WatchParty.getRoomId()}/ping"
                        val token = this@WatchParty.userToken ?: roomToken
                        val res = WatchPartyHttpClient().url("$baseUrl/$path")
                            .json(mapOf<String, Any>())
                            .headers(
                                mapOf(
                                    "Authorization" to "Bearer $token",
                                    "Content-Type" to "application/json"
                                )
                            ).post()
                        GsonInstrumentation.fromJson(Gson(), res, Map::class.java)
                    }
                }, duration, duration)
                this@WatchParty.pingTimer = timer
            }
        })
    }

    fun startAsync(
        callback: WatchPartyCallback<Any?>
    ): Unit {
        asyncExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    start()
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
        })
    }

    fun wsPostLeave(message: PostLeaveMessageDto): MessageResponse {
        val dto = WsPostleaveMessageDto(
            "wp-${Math.random()}",
            message.sender
        )
        return sendWsRequest("leave", dto)
    }

    fun wsPostMessage(message: PostMessageDto): MessageResponse {
        val dto =
            WPostMessageDto(message.type, message.data as Map<String, Any>, "wp-${Math.random()}")
        return sendWsRequest("message", dto)
    }
}
