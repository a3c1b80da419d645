/*
 * Holds a message type, data map and request ID as a WsMessageDto.
 */
package jp.callevex.watchparty.sdk.domain.message.dto

internal data class WPostMessageDto(
    val type: String,
    val data: Map<String, Any>,
    @JvmField val requestId: String
) : WsMessageDto {
    override fun getRequestId(): String = requestId
}
