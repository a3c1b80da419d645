/*
 * Holds the per-media settings parsed from the "values" JSON object: opening and ending positions,
 * caption fields, a realtime manifest URL, the resolution and file types, an angle id and a list
 * of VideoSkip entries. The no-argument constructor leaves every field at its default, so the
 * derived checks report not 4K, no surround and a height of 0.
 */
package jp.obnovio.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaValues extends BaseModel
{
    public int opening_end_position;
    public int ending_start_position;
    public boolean is_burned_in = false;
    public String caption_en_normal;
    public String caption_ja_normal;
    public String caption_ja_normal_standard;
    public String caption_ja_cc;
    public String caption_ja_cc_standard;
    public String caption_ja_forced;
    public String caption_archived_ja_normal;
    public String caption_archived_en_normal;
    public String caption_archived_ja_cc;
    public String caption_archived_ja_forced;
    public String lr_realtime_manifest_url;
    public String resolution;
    public String file_type;//ここに値が "video/4k" の場合 4k動画が存在する
    public String sub_file_type;
    public int angle_id;
    public List<VideoSkip> videoSkips;

    /**
     * コンストラクタ.
     **/
    public MediaValues(){}
    /**
     * 動画の高さを取得します.
     */
    public int getVideoHeight()
    {
        try
        {
            // Takes the second "x"-separated part, so "1920x1080" gives 1080. A null resolution, a
            // string with no lower-case x, or a non-numeric height throws, and each of these gives
            // 0.
            return Integer.parseInt( this.resolution.split( "x" )[1] );
        }
        catch ( final Exception ignore )
        {
            return 0;
        }
    }

    /**
     * The index of the best phone image quality that this media's resolution fills: a video no
     * taller than HIGH's rendition caps the choice at HIGH; -1 when it doesn't (or is unknown).
     */
    public int getResolutionIndex()
    {
        final int height = getVideoHeight();
        final jp.obnovio.android.model.setting.android.PhoneVideoImageQuality high = jp.obnovio.android.model.setting.android.PhoneVideoImageQuality.HIGH;
        // Returns HIGH's index only for a known height that does not exceed HIGH's rendition
        // maxHeight. A height of 0 from an unparsable resolution, or a taller video, gives -1.
        return height > 0 && height <= high.getRendition().maxHeight ? high.getIndex() : -1;
    }

    public boolean is4k()
    {
        return "video/4k".equals( this.file_type );
    }

    /** コンストラクタ. */
    public MediaValues( final JsonObject obj )
    {
        this.opening_end_position = getInt( obj, "opening_end_position" );
        this.ending_start_position = getInt( obj, "ending_start_position" );
        // Replaces the false initializer with whatever getBoolean returns for this key.
        this.is_burned_in = getBoolean( obj, "is_burned_in" );
        this.caption_en_normal = getString( obj, "caption_en_normal" );
        this.caption_ja_normal = getString( obj, "caption_ja_normal" );
        this.caption_ja_normal_standard = getString( obj, "caption_ja_normal_standard" );
        this.caption_ja_cc = getString( obj, "caption_ja_cc" );
        this.caption_ja_cc_standard = getString( obj, "caption_ja_cc_standard" );
        this.caption_ja_forced = getString( obj, "caption_ja_forced" );
        this.caption_archived_ja_normal = getString( obj, "caption_archived_ja_normal" );
        this.caption_archived_en_normal = getString( obj, "caption_archived_en_normal" );
        this.caption_archived_ja_cc = getString( obj, "caption_archived_ja_cc" );
        this.caption_archived_ja_forced = getString( obj, "caption_archived_ja_forced" );
        this.lr_realtime_manifest_url = getString( obj, "lr_realtime_manifest_url" );
        this.resolution = getString( obj, "resolution" );
        this.file_type = getString( obj, "file_type" );
        this.sub_file_type = getString( obj, "sub_file_type" );
        this.angle_id = getInt( obj, "angle_id" );

        // Only a JsonSyntaxException falls back to an empty list. Any other result of the parse,
        // including what Gson returns for a missing key, is stored as is.
        try
        {
            Gson gson = new Gson();
            JsonElement videoSkipsElement = obj.get( "video_skips" );
            Type videoSkipsCollectionType = new TypeToken<Collection<VideoSkip>>()
            {
            }.getType();

            // The TypeToken asks Gson for a Collection of VideoSkip, and the raw cast assumes the
            // collection Gson builds is a List.
            this.videoSkips = ( List ) gson.fromJson( videoSkipsElement, videoSkipsCollectionType );
        }
        catch ( JsonSyntaxException ignored )
        {
            this.videoSkips = new ArrayList<>();
        }
    }

    public boolean hasSurroundSound()
    {
        // Needs an exact, case-sensitive match, as is4k does with file_type.
        return "stereo/surround".equals( this.sub_file_type );
    }

}
