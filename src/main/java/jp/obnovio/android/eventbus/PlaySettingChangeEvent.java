/*
 * Groups six independent public boolean flags. The no-argument constructor leaves all of them
 * false, so senders set only the flags that apply.
 */
package jp.obnovio.android.eventbus;

public class PlaySettingChangeEvent {

    public boolean renditionChanged;

    public boolean captionChanged;

    public boolean savingModeChanged;

    public boolean compressModeChanged;

    public boolean autoPlay;

    public boolean backgroundPlay;

    public PlaySettingChangeEvent() {

    }

    @Override
    public String toString() {
        // The log labels add an is prefix, e.g. savingModeChanged prints as isSavingModeChange.
        return "PlaySettingChangeEvent{" +
            "isRenditionChanged=" + renditionChanged +
            ", isCaptionChanged=" + captionChanged +
            ", isSavingModeChange=" + savingModeChanged +
            ", isCompressModeChanged=" + compressModeChanged +
            ", isAutoPlay=" + autoPlay +
            ", isBackgroundPlay=" + backgroundPlay +
            '}';
    }
}
