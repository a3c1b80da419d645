package jp.callevex.watchparty.sdk.entity

import jp.callevex.watchparty.sdk.domain.message.dto.WsMessageDto

/**
 * Like PostLeaveMessageDto, but adds the requestId that WsMessageDto requires.
 */
internal class WsPostleaveMessageDto(override val requestId: String, val sender: Sender) :
    WsMessageDto
