package jp.callevex.watchparty.sdk.entity

/**
 * Dto of leave post message
 */

class PostLeaveMessageDto internal constructor(val sender: Sender)
