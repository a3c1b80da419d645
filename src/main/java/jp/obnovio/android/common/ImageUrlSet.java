/*
 * Holds a primary UrlSet and an optional secondary UrlSet for related images. They are built
 * through Builder into a map keyed 1 for the primary and 2 for the secondary.
 */
package jp.obnovio.android.common;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.model.BaseModel;

/**
 * 関連した画像Urlをまとめて管理するためのクラス.
 * キー1に主なるUrlSet、キー2に副なるUrlSetを保持する.
 */
public class ImageUrlSet extends BaseModel {

    private final Map<Integer, UrlSet> urlSet;

    private ImageUrlSet(Builder builder) {
        // The built object keeps the builder's own map, so a later setSecondaryUrlSet call on the
        // same builder also changes this object.
        this.urlSet = builder.urlSets;
    }

    /**
     * 副なるUrlSetを取得.
     * @return 副なるUrlSet
     */
    public UrlSet getSecondaryUrlSet() {
        // Returns null when no secondary set was given.
        return urlSet.get(2);
    }

    /**
     * 主なるUrlSetを取得.
     * @return 主なるUrlSet
     */
    public UrlSet getPrimaryUrlSet() {
        return urlSet.get(1);
    }

    public static class Builder {
        private final Map urlSets;

        /**
         * 主なるUrlSetをセットするBuilder.
         *
         * @param urlSet 主なるUrlSet
         */
        public Builder(UrlSet urlSet) {
            urlSets = new HashMap<>();
            urlSets.put(1, urlSet);
        }

        /**
         * ImageUrlSetのビルド.
         *
         * @return ImageUrlSet
         */
        public ImageUrlSet build() {
            return new ImageUrlSet(this);
        }

        /**
         * 副なるUrlSetを登録する為のメソッド.
         *
         * @param urlSet 副なるUrlSet
         * @return 副なるUrlSetのBuilder
         */
        public Builder setSecondaryUrlSet(UrlSet urlSet) {
            // A null argument is ignored, leaving any earlier secondary set in place.
            if (urlSet != null) {
                urlSets.put(2, urlSet);
            }

            return this;
        }
    }
}
