/*
 * Holds the filter value lists for categories, subtitles, countries, genres and ages; equals and
 * hashCode use all five lists, and a null list equals only null. Value picks its display name by
 * language and falls back to name when no English name is given.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.manager.LocaleManager;

public class Filter {
    public List<Value>
		categories,     //カテゴリー
		support_subcc,  //字幕
		countries,      //制作国
		genres,         //ジャンル
		ages;           //視聴可能年齢

    public static class Value implements Serializable {
        public String key;
        public String name;
        public String name_en;

        public Value(String key, String name) {
            this.key = key;
            this.name = name;
        }

        public Value() {}

        /**
         * With no context the default locale decides: Japanese uses name, anything else prefers
         * name_en. With a context only English gets name_en, so a French context returns name,
         * while a French default locale with a null context returns name_en.
         */
        public String getName(Context context) {
            if (context == null) {
                if (LocaleManager.isJapaneseLocale(Locale.getDefault())) {
                    return name;
                } else {
                    return TextUtils.isEmpty(name_en) ? name : name_en;
                }
            } else if (LocaleManager.isEnglish(context)) {
                return TextUtils.isEmpty(name_en) ? name : name_en;
            }
            return name;
        }
    }

    /**
     * Value does not override equals, so the lists match only when they hold the same Value
     * instances in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;
        if (categories != null ?
                !categories.equals(filter.categories) : filter.categories != null) return false;
        if (ages != null ?
                !ages.equals(filter.ages) : filter.ages != null) return false;
        if (countries != null ?
                !countries.equals(filter.countries) : filter.countries != null) return false;
        if (genres != null ?
                !genres.equals(filter.genres) : filter.genres != null) return false;
        return support_subcc != null ?
                support_subcc.equals(filter.support_subcc) : filter.support_subcc == null;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal filters get equal hashes.
        int result = categories != null ? categories.hashCode() : 0;
        result = 31 * result + (ages != null ? ages.hashCode() : 0);
        result = 31 * result + (countries != null ? countries.hashCode() : 0);
        result = 31 * result + (genres != null ? genres.hashCode() : 0);
        result = 31 * result + (support_subcc != null ? support_subcc.hashCode() : 0);
        return result;
    }
}
