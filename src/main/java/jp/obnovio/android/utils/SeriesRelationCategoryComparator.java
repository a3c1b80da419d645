/*
 * Sorts categorized metas by category title name. The opposite neighbour of the current type comes
 * first: next when current is prev, prev when current is next. The related-type name comes second
 * and all other names last, and names within the same group compare equal.
 */
package jp.obnovio.android.utils;

import java.util.Comparator;

import jp.obnovio.android.model.CategorizedMetas;
import jp.obnovio.android.model.CategoryTitle;

public class SeriesRelationCategoryComparator<T> implements Comparator<CategorizedMetas> {
    private String counterpartName;
    private final String referenceName;

    /**
     * 現在のタイプがprevならnextを、nextならprevを先頭に並べる対象とする
     */
    public SeriesRelationCategoryComparator(String _currentType, String _prevType, String _nextType, String _relatedType) {
        // _currentType must be non-null. If it equals neither _prevType nor _nextType,
        // counterpartName stays null and compare treats every pair as equal.
        if(_currentType.equals(_prevType)) {
            this.counterpartName = _nextType;
        } else if(_currentType.equals(_nextType)) {
            this.counterpartName = _prevType;
        }
        this.referenceName = _relatedType;
    }

    @Override
    public int compare(CategorizedMetas c1, CategorizedMetas c2) {
        if(c1 == null || c1.categoryTitle == null || c1.categoryTitle.name == null
                || c2 == null || c2.categoryTitle == null || c2.categoryTitle.name == null
                || counterpartName == null || referenceName == null) {
            return 0;
        }

        String s1 = c1.categoryTitle.name;
        String s2 = c2.categoryTitle.name;

        // 第1軸：自分以外の関連シーズンは、最初に現在と逆順に並ぶようにする
        if(s1.equals(counterpartName)) {
            if(s2.equals(counterpartName)) {
                return  0;
            } else if(s2.equals(referenceName)) { // s2はcounterpartでないので（s1と逆順なので）s2として考慮不要
                return -1;
            } else {
                return -1;
            }
        } else if (s1.equals(referenceName)) {
            if(s2.equals(counterpartName)) {
                return  1;
            } else if(s2.equals(referenceName)) {
                return  0;
            } else {
                return  1;
            }
        } else {
            if(s2.equals(counterpartName)) {
                return  1;
            } else if(s2.equals(referenceName)) {
                return  -1;
            } else {
                return  0;
            }
        }
    }
}
