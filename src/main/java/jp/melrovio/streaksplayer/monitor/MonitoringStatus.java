/*
 * Tracks a monitoring session's boolean states as bits of one int, so reset clears them all at
 * once. Each setter and getter reaches its bit through setFlag and hasFlag. The ad status object
 * and the enable field live outside that int and keep their values across reset.
 */
package jp.melrovio.streaksplayer.monitor;

/**
 * Keeps one bit per playback state in flags: init 0, start 1, ready 2, join 3, pause 4, resume 5,
 * seek 6, buffer 7, fallback 8, ad 9, fail 10, sessionExpire 11, end 12, view 13. Each setter must use the
 * same mask as its getter.
 */
public class MonitoringStatus {
    /**
     * Not cleared by reset.
     */
    MonitoringAdStatus adStatus = new MonitoringAdStatus();
    private int flags;
    /**
     * Defaults to true and is not stored in flags.
     */
    boolean enable = true;

    private void setFlag(int mask, boolean enable) {
        // Setting ORs the mask in and clearing ANDs with its complement. With flags 0b10100 (ready
        // and pause), setPause(false) leaves 0b00100 and setPause(true) changes nothing.
        this.flags = enable ? (this.flags | mask) : (this.flags & (~mask));
    }

    private boolean hasFlag(int mask) {
        // True when any bit of the mask is set; every mask used here has a single bit.
        return (this.flags & mask) != 0;
    }

    public void reset() {
        // Clears every state bit, including view and ad, in one step.
        flags = 0;
    }

    public void setAd(boolean enable) {
        // Mask 512; this does not touch adStatus.
        setFlag(1 << 9, enable);
    }

    public boolean isAd() {
        return hasFlag(1 << 9);
    }

    public void setBuffer(boolean enable) {
        // Mask 128.
        setFlag(1 << 7, enable);
    }

    public boolean isBuffer() {
        return hasFlag(1 << 7);
    }

    public void setEnd(boolean enable) {
        // Mask 4096.
        setFlag(1 << 12, enable);
    }

    public boolean isEnd() {
        return hasFlag(1 << 12);
    }

    public void setFail(boolean enable) {
        setFlag(1 << 10, enable);
    }

    public boolean isFail() {
        return hasFlag(1 << 10);
    }

    public void setInit(boolean enable) {
        // Bit 0, mask 1.
        setFlag(1, enable);
    }

    public boolean isFallback() {
        return hasFlag(1 << 8);
    }

    public void setReady(boolean enable) {
        setFlag(1 << 2, enable);
    }

    public boolean isInit() {
        return hasFlag(1);
    }

    public void setPause(boolean enable) {
        setFlag(1 << 4, enable);
    }

    public boolean isReady() {
        return hasFlag(1 << 2);
    }

    public void setResume(boolean enable) {
        setFlag(1 << 5, enable);
    }

    public boolean isPause() {
        return hasFlag(1 << 4);
    }

    public void setSessionExpire(boolean enable) {
        setFlag(1 << 11, enable);
    }

    public boolean isResume() {
        return hasFlag(1 << 5);
    }

    public void setStart(boolean enable) {
        setFlag(1 << 1, enable);
    }

    public boolean isSeek() {
        return hasFlag(1 << 6);
    }

    public void setJoin(boolean enable) {
        setFlag(1 << 3, enable);
    }

    public boolean isSessionExpire() {
        return hasFlag(1 << 11);
    }

    public boolean isStart() {
        return hasFlag(1 << 1);
    }

    public boolean isJoin() {
        return hasFlag(1 << 3);
    }

    /** The content view has been reported. */
    public void setView(boolean enable) {
        // Mask 8192, the highest bit in use.
        setFlag(1 << 13, enable);
    }

    public boolean isView() {
        return hasFlag(1 << 13);
    }

    @Override
    public String toString() {
        // Built from the getters, so it shows the current bits plus adStatus and enable.
        return "MonitoringStatus{" +
                "init=" + isInit() +
                ", start=" + isStart() +
                ", join=" + isJoin() +
                ", pause=" + isPause() +
                ", resume=" + isResume() +
                ", seek=" + isSeek() +
                ", buffer=" + isBuffer() +
                ", fallback=" + isFallback() +
                ", ad=" + isAd() +
                ", fail=" + isFail() +
                ", sessionExpire=" + isSessionExpire() +
                ", end=" + isEnd() +
                ", adStatus=" + adStatus +
                ", enable=" + enable + '}';
    }

    /**
     * Holds its own flags, separate from the outer status; the ad view uses bit 2.
     */
    static class MonitoringAdStatus {
        /**
         * A separate int, so setting the ad bit here (mask 4) leaves the outer isAd (mask 512)
         * unchanged.
         */
        private int flags;

        private void setFlag(int mask, boolean enable) {
            this.flags = enable ? (this.flags | mask) : (this.flags & (~mask));
        }

        private boolean hasFlag(int mask) {
            return (this.flags & mask) != 0;
        }

        public void setAd(boolean enable) {
            setFlag(1 << 2, enable);
        }

        public boolean isAd() {
            return hasFlag(1 << 2);
        }

        @Override
        public String toString() {
            return "MonitoringAdStatus{" +
                    "ad=" + isAd() +
                    '}';
        }
    }
}
