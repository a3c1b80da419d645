package jp.callevex.watchparty.sdk.entity

/**
 * User info
 */
class User internal constructor(
    /**
     * User ID
     */
    val id: String,
    /**
     * User name
     */
    val name: String?,
    /**
     * User custom data
     */
    val customData: Map<String, Any>?,
    /**
     * User Ref ID
     */
    val refId: String?,
    /**
     * User Room ID
     */
    val roomId: String?,
    /**
     * Unix-Time (milliseconds) date when user was created
     */
    val createdAt: Long?,
    /**
     * Unix-Time (milliseconds) date when user have joined last time
     */
    val lastJoinAt: Long?,
    /**
     * Unix-Time (milliseconds) date when user have left or was disconnected last time.
     * Is null, if user has never been in leave or disconnected state. <br>
     * **⚠ Warning:** Only read values of this object.
     */
    val lastLeaveAt: Long?,
    /**
     * Unix-Time (milliseconds) Updated at date
     */
    val updatedAt: Long?
)
