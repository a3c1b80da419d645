/*
 * Wraps one endpoint string in a data class with value equality.
 */
package jp.callevex.watchparty.sdk.domain.message.dto

data class WsEndpointResponse(val wsEndpoint: String)
