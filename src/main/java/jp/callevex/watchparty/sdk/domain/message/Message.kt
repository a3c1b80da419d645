package jp.callevex.watchparty.sdk.domain.message

/**
 * One message of a room: its type ("message", "system", "joinAnnouncement", ... or a request id
 * for a socket reply) and its data, which the SDK changes in place (sentAt as Long).
 */
data class Message(
    val type: String,
    val data: MutableMap<String, Any?>
)
