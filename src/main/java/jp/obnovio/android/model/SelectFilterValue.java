/*
 * Mutable set of search filter choices: five filter values, each null when unused, plus a 4K flag.
 * Setters fill it in, hasAnyFilter reports whether any choice is active, and clone gives a copy
 * whose fields can be reassigned without touching the original.
 */
package jp.obnovio.android.model;

import java.io.Serializable;

public class SelectFilterValue implements Serializable, Cloneable{

    public Config.FilterValues aga;
    public Config.FilterValues category;
    public Config.FilterValues country;
    public Config.FilterValues genres;
    public Config.FilterValues languageSupportTypes;
    /**
     * Private unlike the other filter fields, so it changes only through setSearch4KVideo.
     */
    private boolean search4KVideo;

    @Override
    public SelectFilterValue clone() {
        // Object.clone copies fields by reference, so both copies share the same FilterValues
        // objects: reassigning a field in one leaves the other alone, but changing a shared
        // FilterValues shows in both. Null is returned if cloning throws, though implementing
        // Cloneable keeps Object.clone from throwing here.
        SelectFilterValue selectFilterValue = null;
        try {
            selectFilterValue = (SelectFilterValue) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectFilterValue;
    }

    public Config.FilterValues getAga() {
        return aga;
    }

    public Config.FilterValues getCategory() {
        return category;
    }

    public Config.FilterValues getCountry() {
        return country;
    }

    public Config.FilterValues getGenres() {
        return genres;
    }

    public Config.FilterValues getLanguageSupportTypes() {
        return languageSupportTypes;
    }

    public boolean isSearch4KVideo() {
        return search4KVideo;
    }

    /**
     * フィルタが指定されているか否か
     *
     * @return フィルタが指定されていればtrue
     */
    public boolean hasAnyFilter() {
        // With every value null and the flag off this is false, so clearing all setters back to
        // null resets the object to no filter.
        return aga != null
                || category != null
                || country != null
                || genres != null
                || languageSupportTypes != null
                || search4KVideo;
    }

    /**
     * agaのフィルタを指定
     *
     * @param aga {@link jp.obnovio.android.model.Config.FilterValues}
     */
    public void setAga(Config.FilterValues aga) {
        this.aga = aga;
    }

    /**
     * カテゴリのフィルタを指定
     *
     * @param category {@link jp.obnovio.android.model.Config.FilterValues}
     */
    public void setCategory(Config.FilterValues category) {
        this.category = category;
    }

    /**
     * 国のフィルタを指定
     *
     * @param country {@link jp.obnovio.android.model.Config.FilterValues}
     */
    public void setCountry(Config.FilterValues country) {
        this.country = country;
    }

    /**
     * ジャンルのフィルタを指定
     *
     * @param genres {@link jp.obnovio.android.model.Config.FilterValues}
     */
    public void setGenres(Config.FilterValues genres) {
        this.genres = genres;
    }

    /**
     * 対応言語のフィルタを指定
     *
     * @param languageSupportTypes {@link jp.obnovio.android.model.Config.FilterValues}
     */
    public void setLanguageSupportTypes(Config.FilterValues languageSupportTypes) {
        this.languageSupportTypes = languageSupportTypes;
    }

    /**
     * 4K配信フィルタを指定
     *
     * @param search4KVideo 4K配信で絞り込む場合はtrue
     */
    public void setSearch4KVideo(boolean search4KVideo) {
        this.search4KVideo = search4KVideo;
    }
}
