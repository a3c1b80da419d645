/*
 * Builds a media record from a JSON object by reading each field by key, collecting thumbnail tile
 * URLs, and wrapping the nested "values" object in MediaValues. As a last step it turns the four
 * publish and delivery strings into Date fields. The query methods then answer from these fields,
 * and the 4K and surround checks are passed on to MediaValues.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Media extends BaseModel implements Cloneable
{
    @SerializedName( "media_id" )
    public int mediaId;

    @SerializedName( "uuid" )
    public String uuid;

    @SerializedName( "name" )
    public String name;

    @SerializedName( "ovp_id" )
    public int ovpId;

    @SerializedName( "ovp_video_id" )
    public String ovpVideoId;

    /**
     * The JSON constructor does not read this, so after construction it stays false. The same is
     * true of thumbnailImageUrl, thumbnailGifUrl, drmType, authenticateFlag and publishStatus,
     * which keep their default values.
     */
    @SerializedName( "allow_direct_access_flg" )
    public boolean allowDirectAccessFlg;

    @SerializedName( "asset_id" )
    public int assetId;

    @SerializedName( "series_id" )
    public int seriesId;

    @SerializedName( "meta_id" )
    public int metaId;

    @SerializedName( "programming_type" )
    public String programmingType;

    @SerializedName( "thumbnail_image_url" )
    public String thumbnailImageUrl;

    @SerializedName( "thumbnail_gif_url" )
    public String thumbnailGifUrl;

    @SerializedName( "thumbnail_url" )
    public String thumbnailUrl;

    @SerializedName( "thumbnail_tile_urls" )
    public ArrayList<String> thumbnailTileUrls;

    @SerializedName( "drm_type" )
    public int drmType;

    @SerializedName( "values" )
    public MediaValues mediaValues;

    @SerializedName( "authenticate_flag" )
    public boolean authenticateFlag;

    @SerializedName( "publish_status" )
    public int publishStatus;

    @SerializedName( "publish_start_at" )
    public String publishStartAt;

    @SerializedName( "publish_end_at" )
    public String publishEndAt;

    @SerializedName( "delivery_start_at" )
    public String deliveryStartAt;

    @SerializedName( "delivery_end_at" )
    public String deliveryEndAt;

    /**
     * Filled only by parseDeliveryDates from the matching string fields; after construction each
     * is null when its string is empty or does not parse.
     */
    public Date publishStartAtDate;
    public Date publishEndAtDate;
    public Date deliveryStartAtDate;
    public Date deliveryEndAtDate;


    public Media ( JsonObject jsonObj )
    {
        mediaId = getInt( jsonObj, "media_id" );
        uuid = getString( jsonObj, "uuid" );
        name = getString( jsonObj, "name" );
        ovpId = getInt( jsonObj, "ovp_id" );
        ovpVideoId = getString( jsonObj, "ovp_video_id" );
        assetId = getInt( jsonObj, "asset_id" );
        seriesId = getInt( jsonObj, "series_id" );
        metaId = getInt( jsonObj, "meta_id" );
        programmingType = getString( jsonObj, "programming_type" );
        thumbnailUrl = getString( jsonObj, "thumbnail_url" );
        publishStartAt = getString( jsonObj, "publish_start_at" );
        publishEndAt = getString( jsonObj, "publish_end_at" );
        deliveryStartAt = getString( jsonObj, "delivery_start_at" );
        deliveryEndAt = getString( jsonObj, "delivery_end_at" );

        JsonElement thumbnailTileUrlsElm = jsonObj.get( "thumbnail_tile_urls" );

        // A missing or non-array value leaves thumbnailTileUrls null. An array whose entries are
        // all skipped gives an empty list. hasThumbnailTileUrls treats both cases as having no
        // tiles.
        if ( thumbnailTileUrlsElm != null && thumbnailTileUrlsElm.isJsonArray() )
        {
            thumbnailTileUrls = new ArrayList<>();

            JsonArray thumbnailTileUrlsArray = thumbnailTileUrlsElm.getAsJsonArray();

            for ( int j = 0 ; j < thumbnailTileUrlsArray.size() ; j++ )
            {
                JsonElement thumbnailTileUrlElement = thumbnailTileUrlsArray.get( j );

                // Only primitive entries are kept, so nested objects, arrays and JSON nulls are
                // dropped; a number such as 5 is kept as the string "5".
                if ( thumbnailTileUrlElement != null && thumbnailTileUrlElement.isJsonPrimitive() )
                {
                    try
                    {
                        String thumbnailTileUrl = thumbnailTileUrlElement.getAsString();
                        thumbnailTileUrls.add( thumbnailTileUrl );
                    }
                    catch ( UnsupportedOperationException ignore )
                    {
                    }
                }
            }
        }

        JsonElement valuesElement = jsonObj.get( "values" );
        // mediaValues is set on both branches. A missing or non-object "values" gets an empty
        // MediaValues, whose 4K and surround checks return false.
        if ( valuesElement != null && valuesElement.isJsonObject() )
        {
            mediaValues = new MediaValues( valuesElement.getAsJsonObject() );
        }
        else
        {
            mediaValues = new MediaValues();
        }

        // Runs last because it reads the four date strings assigned above.
        parseDeliveryDates();
    }

    public boolean hasThumbnailTileUrls()
    {
        return ( thumbnailTileUrls != null &&  !thumbnailTileUrls.isEmpty() );
    }

    public void parseDeliveryDates()
    {
        // Only the locale is fixed, so the text is read in the device's default time zone. A
        // string that does not match the pattern throws ParseException, which is printed and
        // leaves that field unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss", Locale.JAPAN );

        // Null or empty strings are skipped, so a later call does not clear a Date set earlier.
        if ( !TextUtils.isEmpty( publishStartAt ) )
        {
            try
            {
                publishStartAtDate = dateFormat.parse( publishStartAt );
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }
        }

        if ( !TextUtils.isEmpty( publishEndAt ) )
        {
            try
            {
                publishEndAtDate = dateFormat.parse( publishEndAt );
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }
        }

        if ( !TextUtils.isEmpty( deliveryStartAt ) )
        {
            try
            {
                deliveryStartAtDate = dateFormat.parse( deliveryStartAt );
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }
        }

        if ( !TextUtils.isEmpty( deliveryEndAt ) )
        {
            try
            {
                deliveryEndAtDate = dateFormat.parse( deliveryEndAt );
            }
            catch ( ParseException e )
            {
                e.printStackTrace();
            }
        }
    }

    public boolean is4k()
    {
        // The null check matters only if the public field has been reassigned, since the
        // constructor always sets mediaValues.
        return mediaValues != null && mediaValues.is4k();
    }

    public boolean isOvpIdThree()
    {
        return ovpId == 3;
    }

    public boolean hasSurroundSound()
    {
        return mediaValues != null && mediaValues.hasSurroundSound();
    }

    public boolean hasThumbnailTiles()
    {
        return thumbnailTileUrls != null && !thumbnailTileUrls.isEmpty();
    }

    /**
     * A live stream: OVP 3 delivers the realtime channels.
     */
    public boolean isRealtime()
    {
        return ovpId == 3;
    }
}
