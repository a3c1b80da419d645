/*
 * Contract for message objects that expose a request identifier as a string.
 */
package jp.callevex.watchparty.sdk.domain.message.dto;

public interface WsMessageDto {
    String getRequestId();
}
