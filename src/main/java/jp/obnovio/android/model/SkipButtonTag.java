/*
 * Tracks the skippable ranges of a video for a skip button, wrapping each VideoSkip with a flag
 * that records whether its button was shown. Callers find the range for the playback position with
 * getSkipInfo and remember it with setCurrentSkipInfo. They reset all flags with setShowedAll.
 * currentSkipInfo stays null until it is set.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SkipButtonTag {
    private static final String TAG = SkipButtonTag.class.getSimpleName();

    private final List<SkipInfo> skipInfoList = new ArrayList<>();
    private SkipInfo currentSkipInfo;

    /**
     * Wraps the skips in list order, each starting as not shown; an empty list gives a tag whose
     * lookups always return null.
     */
    public SkipButtonTag(@NonNull List<VideoSkip> skipList) {
        for (VideoSkip videoSkip : skipList) {
            this.skipInfoList.add(new SkipInfo(videoSkip));
        }
    }

    @Nullable
    public SkipInfo getCurrentSkipInfo() {
        return currentSkipInfo;
    }

    @Nullable
    public SkipInfo getSkipInfo(long currentPosition) {
        for (SkipInfo skipInfo : skipInfoList) {
            if (skipInfo.getVideoSkip().containsPosition(currentPosition)) {
                return skipInfo;
            }
        }
        return null;
    }

    public void setCurrentSkipInfo(@NonNull SkipInfo currentSkipInfo) {
        this.currentSkipInfo = currentSkipInfo;
    }

    public void setShowedAll(boolean showed) {
        for (SkipInfo skipInfo : skipInfoList) {
            skipInfo.setShowed(showed);
        }
    }

    public void updateSkipInfo(@Nullable SkipInfo skipInfo) {
        if (skipInfo == null) {
            return;
        }

        // SkipInfo does not override equals, so the match is by identity; an object that is not
        // from this list leaves the list unchanged.
        int index = -1;
        for (int i = 0; i < skipInfoList.size(); i++) {
            if (skipInfoList.get(i).equals(skipInfo)) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            skipInfoList.set(index, skipInfo);
        }
    }

    public static class SkipInfo {
        @NonNull
        private final VideoSkip videoSkip;
        private boolean isShowed;

        @NonNull
        public VideoSkip getVideoSkip() {
            return videoSkip;
        }

        public boolean isShowed() {
            return isShowed;
        }

        public void setShowed(boolean showed) {
            isShowed = showed;
        }

        @Override
        @NonNull
        public String toString() {
            return "VideoSkip{" +
                    "videoSkip=" + videoSkip +
                    ", isShowed=" + isShowed +
                    '}';
        }

        /**
         * The constructor is private, so only SkipButtonTag creates entries, and it does so only
         * in its constructor.
         */
        private SkipInfo(@NonNull VideoSkip videoSkip) {
            this.videoSkip = videoSkip;
            this.isShowed = false;
        }
    }
}
