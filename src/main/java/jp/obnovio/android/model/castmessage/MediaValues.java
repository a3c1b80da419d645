/*
 * Flat holder for one media item's caption strings, ending start position, burned-in caption flag
 * and skip list, and all fields are public.
 */
package jp.obnovio.android.model.castmessage;

import jp.obnovio.android.model.BaseModel;

/**
 * メディア情報
 */
public class MediaValues extends BaseModel {
    public String caption_archived_en_cc;
    public String caption_archived_en_forced;
    public String caption_archived_en_normal;
    public String caption_archived_en_normal_standard;
    public String caption_en_cc;
    public String caption_en_cc_standard;
    public String caption_en_forced;
    public String caption_en_forced_standard;
    public String caption_en_normal;
    public String caption_ja_cc;
    public String caption_ja_forced;
    public String caption_ja_normal;
    public int ending_start_position;
    /**
     * 字幕焼き入れフラグ
     */
    public boolean is_burned_in;
    /**
     * Typed as Object, so its shape is not fixed here, and a reader must convert it to a concrete
     * type before use.
     */
    public Object video_skips;
}
