/*
 * Carries one sleep-timer event with its type, the playing meta's id and whether that meta is a
 * linear channel.
 */
package jp.obnovio.android.sleeptimer;

import jp.obnovio.android.model.Meta;

public class SleepTimerEvent {

    private final int type;
    private final int metaId;
    private final int flag;

    public SleepTimerEvent(@PlayType int type) {
        this(type, null);
    }

    public int getMetaId() {
        return metaId;
    }

    public int getFlag() {
        return flag;
    }

    public @PlayType int getType() {
        return type;
    }

    public SleepTimerEvent(@PlayType int type, Meta meta) {
        // PLAY_START and PLAY_NEXT need a meta; other types may omit it and then carry metaId -1
        // and flag UNKNOWN, which SleepTimer's PLAY_START guard rejects.
        if ((type == PlayType.PLAY_START || type == PlayType.PLAY_NEXT) && meta == null) {
            throw new IllegalArgumentException("PLAY_START or PLAY_NEXT にはメタの指定が必要です。");
        }
        this.type = type;
        if (meta != null) {
            this.metaId = meta.metaId;
            if (meta.isLinearChannel()) {
                this.flag = Flag.LIVE;
            } else {
                this.flag = Flag.DEFAULT;
            }
        } else {
            this.metaId = -1;
            this.flag = Flag.UNKNOWN;
        }
    }


    /**
     * Values are plain ints not in declaration order: TOUCH is 4 and TIMER_FINISHED 5.
     */
    public @interface PlayType {
        int PLAY_START = 1;
        int PLAY_NEXT = 2;
        int TIMER_START = 3;
        int TIMER_FINISHED = 5;
        int TOUCH = 4;
        int TIMER_CLEAR = 6;
    }

    static class Flag {
        static final int DEFAULT = 0;
        static final int UNKNOWN = -1;
        static final int LIVE = 1;
    }
}
