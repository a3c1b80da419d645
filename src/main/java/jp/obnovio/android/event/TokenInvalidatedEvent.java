/*
 * A signal with no fields, in which the type alone carries the message.
 */
package jp.obnovio.android.event;

public class TokenInvalidatedEvent {

    public TokenInvalidatedEvent() {
    }
}
