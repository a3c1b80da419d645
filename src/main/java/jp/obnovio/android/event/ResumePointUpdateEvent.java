/*
 * Immutable message carrying one meta ID, read through getMetaId; toString renders it as
 * ResumePointUpdateEvent{metaId=42}.
 */
package jp.obnovio.android.event;

public class ResumePointUpdateEvent {

    private final int metaId;

    public ResumePointUpdateEvent(int metaId) {
        this.metaId = metaId;
    }

    public int getMetaId() {
        return metaId;
    }

    @Override
    public String toString() {
        return "ResumePointUpdateEvent{" +
            "metaId=" + metaId +
            '}';
    }
}
