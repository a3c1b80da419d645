/*
 * Wraps each video skip section in a SkipInfo that carries a shown flag, so the player can find
 * the section at a position and track which one is current. The list is filled once in the
 * constructor and keeps the input order. Entries can afterwards be swapped only for an equal one
 * through replaceSkipInfo, and their flags can be reset in bulk with setAllShowed.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlaybackSkipInfo extends BaseModel {
    /**
     * Order follows the input list; findSkipInfoAt returns the first match, so an earlier section
     * wins where sections overlap.
     */
    private final List<SkipInfo> skipInfoList = new ArrayList<>();
    private SkipInfo currentSkipInfo;

    /**
     * videoSkips must not be null, and every element must be a VideoSkip, or the loop throws. The
     * list from PlayAuth.getVideoSkips meets both needs.
     */
    public PlaybackSkipInfo(final List videoSkips){
        for (final VideoSkip seekbarSection : (List<VideoSkip>) videoSkips) {
            skipInfoList.add(new SkipInfo(seekbarSection));
        }
    }

    public SkipInfo getCurrentSkipInfo() {
        return currentSkipInfo;
    }

    /**
     * Returns null when no section contains the position.
     */
    public SkipInfo findSkipInfoAt(final long currentPosition) {
        for (final SkipInfo skipInfo : skipInfoList) {
            if (SkipInfo.videoSkipOf(skipInfo).containsPosition(currentPosition)) {
                return skipInfo;
            }
        }
        return null;
    }

    /**
     * The value is not checked against the list, and null clears the current section.
     */
    public void setCurrentSkipInfo(final SkipInfo currentSkipInfo) {
        this.currentSkipInfo = currentSkipInfo;
    }

    // 一括でset
    public void setAllShowed(final boolean isShowed) {
        for (final SkipInfo skipInfo : skipInfoList) {
            SkipInfo.applyShowed(skipInfo, isShowed);
        }
    }

    /**
     * Equality looks only at the wrapped VideoSkip, so this swaps in another instance for the same
     * section, together with its shown flag. A section not in the list, or null, leaves the list
     * unchanged.
     */
    public void replaceSkipInfo(final SkipInfo skipInfo) {
        if (skipInfo == null) return;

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

    /**
     * スキップ情報
     */
    public static class SkipInfo extends BaseModel {
        static VideoSkip videoSkipOf(SkipInfo skipInfo) {
            return skipInfo.videoSkip;
        }
        static void applyShowed(SkipInfo skipInfo, boolean isShowed) {
            skipInfo.isShowed = isShowed;
        }

        private final VideoSkip videoSkip;
        private boolean isShowed;
        /**
         * Private, so only the outer class creates entries, and each entry starts as not shown.
         */
        private SkipInfo(VideoSkip videoSkip) {
            this.videoSkip = videoSkip;
            isShowed = false;
        }
        /**
         * isShowed is left out, so two entries for the same section are equal whatever their
         * flags; hashCode uses the same single field.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final SkipInfo sectionInfo = (SkipInfo) o;
            return videoSkip.equals(sectionInfo.videoSkip);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoSkip);
        }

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
        public String toString() {
            return "SectionInfo{" +
                    "videoSkip=" + videoSkip +
                    ", isShowed=" + isShowed +
                    '}';
        }
    }
}
