/*
 * Media description built either from a JSON object or from a DownloadContents record. Both paths
 * fill the ids, the name and the tile thumbnail URLs. Both also guarantee a non-null mediaValues
 * by falling back to an empty MediaValues. The JSON path additionally rewrites every tile URL to a
 * different image host and adds fixed size parameters.
 */
package jp.obnovio.android.model;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MediaMeta extends BaseModel {

    public int                   media_id;

    public int                   ovp_id;

    public String                name;

    public String                ovp_video_id;

    public String                thumbnail_url;

    public ArrayList<String>     thumbnail_tile_urls;

    public MediaValues           mediaValues;


    public MediaMeta(JsonObject obj) {
        media_id = getInt(obj, "media_id");
        ovp_id = getInt(obj, "ovp_id");
        name = getString(obj, "name");
        ovp_video_id = getString(obj, "ovp_video_id");
        thumbnail_url = getString(obj, "thumbnail_url");
        // The list is always created here, so after JSON parsing it is non-null even when the
        // field is absent.
        thumbnail_tile_urls = new ArrayList<>();
        JsonElement thumbElm = obj.get("thumbnail_tile_urls");
        if (thumbElm != null && thumbElm.isJsonArray()) {
            JsonArray imageUrlArray = thumbElm.getAsJsonArray();
            for (int i = 0; i < imageUrlArray.size(); i++) {
                JsonElement ja = imageUrlArray.get(i);
                if (ja != null && ja.isJsonPrimitive()) {
                    try {
                        String primitive = ja.getAsString();
                        String thumbnailTileUrl = Uri.parse(primitive.replace("s3.media.example/", "images.media.example/bucket/"))
                                .buildUpon()
                                .appendQueryParameter("h", "540")
                                .appendQueryParameter("p", "t")
                                .toString();
                        thumbnail_tile_urls.add(thumbnailTileUrl);
                    } catch (UnsupportedOperationException ignore) {
                    }
                }
            }
        }
        // An absent or non-object values field falls back to an empty MediaValues, so callers
        // never see null here.
        JsonElement valuesElm = obj.get("values");
        if (valuesElm != null && valuesElm.isJsonObject()) {
            mediaValues = new MediaValues(valuesElm.getAsJsonObject());
        } else {
            mediaValues = new MediaValues();
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this object.
     */
    public ArrayList<String> getThumbnailTileUrls() {
        return thumbnail_tile_urls;
    }

    public boolean isRealTime() {
        // Only an ovp_id of 3 counts as realtime; any other id, including 0, gives false.
        return ovp_id == 3;
    }

    public boolean isThumbnailEmpty() {
        return thumbnail_tile_urls == null || thumbnail_tile_urls.isEmpty();
    }

    /**
     * This path leaves thumbnail_url unset and takes the tile list as contents returns it;
     * isThumbnailEmpty treats a null list as empty.
     */
    public MediaMeta(@NonNull DownloadContents contents) {
        media_id = contents.getMediaId();
        ovp_id = contents.getOvpId();
        ovp_video_id = contents.getVideoId();
        name = contents.getMediaName();
        thumbnail_tile_urls = contents.getThumbnailTileUrls();
        final MediaValues values = contents.getMediaValues();
        if (values != null) {
            mediaValues = values;
        } else {
            mediaValues = new MediaValues();
        }
    }
}
