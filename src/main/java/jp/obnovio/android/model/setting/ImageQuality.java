/*
 * Contract every quality tier meets: an index, full and mini-player renditions, and a quality
 * type.
 */
package jp.obnovio.android.model.setting;

import jp.obnovio.android.enums.MovieQualityType;

public interface ImageQuality {
    int getIndex();
    Rendition getRendition();
    Rendition getMiniPlayerRendition();
    MovieQualityType getQualityType();
}
