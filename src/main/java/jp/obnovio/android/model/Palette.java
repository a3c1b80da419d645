/*
 * Parses a palette object from JSON: its ids, texts and schema, a PaletteValues built from the
 * values object, and a list of published items, each either a Meta from MetaParser or an
 * Advertising from Api. Item-level name, header, thumbnail and description override the parsed
 * meta's own values, and each item is then linked back to this palette and to its per-item values.
 * The type and card-content checks read the PaletteValues, so what they return depends on what the
 * constructor stored there.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.ImageUrlSet;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.ThumbnailUrlConverter;
import jp.obnovio.android.common.UrlSet;

public class Palette extends BaseModel {
	public int palette_id;
	public int total_count;
	public String name;
	public String description;
	public String series_name;
	public boolean isDisplayable;
	public int schema_id;
	public PaletteValues paletteValues;
	public String header;
	public String id_key;
	/**
	 * When built from JSON, this holds only Meta and Advertising objects; getMetas filters it down
	 * to the Meta ones.
	 */
	public ArrayList<BaseModel> published_objects;
	public ArrayList<Genres> studioList;

	/**
	 * Gives an instance built without JSON empty containers, so these three fields are not null.
	 */
	public Palette() {
		paletteValues = new PaletteValues();
		published_objects = new ArrayList<>();
		studioList = new ArrayList<>();
	}

	/**
	 * Makes two URL variants of one thumbnail through ThumbnailUrlConverter: the 169 variant as
	 * the primary set and the 600 variant as the secondary set.
	 */
	private ImageUrlSet buildImageUrlSet(@NonNull String thumbnailUrl) {
		UrlSet small = new UrlSet.Builder(
				ThumbnailUrlConverter.buildThumbnailUrl(
						thumbnailUrl,
						0,
						169)
		).build();
		UrlSet large = new UrlSet.Builder(
				ThumbnailUrlConverter.buildThumbnailUrl(
						thumbnailUrl,
						0,
						600)
		).build();
		return new ImageUrlSet.Builder(small).setSecondaryUrlSet(large).build();
	}

	/**
	 * Only schema 6 is checked for a context type; all other schemas return false. For schema 6,
	 * a null context, as left by the no-arg PaletteValues, also returns false. The
	 * stored type is lowercase, so literals must be lowercase too.
	 */
	private boolean matchesPaletteType(@PaletteValuesContext.Type String type) {
		if (6 == this.schema_id) {
			return this.paletteValues.context != null && this.paletteValues.context.type.equals(type);
		} else {
			return false;
		}
	}

	/**
	 * Returns a new list on each call; a null or empty published_objects gives an empty list,
	 * never null.
	 */
	public ArrayList<Meta> getMetas() {
		ArrayList<Meta> metas = new ArrayList<Meta>();
		if (published_objects == null || published_objects.isEmpty()) return metas;

		for (int i = 0; i < published_objects.size(); i++) {
			BaseModel o = published_objects.get(i);
			if (o instanceof Meta) metas.add((Meta) o);
		}
		return metas;
	}

	/**
	 * The override happens only when the flag is set, and continue-watching wins over favorite if
	 * both match; otherwise the palette's own name is returned.
	 */
	public String getDisplayName(Context context, boolean isAllNameOverwriteFlag) {
		if (isAllNameOverwriteFlag) {
			if (isContinueWatching()) {
				return context.getString(R.string.o2);
			} else if (isFavorite()) {
				return context.getString(R.string.j2);
			}
		}

		return name;
	}

	public boolean isFavorite() {
		return matchesPaletteType("favorite");
	}

	/**
	 * True only for schema ids 14, 15 and 19.
	 */
	public boolean isSpecialSchema() {
		List<Integer> schemaIds = Arrays.asList(
				14,
				15,
				19
		);

		return schemaIds.contains(this.schema_id);
	}

	/** 現在レンタルしている作品が入っているパレット */
	public boolean isOnRental() {
		return matchesPaletteType("onrental");
	}

    public boolean isContinueWatching() {
        return matchesPaletteType("continuewatching");
    }

    /**
     * What the palette's cards hold, from its card_contents value.
     */
    public boolean isOnAir() {
        return hasCardContents("onair");
    }

    public boolean isOnAirOnly() {
        return hasCardContents("only_onair");
    }

    public boolean isLeadEpisode() {
        return hasCardContents("lead_episode");
    }

    public boolean isEdgeEpisode() {
        return hasCardContents("edge_episode");
    }

    /**
     * Null-safe on paletteValues, and TextUtils.equals also tolerates a null card_contents, which
     * simply gives false.
     */
    private boolean hasCardContents(String cardContents) {
        return paletteValues != null && TextUtils.equals(paletteValues.card_contents, cardContents);
    }

    /**
     * Needs all of these: the canvas thumbnail flag on, a non-null device list containing
     * living_room, and a non-empty master art URL.
     */
    public boolean isShownOnLivingRoom() {
		return this.paletteValues.show_feature_thumbnail_on_canvas
				&& this.paletteValues.show_feature_devices_on_canvas != null
				&& this.paletteValues.show_feature_devices_on_canvas.contains("living_room")
				&& !TextUtils.isEmpty(this.paletteValues.master_art_url);
    }

    @Override
	public String toString() {
		return "palette_id = " + palette_id + ", name = " + name;
	}

	/**
	 * Same as the two-argument form with isDataSaver false.
	 */
	public Palette(JsonObject jsonObject) {
		this(jsonObject, false);
	}

	public Palette(JsonObject jsonObject, boolean isDataSaver) {
		palette_id = getInt(jsonObject, "palette_id");
		name = getString(jsonObject, "name");
		header = getString(jsonObject, "header");
		description = getString(jsonObject, "description");
		id_key = getString(jsonObject, "id_key");
		schema_id = getInt(jsonObject, "schema_id");
		total_count = getInt(jsonObject, "total_count");
		series_name = getString(jsonObject, "series_name");
		// A missing or non-object values entry falls back to an empty PaletteValues, whose null
		// context makes every context-type check return false.
		if (jsonObject.get("values") != null && jsonObject.get("values").isJsonObject()) {
			paletteValues = new PaletteValues(jsonObject.get("values").getAsJsonObject());
		} else {
			paletteValues = new PaletteValues();
		}
		published_objects = new ArrayList<BaseModel>();
		studioList = new ArrayList<Genres>();

		// Items are read from published_objects, or from objects when the former key is absent.
		JsonElement jsonPublishedObjects = jsonObject.get("published_objects");
		if (jsonPublishedObjects == null) jsonPublishedObjects = jsonObject.get("objects");

		if (jsonPublishedObjects != null && jsonPublishedObjects.isJsonArray()) {
			JsonArray jsonArray = jsonPublishedObjects.getAsJsonArray();
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonElement jsonElement = jsonArray.get(i);
				// Null and non-object entries are skipped, so the list can be shorter than the
				// JSON array.
				if (jsonElement == null || !jsonElement.isJsonObject()) continue;

				JsonObject jobj = jsonElement.getAsJsonObject();

				// Per-item locals that shadow the palette's fields; they stay empty unless the
				// item's type is meta, and empty values are not applied below.
				String name = "";
				String header = "";
				String thumbnailUrl = "";
				String description = "";
				if (TextUtils.equals(getString(jobj, "type"), "meta")) {
					name = getString(jobj, "name");
					header = getString(jobj, "header");
					thumbnailUrl = getString(jobj, "thumbnail_url");
					description = getString(jobj, "description");
				}

				// Get publish object values
				PublishObjectsValues publishObjectsValues;
				// jsonElement is reused here to hold the values element; an item without a values
				// object passes null to applyPublishObjects.
				if (jobj.has("values") && (jsonElement = jobj.get("values")) != null && jsonElement.isJsonObject()) {
					publishObjectsValues = new PublishObjectsValues(jsonElement.getAsJsonObject());
				} else {
					publishObjectsValues = null;
				}


				// An item with both a meta and an advertising object is treated as a meta; an item
				// with neither, or whose parse gives null, is dropped.
				if (jobj.get("meta") != null && jobj.get("meta").isJsonObject()) {
					// Meta
					Meta mt = MetaParser.parseMeta(jobj.get("meta").getAsJsonObject(), isDataSaver);
					if (mt != null) {
						if (!TextUtils.isEmpty(name)) {
							mt.name = new DisplayString(name, true);
						}
						if (!TextUtils.isEmpty(header)) {
							mt.header = new DisplayString(header, true);
						}
						if (!TextUtils.isEmpty(thumbnailUrl)) {
							mt.setThumbnailUrlSet(buildImageUrlSet(thumbnailUrl));
						}
						if (!TextUtils.isEmpty(description)) {
							mt.description = new DisplayString(description, true);
						}
						mt.applyPalette(this);
						mt.applyPublishObjects(publishObjectsValues);
						published_objects.add(mt);
					}
				} else if (jobj.get("advertising") != null && jobj.get("advertising").isJsonObject()) {
					// Advertising
					Advertising advertising = Api.createAdvertising(jobj.get("advertising").getAsJsonObject());
					if (advertising != null) {
						advertising.applyPalette(this);
						advertising.applyPublishObjects(publishObjectsValues);
						published_objects.add(advertising);
					}
				}
			}
		} // end if not null
	}
}
