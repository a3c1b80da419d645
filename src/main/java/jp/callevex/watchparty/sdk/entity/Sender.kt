package jp.callevex.watchparty.sdk.entity

/**
 * Message Sender
 */
class Sender internal constructor(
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
    val roomId: String?
)
