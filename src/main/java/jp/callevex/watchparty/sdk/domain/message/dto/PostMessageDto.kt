package jp.callevex.watchparty.sdk.domain.message.dto

/**
 * Dto for Post Message
 */
class PostMessageDto internal constructor(
    val type: String,
    val data: Map<String, Any?>
)
