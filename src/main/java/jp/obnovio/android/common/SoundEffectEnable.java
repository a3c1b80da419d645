/*
 * Four independent flags with no shared logic. Each starts false until setEnabled or its own
 * setter changes it, and setEnabled overwrites any per-direction choice made before it.
 */
package jp.obnovio.android.common;

/**
 * 十字キーの方向ごとに、キー操作音を鳴らすかどうかを持つ。
 */
public class SoundEffectEnable {
    private boolean leftEnabled;
    private boolean upEnabled;
    private boolean rightEnabled;
    private boolean downEnabled;

    /** 四方向すべてを同じ値にする */
    public void setEnabled(boolean enabled) {
        leftEnabled = enabled;
        upEnabled = enabled;
        rightEnabled = enabled;
        downEnabled = enabled;
    }

    /**
     * Each getter reports the last value written for its direction, by either setEnabled or its
     * own setter.
     */
    public boolean isLeftEnabled() {
        return leftEnabled;
    }

    public void setLeftEnabled(boolean leftEnabled) {
        this.leftEnabled = leftEnabled;
    }

    public boolean isUpEnabled() {
        return upEnabled;
    }

    public void setUpEnabled(boolean upEnabled) {
        this.upEnabled = upEnabled;
    }

    public boolean isRightEnabled() {
        return rightEnabled;
    }

    public void setRightEnabled(boolean rightEnabled) {
        this.rightEnabled = rightEnabled;
    }

    public boolean isDownEnabled() {
        return downEnabled;
    }

    public void setDownEnabled(boolean downEnabled) {
        this.downEnabled = downEnabled;
    }
}
