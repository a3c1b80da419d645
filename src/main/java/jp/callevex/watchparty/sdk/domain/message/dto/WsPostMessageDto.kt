/*
 * Pairs an event name with a WsMessageDto payload.
 */
package jp.callevex.watchparty.sdk.domain.message.dto

internal data class WsPostMessageDto(
    val event: String,
    val data: WsMessageDto
)
