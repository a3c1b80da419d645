package jp.callevex.watchparty.sdk.domain.room

/**
 * Room Config
 * <p>
 * This object is in [Room]
 */
data class RoomConfig internal constructor(
    /**
     * Recommended polling interval
     */
    val pollingInterval: Long,
    /**
     * Ping interval
     */
    val pingInterval: Long,
    /**
     * Message Limit
     */
    val messageLimit: Int,
    /**
     * Initial Message Limit
     */
    val initialMessageLimit: Int,
    /**
     * READABLE: Can read messages from other users or not.
     */
    val readable: Boolean
)
