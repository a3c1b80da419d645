/*
 * Lists the media categories, each with a lower-case value, and maps a string to a category.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

public enum MediaType
{
    MOVIE( "movie" ),//      「映画」、
    MUSIC_VIDEO( "music_video" ),//	「音楽ビデオ」、
    SPORT( "sport" ),//	「スポーツ」、
    TV( "tv" ),//	「ドラマ・TV」、
    WEB_ORIGINAL( "web_original" ),//	「WEBオリジナル」、
    OTHER( "other" );//	「その他」

    @NonNull
    public static MediaType getMediaTypeFromValue( @NonNull String mediaTypeStr )
    {
        MediaType mediaType;

        try
        {
            // The lookup upper-cases the input and matches constant names, not the value field:
            // "music_video" gives MUSIC_VIDEO, while an unknown string such as "anime" falls back
            // to OTHER.
            mediaType = MediaType.valueOf( mediaTypeStr.toUpperCase() );
        }
        catch ( IllegalArgumentException e )
        {
            mediaType = MediaType.OTHER;
        }

        return mediaType;
    }

    private final String value;

    MediaType( String value )
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
