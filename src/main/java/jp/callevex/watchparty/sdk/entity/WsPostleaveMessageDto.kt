/*
 * Holds a sender and request ID as a WsMessageDto; @JvmField stops requestId from generating a
 * getter that would clash with getRequestId.
 */
package jp.callevex.watchparty.sdk.entity

import jp.callevex.watchparty.sdk.domain.message.dto.WsMessageDto

internal class WsPostleaveMessageDto(@JvmField val requestId: String, val sender: Sender) :
    WsMessageDto {
    override fun getRequestId(): String = requestId
}
