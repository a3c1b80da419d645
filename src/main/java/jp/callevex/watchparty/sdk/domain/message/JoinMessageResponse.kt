/*
 * Response shape pairing one Message with a wsEndpoint string.
 */
package jp.callevex.watchparty.sdk.domain.message

data class JoinMessageResponse(
    val message: Message,
    val wsEndpoint: String
)
