/*
 * Orders accordion items by their category hierarchy type string. Types containing "episode" come
 * first, then types holding the preferred audio tag, then the other tag, then everything else. The
 * constructor fixes which tag is preferred, and compare falls back to the tag ranking whenever
 * both or neither item is an episode type.
 */
package jp.obnovio.android.utils;

import java.util.Comparator;

import jp.obnovio.android.model.AccordionItem;
import jp.obnovio.android.model.CategoryTitle;

public class SeriesChildCategoryComparator<T> implements Comparator<AccordionItem> {
    private final String primaryTag;
    private final String secondaryTag;

    /**
     * isSub true ranks "sub" above "dub"; false reverses them.
     */
    public SeriesChildCategoryComparator(boolean isSub) {
        this.primaryTag = isSub ? "sub" : "dub";
        this.secondaryTag = isSub ? "dub" : "sub";
    }

    /**
     * 字幕・吹替でソート条件を変化させる
     */
    private int compareAudioTags(String s1, String s2) {
        if(s1 == null || s2 == null || primaryTag == null || secondaryTag == null) {
            return -1;
        }

        // Ranks primary first, secondary next and neither last. Primary is checked first, so a
        // type containing both tags counts as primary.
        if(s1.contains(primaryTag)) {
            if(s2.contains(primaryTag)) {
                return 0;
            } else {
                return -1;
            }
        } else if(s1.contains(secondaryTag)) {
            if(s2.contains(primaryTag)) {
                return 1;
            } else if(s2.contains(secondaryTag)) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if(s2.contains(primaryTag) || s2.contains(secondaryTag)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int compare(AccordionItem accordionItem1, AccordionItem accordionItem2) {
        // Any missing item, title or hierarchy type makes the pair compare equal.
        if(accordionItem1 == null || accordionItem1.categoryTitle == null || accordionItem1.categoryTitle.hierarchyType == null
                || accordionItem2 == null || accordionItem2.categoryTitle == null || accordionItem2.categoryTitle.hierarchyType == null ) {
			return 0;
		}

        String s1 = accordionItem1.categoryTitle.hierarchyType;
        String s2 = accordionItem2.categoryTitle.hierarchyType;

        // 話数別categoryはリストの先頭に持っていく
        if(s1.contains("episode")) {
            if(!s2.contains("episode")) {
                return -1;
            } else {
                return compareAudioTags(s1, s2);
            }
        } else if(s2.contains("episode")) {
            return 1;
        } else{
            return compareAudioTags(s1, s2);
        }
    }
}
