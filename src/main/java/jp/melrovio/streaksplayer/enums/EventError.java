/*
 * Keys for event error details, each exposing its string key through the public final eventKey
 * field.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * Keys for event error details.
 */
public enum EventError {
    ERROR("error"),
    PREVIOUS_TIME("previousTime"),
    CURRENT_TIME("currentTime"),
    CUE_POINTS("cuePoints");

    public final String eventKey;

    EventError(String eventKey) {
        this.eventKey = eventKey;
    }

}
