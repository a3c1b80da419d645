/*
 * Response shape wrapping a single Message, compared by identity, not value.
 */
package jp.callevex.watchparty.sdk.domain.message

class MessageResponse(
    val message: Message
) {
}
