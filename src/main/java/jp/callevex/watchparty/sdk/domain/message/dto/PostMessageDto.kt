package jp.callevex.watchparty.sdk.domain.message.dto

/**
 * Dto for Post Message
 */
internal class PostMessageDto(
    val type: String,
    val data: Map<String, Any?>
)
