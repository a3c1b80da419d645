/*
 * Response shape holding a list of Message values, compared by content.
 */
package jp.callevex.watchparty.sdk.domain.message

data class MessagesResponse(
    val messages: List<Message>
)
