/*
 * Holds a palette's display and query settings, read field by field from the palette's values JSON
 * object. The constructor derives a single id and type from the first non-zero of person, genre,
 * channel and sentence, and it normalizes link_canvas and master_art_url. List fields stay null
 * when their keys are absent. The remaining methods turn these fields into layout checks, sort
 * keys, scheme ids and org.json arrays.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.obnovio.android.common.ThumbnailUrlConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaletteValues extends BaseModel {
    /**
     * Id of the first non-zero of person, genre, channel and sentence; it stays 0, with type null,
     * when all four are zero.
     */
    public int values_id;
    public String sort_order;
    public PaletteValuesContext context;
    /**
     * Kept on its own, even when person wins the values_id choice.
     */
    public int genre;
    public int meta;
    public String type;
    public String art_type;
    public String art_kind;
	public String rtoaster_id;
	public boolean show_badge_on_canvas;
	public boolean show_badge_on_list;
	public boolean lr_show_rank_on_canvas;
	public boolean only_downloadable;
    public boolean only_kids;
    public boolean has_recommend;
	/**
	 * default: is_preview_useable == true
	 */
	public boolean is_preview_useable = true;
    public Media previewVideo;
	public String area;
    public String media_type;
    public String age;
    public ArrayList<String> countries;
    public ArrayList<Integer> genres;
    public List<String> editorial_genres;
    public ArrayList<Integer> excluded_genres;
    public String country;
    public List<Integer> linear_channel_metas;
    public int category;
    public String genre_filter_type;
    public boolean has_only_downloadable;
    public String service;
	public int link_canvas;
	public String link_url;
	public boolean has_only_kids;
	public String sort_on_recommnd;
	public String period;
	public String real_time_type;
	/**
	 * Start as objects so the card-title checks do not meet a null field on an instance from the
	 * no-arg constructor.
	 */
	public TitleType titleType = new TitleType();
	public CardTitleDisplaySetting cardTitleDisplaySetting = new CardTitleDisplaySetting();
	public String card_contents;
	public int card_size_type;
	public boolean show_advertising_title;
	public String master_art_url;
	public boolean show_feature_thumbnail_on_canvas;
	public boolean show_description_on_list;
	public List<String> show_feature_devices_on_canvas;
	public boolean show_feature_thumbnail_on_list;
	public List<String> show_feature_devices_on_list;
	public String key_art_url;
	public String support_subcc;
	public String mb_layout;
	public String mb_art_type;
	public boolean card_show_play_icon;
	public String kids_title_icon;
	public String kids_text_color;
	public String nick_name;
	public int theme_number;
	public int profile_id;
	public BannerAdvertising mastheadBannerAdvertising;

	/**
	 * Leaves every field at its default: context and all lists null, and is_preview_useable true.
	 */
	public PaletteValues() {
	}

	/**
	 * Gson.fromJson gives null for a missing list key, so countries, genres and the other list
	 * fields can be null after this runs.
	 */
	public PaletteValues(JsonObject jsonObject) {
		int person = getInt(jsonObject, "person");
		genre = getInt(jsonObject, "genre");
		getInt(jsonObject, "studio");
		sort_order = getString(jsonObject, "sort_order");
		sort_on_recommnd = getString(jsonObject, "sort_on_recommnd");
		context = new PaletteValuesContext(getString(jsonObject, "context"));
		art_kind = getString(jsonObject, "art_kind");
		int channel = getInt(jsonObject, "channel");
		int sentence = getInt(jsonObject, "sentence");
		meta = getInt(jsonObject, "meta");

		// Example: person 0, genre 12 and channel 5 give values_id 12 and type genre.
		if (person != 0) {
			values_id = person;
			type = "person";
		} else if (genre != 0) {
			values_id = genre;
			type = "genre";
		} else if (channel != 0) {
			values_id = channel;
			type = "channel";
		} else if (sentence != 0) {
			values_id = sentence;
			type = "sentence";
		}

		sort_order = getString(jsonObject, "sort_order");
		context = new PaletteValuesContext(getString(jsonObject, "context"));
		art_type = getString(jsonObject, "art_type");
		titleType = new TitleType(getString(jsonObject, "title_type"));
		art_kind = getString(jsonObject, "art_kind");
		cardTitleDisplaySetting = new CardTitleDisplaySetting(getString(jsonObject, "card_title_display_setting"));
		rtoaster_id = getString(jsonObject, "rtoaster_id");
		show_description_on_list = getBoolean(jsonObject, "show_description_on_list");
		show_badge_on_canvas = getBoolean(jsonObject, "show_badge_on_canvas");
		show_badge_on_list = getBoolean(jsonObject, "show_badge_on_list");
		lr_show_rank_on_canvas = getBoolean(jsonObject, "lr_show_rank_on_canvas");
		only_downloadable = getBoolean(jsonObject, "only_downloadable");
		only_kids = getBoolean(jsonObject, "only_kids");
		has_recommend = getBoolean(jsonObject, "has_recommend");
        show_advertising_title = getBoolean(jsonObject, "show_advertising_title");
        // Passes true, in line with the field's default of true.
        is_preview_useable = getBoolean(jsonObject, "is_preview_useable", true);

        // previewVideo stays null unless preview is a JSON object.
        JsonElement preview = jsonObject.get("preview");
        if(preview != null && preview.isJsonObject()) {
            previewVideo = new Media(preview.getAsJsonObject());
        }

		area = getString(jsonObject, "area");
		age = getString(jsonObject, "age");
		media_type = getString(jsonObject, "media_type");

		// One Gson instance parses every list field below; each TypeToken fixes the element type,
		// Integer or String.
		Gson gson = new Gson();

		countries = gson.fromJson(jsonObject.get("countries"),
				new TypeToken<Collection<String>>() {}.getType());

		genres = gson.fromJson(jsonObject.get("genres"),
				new TypeToken<Collection<Integer>>() {}.getType());

		editorial_genres = gson.fromJson(jsonObject.get("editorial_genres"),
				new TypeToken<Collection<String>>() {}.getType());

		excluded_genres = gson.fromJson(jsonObject.get("excluded_genres"),
				new TypeToken<Collection<Integer>>() {}.getType());

		country = getString(jsonObject, "country");

		// The singular key linear_channel_meta feeds the plural field.
		linear_channel_metas = gson.fromJson(jsonObject.get("linear_channel_meta"),
				new TypeToken<Collection<Integer>>() {}.getType());

		category = getInt(jsonObject, "category");
		genre_filter_type = getString(jsonObject, "genre_filter_type");
		has_only_downloadable = getBoolean(jsonObject, "has_only_downloadable");
		has_only_kids = getBoolean(jsonObject, "has_only_kids");
		readLinkCanvas(jsonObject);
		link_url = getString(jsonObject, "link_url");
		period = getString(jsonObject, "period");
		real_time_type = getString(jsonObject, "real_time_type");
		card_contents = getString(jsonObject, "card_contents");
		card_size_type = getInt(jsonObject, "card_size_type");

		service = getString(jsonObject, "service");
		show_feature_thumbnail_on_canvas = getBoolean(jsonObject, "show_feature_thumbnail_on_canvas");
		show_feature_devices_on_canvas = gson.fromJson(
				jsonObject.get("show_feature_devices_on_canvas"),
				(new TypeToken<Collection<String>>() {}).getType());
		show_feature_thumbnail_on_list = getBoolean(jsonObject, "show_feature_thumbnail_on_list");
		show_feature_devices_on_list = gson.fromJson(
				jsonObject.get("show_feature_devices_on_list"),
				(new TypeToken<Collection<String>>() {}).getType());
		key_art_url = getString(jsonObject, "key_art_url");
		support_subcc = getString(jsonObject, "support_subcc");
		mb_layout = getString(jsonObject, "mb_layout");
		mb_art_type = getString(jsonObject, "mb_art_type");
		card_show_play_icon = getBoolean(jsonObject, "card_show_play_icon");
		kids_title_icon = getString(jsonObject, "kids_title_icon");
		kids_text_color = getString(jsonObject, "kids_text_color");
		nick_name = getString(jsonObject, "nick_name");
		theme_number = getInt(jsonObject, "theme_number");
		profile_id = getInt(jsonObject, "profile_id");
		// The banner is built only when the key holds an object; otherwise it stays null.
		JsonElement masthead = jsonObject.get("masthead_banner_advertising");
		if (masthead != null && masthead.isJsonObject()) {
			mastheadBannerAdvertising = new BannerAdvertising(masthead.getAsJsonObject(), false);
		}
		// A non-empty master art URL is replaced by its 600 variant from ThumbnailUrlConverter,
		// and isShownOnLivingRoom reads this converted value.
		master_art_url = getString(jsonObject, "master_art_url");
		if (!TextUtils.isEmpty(master_art_url)) {
			master_art_url = ThumbnailUrlConverter.buildThumbnailUrl(
					master_art_url,
					0,
					600);
		}
	}

	/**
	 * link_canvas may arrive as a number or as an object. When the numeric read gives 0 and the
	 * element is an object, its id is used instead, and an absent key leaves the field at 0.
	 */
	private void readLinkCanvas(JsonObject jsonObject) {
		if (jsonObject.has("link_canvas")) {
			link_canvas = getInt(jsonObject, "link_canvas");

			if (link_canvas == 0) {
				JsonElement jsonElement = jsonObject.get("link_canvas");
				if (jsonElement.isJsonObject()) {
					link_canvas = getInt(jsonElement.getAsJsonObject(), "id");
				}
			}
		}
	}

	/**
	 * Wraps each genre id in its own object under the key values.genres, e.g. genres [3, 7] gives
	 * [{"values.genres":3},{"values.genres":7}]; a JSONException drops just that item. genres must
	 * be non-null.
	 */
	public JSONArray getGenreValuesJson() {
		JSONArray jsonArray = new JSONArray();
		for (int index = 0; index < genres.size(); index++) {
			Integer genre = genres.get(index);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("values.genres", genre);
				jsonArray.put(jsonObject);
			} catch (JSONException ignored) {
			}
		}
		return jsonArray;
	}

	/**
	 * Service store selects the TVOD channel scheme; any other value, including null, selects the
	 * plain channel scheme.
	 */
	public SchemeId getChannelSchemeId() {
		return TextUtils.equals(service, "store") ?
				SchemeId.TVOD_CHANNEL :
				SchemeId.CHANNEL;
	}

	/**
	 * These four array builders copy their list in order and require it to be non-null; a list
	 * whose key was absent makes them throw NullPointerException.
	 */
	public JSONArray getCountriesJson() {
		JSONArray jsonArray = new JSONArray();
		for (String country : countries) {
			jsonArray.put(country);
		}
		return jsonArray;
	}

	public JSONArray getEditorialGenresJson() {
		JSONArray jsonArray = new JSONArray();
		for (String genre : editorial_genres) {
			jsonArray.put(genre);
		}

		return jsonArray;
	}

	public JSONArray getExcludedGenresJson() {
		JSONArray jsonArray = new JSONArray();
		for (Integer id : excluded_genres) {
			jsonArray.put(id);
		}
		return jsonArray;
	}

	public JSONArray getGenresJson() {
		JSONArray jsonArray = new JSONArray();
		for (Integer id : genres) {
			jsonArray.put(id);
		}
		return jsonArray;
	}

	/**
	 * Same rule as getChannelSchemeId, applied to series.
	 */
	public SchemeId getSeriesSchemeId() {
		return TextUtils.equals(service, "store") ?
				SchemeId.TVOD_SERIES :
				SchemeId.SERIES;
	}

	/**
	 * The palette's layout on the device: "grid" or "box"; anything else is the plain list.
	 */
	public boolean isGridLayout() {
		return TextUtils.equals(mb_layout, "grid");
	}

	public boolean isBoxLayout() {
		return TextUtils.equals(mb_layout, "box");
	}

	/**
	 * All four card-title checks delegate to cardTitleDisplaySetting, which the JSON constructor
	 * builds from card_title_display_setting.
	 */
	public boolean isCardTitleDefault() {
		return cardTitleDisplaySetting.isDefault();
	}

	public boolean isCardTitleOnCard() {
		return cardTitleDisplaySetting.isOnCard();
	}

	public boolean isCardTitleUnderCard() {
		return cardTitleDisplaySetting.isUnderCard();
	}

	public boolean isCardTitleAssetOnly() {
		return cardTitleDisplaySetting.isAssetOnly();
	}

	/**
	 * The card size of the palette's row: 1 (default), 2 or 3.
	 */
	public int getCardSizeType() {
		return card_size_type;
	}

	public boolean isArtTypePoster() {
		return TextUtils.equals(art_type, "poster");
	}

	public boolean showFeatureThumbnailOnList() {
		return show_feature_thumbnail_on_list;
	}

	/**
	 * The sort key that the palette's period gives ("weekly", "daily" or "monthly"), or null.
	 */
	public String getSort() {
		// The match is exact and case-sensitive, e.g. a period of "Weekly" gives null.
		if ("weekly".equals(period)) {
			return "values.weekly_uu";
		} else if ("daily".equals(period)) {
			return "values.daily_uu";
		} else if ("monthly".equals(period)) {
			return "values.monthly_uu";
		}
		return null;
	}

	/**
	 * True only for the exact value 'and'; any other or missing value gives false.
	 */
	public boolean isAndGenreFilter() {
		return TextUtils.equals(genre_filter_type, "and");
	}

	/**
	 * Returns if the palette with this PaletteValues represents the store.
	 */
	public boolean isStoreService() {
		// Same service test as the two scheme-id methods.
		return TextUtils.equals(service, "store");
	}

	/**
	 * The drawable that kids_title_icon names, or 0 when it names none the app holds.
	 */
	public int getKidsTitleIcon(android.content.Context context) {
		// Checked first, so an empty name skips the resource lookup.
		if (TextUtils.isEmpty(kids_title_icon)) {
			return 0;
		}
		return context.getResources().getIdentifier(kids_title_icon, "drawable", context.getPackageName());
	}
}
