package jp.obnovio.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

import jp.obnovio.android.common.ImageUrlSet;

/**
 * A Meta built either from a Palette, which keeps the palette, or from JSON, where the palette is
 * null.
 */
public class FeatureMeta extends Meta {
    private final Palette palette;
    public ArrayList<String> artDisplayDevices;

    public FeatureMeta(Palette palette) {
        this.palette = palette;
        name = new DisplayString(palette.name);
        short_name = palette.name;
        description = new DisplayString(palette.description);
        setThumbnailUrlSet(getMasterArtImageSet(palette));
    }

    /**
     * When the palette has no values this returns null, and no thumbnail set is built.
     */
    private ImageUrlSet getMasterArtImageSet(Palette palette) {
        if (palette.paletteValues != null) {
            return buildImageUrlSet(palette.paletteValues.master_art_url);
        }
        return null;
    }

    private void loadArtDisplayDevices(JsonObject json) {
        Gson gson = new Gson();
        artDisplayDevices = gson.fromJson(json.get("art_display_devices"),
                new TypeToken<Collection<String>>() {
                }.getType());
    }

    /**
     * Key art shows on the living room: a palette's feature says so in its values, a fetched
     * feature in its art display devices.
     */
    public boolean isShowKeyArt() {
        if (palette != null) {
            return palette.isShownOnLivingRoom();
        }
        return artDisplayDevices != null && artDisplayDevices.contains("living_room");
    }

    public Palette getPalette() {
        return palette;
    }

    /**
     * A feature header filled in by its caller; getPalette returns null.
     */
    public FeatureMeta() {
        this.palette = null;
    }

    /**
     * getPalette returns null for instances built by this constructor.
     */
    public FeatureMeta(JsonObject json) {
        super(json);
        loadArtDisplayDevices(json);
        this.palette = null;
    }
}
