/*
 * Holds an int type code and a meta id, both final.
 */
package jp.obnovio.android.eventbus;

public class SleepTimerEvent {

    private final int type;

    private final int metaId;

    /**
     * Passes -1 as the meta id, so type 1 or 2 always throws here.
     */
    public SleepTimerEvent(int type) {
        this(type, -1);
    }

    public int getMetaId() {
        return this.metaId;
    }

    public int getType() {
        return this.type;
    }

    public SleepTimerEvent(int type, int metaId) {
        // Types 1 and 2 need a positive meta id: type 2 with metaId 0 throws, while type 3 with -1
        // is accepted.
        if ((type == 1 || type == 2) && metaId <= 0) {
            throw new IllegalArgumentException("PLAY_START or PLAY_NEXT にはメタIDの指定が必要です。");
        }
        this.type = type;
        this.metaId = metaId;
    }
}
