/*
 * Holds the app's remote configuration, which the Config(JsonObject) constructor builds from one
 * JSON object. The constructor reads each block only when its key has the expected JSON type, so a
 * missing or mistyped block leaves its fields at their defaults. Building a Config this way also
 * has side effects: it writes the nav menu settings to preferences and starts two attribute-set
 * requests, whose callbacks later fill the category and genre filter lists on the same instance.
 * save stores the whole object as JSON under one preference key, and getInstance reads it back
 * through Gson without running the JSON constructor. The other methods answer from the parsed
 * fields: sort conditions, playback speeds, palette and link-set keys, and whether 4k mode is on.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.api.NavMenuEntity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gson restores instances through the no-arg constructor, so the inline list initializers run
 * first and any saved value then replaces them.
 */
public class Config extends BaseModel {
    /**
     * getGracenoteId scans this list by meta id. It starts empty and is replaced only when the
     * config has on_now_row_channels.
     */
    public List<OnNowRowChannel> onNowRowChannels = new ArrayList<>();
    // The sections that the keyword search shows before a word is entered, for each mode.
    public List<SearchSection> searchSections = new ArrayList<>();
    /**
     * The kids-mode counterpart of searchSections. It is replaced only when kids_search_sections
     * is present.
     */
    public List<SearchSection> kidsSearchSections = new ArrayList<>();
    // Player
    public int minBuffer;
    /**
     * Both buffer values come from the player object and stay 0 when that object is absent or is
     * not an object.
     */
    public int maxBuffer;

    // Terms
    public String termVersion;

    /**
     * Both popin lists start empty in the JSON constructor and are replaced by getList results
     * only when popinModels is an object.
     */
    public List<String> aladdin1AndZ6;
    public List<String> aladdinType;

    // Palette
    public String live;
    public String kids_live;
    /**
     * The constructor fills this from the same palette key as paletteZappingChannels, so the two
     * always hold the same value.
     */
    public String zapping_channels;
    public String realtime;
    public String kidsRealtime;

    // canvas
    public String canvasHome;
    /**
     * The canvas keys come from the st object inside canvas; without st they all stay null,
     * canvasDownload at the end of the class included.
     */
    public String canvasKidsHome;
    public String canvasAnonymousHome;
    public String canvasRealtime;
    public String canvasKidsRealtime;
    public String canvasSearch;
    public String canvasKidsSearch;
    public String canvasKidsDownload;
    /**
     * Gson builds this from the whole filter object, and the age, country and subtitle lists below
     * are parsed by hand from the same object.
     */
    public Filter filter;
    /**
     * Null when the store key is absent, because Gson returns null for a null element, so check it
     * before calling isSearchAvailable.
     */
    public Store store;
    /**
     * Null when watch_party is absent, for the same reason as store.
     */
    public WatchParty watchParty;
    /**
     * Gson parses this straight from collection_themes into a list, which is null when the key is
     * absent.
     */
    public List<CollectionTheme> collectionThemeList;

    /**
     * getPaletteFeatures chooses between this and paletteKidsFeatures by kids mode.
     */
    public String paletteFeatures;
    public String paletteKidsFeatures;
    public String paletteZappingChannels;
    public String paletteKidsZappingChannels;
    /**
     * Null unless point is a JSON object; the same holds for login.
     */
    public Point point;
    public Login login;
    /**
     * Null when sorts is absent or is not an array. An array always yields a list, even when every
     * entry is skipped.
     */
    public ArrayList<SortValues> sortValues;
    /** sortValues without the recommend order. */
    public ArrayList<SortValues> sortValuesNoRecommend;
    /** The sorts of a ranking list, and those of a store ranking list. */
    public ArrayList<SortValues> rankingSortValues;
    public ArrayList<SortValues> storeRankingSortValues;
    /** The sorts of the favorites, viewing history, purchased and reminder lists. */
    public ArrayList<SortValues> favoriteSortValues;
    public ArrayList<SortValues> historySortValues;
    public ArrayList<SortValues> purchasedSortValues;
    /**
     * Read from event_sorts. Like the other lists that parseSortValues builds, it is null when its
     * key is absent.
     */
    public ArrayList<SortValues> eventSortValues;
    /**
     * Maps each sort_condition entry's key to its dsearch_sorts pairs, in array order. A repeated
     * key keeps its first position but takes the later pairs, and getDefaultSortCondition uses the
     * first entry.
     */
    private Map<String, List<DSearchSort>> sortCondition;
    /**
     * The general, kids and anonymous menu keys come from menu_attribute_sets_key and stay null
     * when that object is absent.
     */
    public String menuGeneral;
    public String menuKids;
    public String menuAnonymous;
    /**
     * The web view fields come from the webview object. Some JSON keys differ from the field
     * names: privacy for the privacy policy, member_register for registration, term for terms.
     */
    public String webViewHelpCenter;
    public String webViewInformation;
    public String webViewPrivacyPolicy;
    public String webViewRegistration;
    public String webViewTerms;
    public String webViewAccount;
    public String webViewAssess;
    public String webViewProfile;
    public String webViewActivation;
    public String webViewViewingHistory;
    public String webViewDeviceManagement;
    public String webViewEmailPreferences;
    public String webViewPurchase;

    /**
     * Static, so all instances share it, and whichever JSON constructor ran last sets it. Gson
     * skips static fields by default, so save and getInstance do not carry these keys.
     * loadGenreFilters and loadCategoryFilters send them as the attribute-set key.
     */
    public static String searchGenreAttributeSetsKey;
    public static String searchCategoryAttributeSetsKey;

    /**
     * Null unless renditions is an array. Entries that are not objects are skipped.
     */
    public ArrayList<Rendition> renditions;
    /**
     * Null unless the key is an array. Only primitive entries are kept, converted with getAsInt,
     * and the same holds for streaksOvpIds.
     */
    public ArrayList<Integer> continueWatchingMetaSchemaIds;
    public ArrayList<Integer> streaksOvpIds;
    /**
     * Null unless voucher is an object.
     */
    public Voucher voucher;
    /**
     * Null unless trial is an object, so callers of isTrialUnavailable must check for null first.
     */
    public Trial trial;
    public String playbackPolicyFiretvGen1;
    /**
     * Null when the filter object or its ages array is absent. countries works the same way.
     */
    public ArrayList<FilterValues> filterAgesValues;
    public ArrayList<FilterValues> filterCountriesValues;
    /**
     * Filled asynchronously by loadCategoryFilters. It stays null until a request succeeds, and
     * each successful response replaces it.
     */
    public ArrayList<FilterValues> filterCategoryValues; // 検索フィルター
    /**
     * A static raw list of Genres, replaced on each successful category response and shared by all
     * instances.
     */
    public static ArrayList categoryGenres; // カテゴリのGenres一覧
    /**
     * Filled asynchronously by loadGenreFilters, in the same way as filterCategoryValues.
     */
    public ArrayList<FilterValues> filterGenresValues; // 検索フィルター
    /**
     * Empty rather than null whenever filter is an object, even without support_subcc.
     */
    public ArrayList<FilterValues> filterSupportSubccValues;
    /**
     * Stays false unless prevent_lost_modal_display_flag is present and not JSON null.
     */
    public boolean preventLostModalDisplayFlag;
    /**
     * Null unless the 4k object is present. It is read only inside the filter branch, and
     * is4kModeEnabled returns false while it is null.
     */
    private Config4kMode config4kMode;

    // Global Navigation Link Sets Key
    public SetsKey globalNavigationLinkSetsKey;
    /**
     * Gson builds this from the st child of information_link_sets_key. getInformationLinkSetKey
     * then takes its general or kids key.
     */
    public SetsKey informationLinkSetsKey;

    /**
     * Null when the key is absent or not an array; entries that are not objects are skipped.
     */
    private static ArrayList<SortValues> parseSortValues(JsonElement element) {
        // An array that holds only non-objects gives an empty list, not null. For example,
        // [{"key":"new"}, 3] yields one SortValues.
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        ArrayList<SortValues> values = new ArrayList<>();
        for (JsonElement sortObject : element.getAsJsonArray()) {
            if (sortObject != null && sortObject.isJsonObject()) {
                values.add(new SortValues(sortObject.getAsJsonObject()));
            }
        }
        return values;
    }

    /**
     * Returns whichever list matches, and it can be null when that key was absent from the config.
     */
    public List<SortValues> getRankingSortValues(boolean isStore) {
        return isStore ? storeRankingSortValues : rankingSortValues;
    }

    /**
     * One key/value pair of a search sort. getSortCondition and getDefaultSortCondition put each
     * pair into a JSONObject.
     */
    public static class DSearchSort {
        public String key;
        public String value;

        DSearchSort(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * A named sort option, such as one entry of sorts, that carries its dsearch_sorts pairs.
     */
    public static class SortValues extends BaseModel {
        public String key;
        public String label;
        public List<DSearchSort> sortsArray; // 配列のsorts

        /**
         * The constructor's sorts loop uses this and fills the fields by hand.
         */
        SortValues() {
        }

        /**
         * Null input leaves every field null, sortsArray included.
         */
        SortValues(JsonObject valuesObject) {
            if (valuesObject == null) {
                return;
            }
            this.key = getString(valuesObject, "key");
            this.label = getString(valuesObject, "label");

            JsonArray dSearchSortsJsonArray = getAsJsonArray(valuesObject, "dsearch_sorts");
            List<DSearchSort> sorts = new ArrayList<>();
            // Only the first member of each dsearch_sorts object counts, so
            // {"order":"desc","x":"y"} gives the pair (order, desc).
            for (JsonElement element : dSearchSortsJsonArray) {
                JsonObject sort = element.getAsJsonObject();
                List<Map.Entry<String, JsonElement>> entrySet = new ArrayList<>(sort.entrySet());
                if (entrySet.size() > 0) {
                    // The first value must be a JSON primitive. getAsString turns numbers into
                    // text, so {"limit":10} gives ("limit","10").
                    JsonPrimitive value = (JsonPrimitive) entrySet.get(0).getValue();
                    sorts.add(new DSearchSort(entrySet.get(0).getKey(), value.getAsString()));
                }
            }
            this.sortsArray = sorts;
        }

    }

    /**
     * A named bitrate range, parsed from the label, max_bitrate and min_bitrate of each renditions
     * entry.
     */
    public static class Rendition {
        public String label;
        public int maxBitrate;
        public int minBitrate;
    }

    /**
     * The store's settings: the canvas its search opens, the key of its live TV canvas, and the
     * recommend canvas and menu link set of its top.
     */
    public static class Store {
        @SerializedName("canvas_search")
        public String canvasSearch;
        @SerializedName("live_tv_canvas_key")
        public String liveTvCanvasKey;
        /** The canvas of the store top's recommend tab. */
        @SerializedName("recommend_canvas_key")
        public String recommendCanvasKey;
        /** The link set whose links are the store top's other tabs. */
        @SerializedName("menu_link_set_key")
        public String menuLinkSetKey;

        /**
         * False when canvas_search is null or empty.
         */
        public boolean isSearchAvailable() {
            return !TextUtils.isEmpty(canvasSearch);
        }
    }

    /**
     * The watch-party settings: whether the feature is on, and whether open (public) and closed (by key) rooms are.
     */
    public static class WatchParty {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("open_enabled")
        public boolean openEnabled;
        // closed rooms: a member starts one and others join with its key
        @SerializedName("close_enabled")
        public boolean closeEnabled;
        // the room limits that WatchPartyManager reads: members who may enter, who may take part,
        // and how long a room lasts
        @SerializedName("room_access_limit")
        public int roomAccessLimit;
        @SerializedName("room_attend_limit")
        public int roomAttendLimit;
        @SerializedName("room_time_limit_ms")
        public long roomTimeLimitMs;

        /**
         * The master switch. The open and closed checks below both require it.
         */
        public boolean isEnabled() {
            return enabled;
        }

        public boolean isOpenEnabled() {
            // Open rooms need both flags, so enabled=false with open_enabled=true gives false.
            return enabled && openEnabled;
        }

        public boolean isCloseEnabled() {
            return enabled && closeEnabled;
        }
    }

    /**
     * Holds the tvod_ticket_id of the voucher block, 0 when that key is missing.
     */
    public static class Voucher {
        public int tvodTicketId;
    }

    /**
     * Holds the trial block's unavailable flag.
     */
    public static class Trial {
        public boolean unavailable;

        public boolean isTrialUnavailable() {
            return unavailable;
        }
    }

    /**
     * A pair of link-set keys, one per mode. Gson builds it from an st object.
     */
    public static class SetsKey implements Serializable {
        public String general;
        public String kids;

        /**
         * Returns kids when DataManager.getInstance().isPreferenceEnabled() is true, and general
         * otherwise.
         */
        public String getAttributeSetsKey() {
            if (DataManager.getInstance().isPreferenceEnabled()) {
                return kids;
            }
            return general;
        }
    }

    /**
     * One section of the search screen; a "link_set" section shows the link set it names.
     */
    public static class SearchSection {
        @SerializedName("type") @Expose
        public String type;
        /**
         * 0 when link_set_id is absent.
         */
        @SerializedName("link_set_id") @Expose
        public int linkSetId;
    }

    /**
     * Pairs a meta id with the id that getGracenoteId returns for it.
     */
    public static class OnNowRowChannel {
        @SerializedName("meta_id") @Expose
        public int metaId;
        @SerializedName("gracenote_id") @Expose
        public String gracenoteId;
    }

    /**
     * Only one ordering matters: loadCategoryFilters and loadGenreFilters near the end must run
     * after the filter branch, which sets the static attribute-set keys they send.
     */
    public Config(JsonObject config) {
        JsonElement playerElement = config.get("player");
        if (playerElement != null && playerElement.isJsonObject()) {
            JsonObject player = playerElement.getAsJsonObject();
            this.minBuffer = getInt(player, "minBuffer");
            this.maxBuffer = getInt(player, "maxBuffer");
        }

        JsonElement termElement = config.get("term");
        if (termElement != null && termElement.isJsonObject()) {
            JsonObject term = termElement.getAsJsonObject();
            this.termVersion = getString(term, "version");
        }

        JsonElement popinModelsElement = config.get("popinModels");
        // Both lists are reset to empty first, so a later config without popinModels does not
        // leave them null.
        this.aladdin1AndZ6 = new ArrayList<>();
        this.aladdinType = new ArrayList<>();
        if (popinModelsElement != null && popinModelsElement.isJsonObject()) {
            JsonObject popinModelsObject = popinModelsElement.getAsJsonObject();
            if (popinModelsObject != null) {
                this.aladdin1AndZ6 = this.getList(popinModelsObject, "aladdin1AndZ6");
                this.aladdinType = this.getList(popinModelsObject, "aladdinType");
            }
        }

        JsonElement canvasElement = config.get("canvas");
        if (canvasElement != null && canvasElement.isJsonObject()) {
            JsonObject canvas = canvasElement.getAsJsonObject();
            // Only the st child of canvas is read.
            JsonElement stElement = canvas.get("st");
            if (stElement != null && stElement.isJsonObject()) {
                JsonObject st = stElement.getAsJsonObject();
                this.canvasHome = getString(st, "home");
                this.canvasKidsHome = getString(st, "kids_home");
                this.canvasAnonymousHome = getString(st, "anonymous_home");
                this.canvasRealtime = getString(st, "realtime");
                this.canvasKidsRealtime = getString(st, "kids_realtime");
                this.canvasSearch = getString(st, "search");
                this.canvasKidsSearch = getString(st, "kids_search");
                this.canvasKidsDownload = getString(st, "kids_download");
                // canvasDownload is declared at the end of the class.
                this.canvasDownload = getString(st, "download");
            }
        }

        JsonElement paletteElement = config.get("palette");
        if (paletteElement != null && paletteElement.isJsonObject()) {
            JsonObject palette = paletteElement.getAsJsonObject();
            this.paletteFeatures = getString(palette, "features");
            this.paletteKidsFeatures = getString(palette, "kids_features");
            this.paletteZappingChannels = getString(palette, "zapping_channels");
            this.paletteKidsZappingChannels = getString(palette, "kids_zapping_channels");
            this.live = getString(palette, "live");
            this.kids_live = getString(palette, "kids_live");
            this.zapping_channels = getString(palette, "zapping_channels");
            this.realtime = getString(palette, "realtime");
            this.kidsRealtime = getString(palette, "kids_realtime");
        }

        JsonElement pointElement = config.get("point");
        if (pointElement != null && pointElement.isJsonObject()) {
            this.point = new Point(pointElement.getAsJsonObject());
        }

        JsonElement loginElement = config.get("login");
        if (loginElement != null && loginElement.isJsonObject()) {
            this.login = new Login(loginElement.getAsJsonObject());
        }

        // Each entry is parsed inside its own try, so one malformed entry is dropped and the rest
        // are still read.
        JsonElement sortsJsonElement = config.get("sorts");
        if (sortsJsonElement != null && sortsJsonElement.isJsonArray()) {
            sortValues = new ArrayList<>();
            JsonArray sortsJsonArray = sortsJsonElement.getAsJsonArray();
            if (sortsJsonArray != null) {
                for (int i = 0; i < sortsJsonArray.size(); i++) {
                    try {
                        JsonElement sortObject = sortsJsonArray.get(i);
                        if (sortObject == null || !sortObject.isJsonObject()) {
                            continue;
                        }
                        // 子配列ごとに格納
                        JsonObject valuesObject = sortObject.getAsJsonObject();
                        // This builds SortValues by hand, with the same parsing as
                        // SortValues(JsonObject).
                        SortValues k = new Config.SortValues();
                        k.key = this.getString(valuesObject, "key");
                        k.label = this.getString(valuesObject, "label");

                        JsonArray dSearchSortsJsonArray = getAsJsonArray(valuesObject, "dsearch_sorts");
                        List<DSearchSort> sorts = new ArrayList<>();
                        for (JsonElement element : dSearchSortsJsonArray) {
                            JsonObject sort = element.getAsJsonObject();
                            List<Map.Entry<String, JsonElement>> entrySet = new ArrayList<>(sort.entrySet());
                            if (entrySet.size() > 0) {
                                JsonPrimitive value = (JsonPrimitive) entrySet.get(0).getValue();
                                sorts.add(new Config.DSearchSort(entrySet.get(0).getKey(), value.getAsString()));
                            }
                        }
                        k.sortsArray = sorts;
                        sortValues.add(k);
                    } catch (Exception e) { }
                }
            }
        }

        // Built only when sorts was an array. For keys [recommend, new, popular] this gives [new,
        // popular]; the match is exact text, so "Recommend" is kept.
        if (sortValues != null) {
            sortValuesNoRecommend = new ArrayList<>();
            for (SortValues values : sortValues) {
                if (!TextUtils.equals(values.key, "recommend")) sortValuesNoRecommend.add(values);
            }
        }
        // Each list is parsed independently, and each is null when its key is absent or is not an
        // array.
        rankingSortValues = parseSortValues(config.get("ranking_sorts"));
        storeRankingSortValues = parseSortValues(config.get("store_ranking_sorts"));
        favoriteSortValues = parseSortValues(config.get("favorite_sorts"));
        historySortValues = parseSortValues(config.get("history_sorts"));
        purchasedSortValues = parseSortValues(config.get("purchased_sorts"));
        eventSortValues = parseSortValues(config.get("event_sorts"));
        // Gson returns null for an absent key, so store and watchParty can be null.
        this.store = new Gson().fromJson(config.get("store"), Store.class);
        this.watchParty = new Gson().fromJson(config.get("watch_party"), WatchParty.class);
        this.collectionThemeList = new Gson().fromJson(config.get("collection_themes"),
                new TypeToken<List<CollectionTheme>>() {}.getType());

        // search sort select
        final JsonElement jsonElement = config.get("sort_condition");
        // Entries that are not objects are skipped. Each object becomes one map entry keyed by its
        // key field.
        if (jsonElement != null && jsonElement.isJsonArray()) {
            final JsonArray sortsJsonArray = jsonElement.getAsJsonArray();
            if (sortsJsonArray != null) {
                sortCondition = new LinkedHashMap<>(); // マッピング順を維持
                for (JsonElement sortObject : sortsJsonArray) {
                    if (sortObject == null || !sortObject.isJsonObject()) {
                        continue;
                    }
                    // For example, {"key":"new","dsearch_sorts":[{"order":"desc"}]} maps "new" to
                    // [(order, desc)].
                    final SortValues k = new Config.SortValues(sortObject.getAsJsonObject());
                    sortCondition.put(k.key, k.sortsArray);
                }
            }
        }

        // This block is named menu_attribute_sets_key, but only its general, kids and anonymous
        // strings are read.
        JsonElement menu = config.get("menu_attribute_sets_key");
        if (menu != null && menu.isJsonObject()) {
            JsonObject general = menu.getAsJsonObject();
            this.menuGeneral = this.getString(general, "general");
            this.menuKids = this.getString(general, "kids");
            this.menuAnonymous = this.getString(general, "anonymous");
        }

        JsonElement webviewElement = config.get("webview");
        if (webviewElement != null && webviewElement.isJsonObject()) {
            JsonObject webview = webviewElement.getAsJsonObject();
            this.webViewHelpCenter = this.getString(webview, "help_center");
            this.webViewInformation = this.getString(webview, "information");
            this.webViewPrivacyPolicy = this.getString(webview, "privacy");
            this.webViewRegistration = this.getString(webview, "member_register");
            this.webViewTerms = this.getString(webview, "term");
            this.webViewAccount = this.getString(webview, "account");
            this.webViewAssess = this.getString(webview, "assess");
            this.webViewProfile = this.getString(webview, "profile");
            this.webViewActivation = this.getString(webview, "activation");
            this.webViewViewingHistory = this.getString(webview, "viewing_history");
            this.webViewDeviceManagement = this.getString(webview, "device_management");
            this.webViewEmailPreferences = this.getString(webview, "email_preferences");
            this.webViewPurchase = this.getString(webview, "purchase");
        }

        JsonElement renditionsJsonElement = config.get("renditions");
        if (renditionsJsonElement != null && renditionsJsonElement.isJsonArray()) {
            renditions = new ArrayList<>();
            JsonArray renditionsJsonArray = renditionsJsonElement.getAsJsonArray();

            // Entries that are not objects are skipped, so the list can be shorter than the array.
            for (int i = 0; i < renditionsJsonArray.size(); i++) {
                JsonElement renditionJsonElement = renditionsJsonArray.get(i);
                if (renditionJsonElement == null || !renditionJsonElement.isJsonObject()) {
                    continue;
                }
                JsonObject renditionJsonObject = renditionJsonElement.getAsJsonObject();
                Rendition rendition = new Rendition();
                rendition.label = this.getString(renditionJsonObject, "label");
                rendition.maxBitrate = this.getInt(renditionJsonObject, "max_bitrate");
                rendition.minBitrate = this.getInt(renditionJsonObject, "min_bitrate");
                renditions.add(rendition);
            }
        }

        JsonElement continueWatchingMetaSchemaIdsJsonElement = config.get("continue_watching_meta_schema_ids");
        if (continueWatchingMetaSchemaIdsJsonElement != null && continueWatchingMetaSchemaIdsJsonElement.isJsonArray()) {
            continueWatchingMetaSchemaIds = new ArrayList<>();
            JsonArray contentWatchingMetaSchemaIdJsonArray = continueWatchingMetaSchemaIdsJsonElement.getAsJsonArray();

            for (int i = 0; i < contentWatchingMetaSchemaIdJsonArray.size(); i++) {
                JsonElement continueWatchingMetaSchemaId = contentWatchingMetaSchemaIdJsonArray.get(i);
                // Only primitives are converted. getAsInt accepts the string "12" as well as the
                // number 12.
                if (continueWatchingMetaSchemaId == null || !continueWatchingMetaSchemaId.isJsonPrimitive()) {
                    continue;
                }
                try {
                    continueWatchingMetaSchemaIds.add(continueWatchingMetaSchemaId.getAsInt());
                } catch (UnsupportedOperationException e) {
                }
            }
        }

        JsonElement streaksOvpJsonElement = config.get("streaks_ovp_ids");
        if (streaksOvpJsonElement != null && streaksOvpJsonElement.isJsonArray()) {
            streaksOvpIds = new ArrayList<>();
            JsonArray streaksOvpJsonArray = streaksOvpJsonElement.getAsJsonArray();

            for (int i = 0; i < streaksOvpJsonArray.size(); i++) {
                JsonElement streaksOvpId = streaksOvpJsonArray.get(i);
                if (streaksOvpId == null || !streaksOvpId.isJsonPrimitive()) {
                    continue;
                }
                try {
                    streaksOvpIds.add(streaksOvpId.getAsInt());
                } catch (UnsupportedOperationException e) {
                }
            }
        }

        // voucher is created only when the block is an object.
        JsonElement voucherElement = config.get("voucher");
        if (voucherElement != null && voucherElement.isJsonObject()) {
            JsonObject voucherObject = voucherElement.getAsJsonObject();
            voucher = new Voucher();
            voucher.tvodTicketId = this.getInt(voucherObject, "tvod_ticket_id");
        }

        JsonElement trialElement = config.get("trial");
        if (trialElement != null && trialElement.isJsonObject()) {
            trial = new Trial();
            trial.unavailable = this.getBoolean(trialElement.getAsJsonObject(), "unavailable");
        }

        // Only firetv_gen_1 is read from playback_policy.
        JsonElement playbackPolicyJsonElement = config.get("playback_policy");
        if (playbackPolicyJsonElement != null && playbackPolicyJsonElement.isJsonObject()) {
            JsonObject playbackPolicyJsonObject = playbackPolicyJsonElement.getAsJsonObject();
            playbackPolicyFiretvGen1 = this.getString(playbackPolicyJsonObject, "firetv_gen_1");
        }

        JsonElement filterJsonElement = config.get("filter");
        if (filterJsonElement != null && filterJsonElement.isJsonObject()) {
            // Gson maps the whole filter object once, and the loops below read parts of the same
            // object again into FilterValues lists.
            this.filter = new Gson().fromJson(filterJsonElement, Filter.class);
            JsonObject filterJsonObject = filterJsonElement.getAsJsonObject();
            // Each ages entry becomes a FilterValues with key, name and name_en. A failing entry
            // is dropped by its catch.
            JsonArray agesArray = getAsJsonArray(filterJsonObject, "ages");
            if (agesArray != null && agesArray.isJsonArray()) {
                this.filterAgesValues = new ArrayList<>();
                final JsonArray sortsJsonArray = agesArray;
                for (int j = 0; j < sortsJsonArray.size(); j++) {
                    try {
                        JsonElement sortObject = sortsJsonArray.get(j);
                        if (sortObject == null || !sortObject.isJsonObject()) {
                            continue;
                        }

                        JsonObject valuesObject = sortObject.getAsJsonObject();
                        FilterValues k = new FilterValues();
                        k.key = this.getString(valuesObject, "key");
                        k.name = this.getString(valuesObject, "name");
                        k.name_en = this.getString(valuesObject, "name_en");
                        this.filterAgesValues.add(k);
                    } catch (Exception e) { }
                }
            }

            // countries is parsed exactly like ages.
            JsonArray countriesArray = getAsJsonArray(filterJsonObject, "countries");
            if (countriesArray != null && countriesArray.isJsonArray()) {
                this.filterCountriesValues = new ArrayList<>();
                final JsonArray sortsJsonArray = countriesArray;
                for (int j = 0; j < sortsJsonArray.size(); j++) {
                    try {
                        JsonElement sortObject = sortsJsonArray.get(j);
                        if (sortObject == null || !sortObject.isJsonObject()) {
                            continue;
                        }
                        JsonObject valuesObject = sortObject.getAsJsonObject();
                        FilterValues k = new FilterValues();
                        k.key = this.getString(valuesObject, "key");
                        k.name = this.getString(valuesObject, "name");
                        k.name_en = this.getString(valuesObject, "name_en");
                        this.filterCountriesValues.add(k);
                    } catch (Exception e) { }
                }
            }

            // Created before the lookup, so it is empty rather than null when support_subcc is
            // missing.
            this.filterSupportSubccValues = new ArrayList<>();
            JsonArray supportSubccArray = getAsJsonArray(filterJsonObject, "support_subcc");
            if (supportSubccArray != null && supportSubccArray.isJsonArray()) {
                for (int j = 0; j < supportSubccArray.size(); j++) {
                    try {
                        JsonElement sortObject = supportSubccArray.get(j);
                        if (sortObject == null || !sortObject.isJsonObject()) {
                            continue;
                        }
                        JsonObject valuesObject = sortObject.getAsJsonObject();
                        FilterValues k = new FilterValues();
                        k.key = this.getString(valuesObject, "key");
                        k.name = this.getString(valuesObject, "name");
                        k.name_en = this.getString(valuesObject, "name_en");
                        this.filterSupportSubccValues.add(k);
                    } catch (Exception e) { }
                }
            }

            // ジャンル入手のためのID取得
            final JsonElement searchGenreSetkeyElement = config.get("search_genre_attribute_sets_key");
            // These two static keys and the 4k block are read only when filter is an object.
            // Without filter, the keys keep whatever an earlier construction set, and config4kMode
            // stays null.
            if (searchGenreSetkeyElement != null && searchGenreSetkeyElement.isJsonObject()) {
                JsonObject searchGenreSetkey = searchGenreSetkeyElement.getAsJsonObject();
                this.searchGenreAttributeSetsKey = this.getString(searchGenreSetkey, "general");
            }
            final JsonElement searchCategorySetkeyElement = config.get("search_category_attribute_sets_key");
            if (searchCategorySetkeyElement != null && searchCategorySetkeyElement.isJsonObject()) {
                JsonObject searchCategorySetkey = searchCategorySetkeyElement.getAsJsonObject();
                this.searchCategoryAttributeSetsKey = this.getString(searchCategorySetkey, "general");
            }

            // 4kモードの設定
            JsonElement configJsonElement4k = config.get("4k");
            // Config4kMode reads build_number and supported_models from this object.
            if (configJsonElement4k != null && configJsonElement4k.isJsonObject()) {
                this.config4kMode = new Config4kMode(configJsonElement4k.getAsJsonObject());
            }

        }

        // カテゴリ、ジャンル情報の取得（AttributeSets使用）
        loadCategoryFilters();
        // Both requests start here with the static keys just set. Their callbacks run later and
        // write filterCategoryValues, categoryGenres and filterGenresValues on this instance.
        loadGenreFilters();

        Gson gson = new Gson();
        // Global Navigation Link Sets Key
        JsonElement globalNavigationLinkSetsKeyElement = config.get("global_navigation_link_sets_key");
        if (globalNavigationLinkSetsKeyElement != null && globalNavigationLinkSetsKeyElement.isJsonObject()) {
            // Only the st child is used. A missing st leaves the key null.
            JsonElement stJsonElement = globalNavigationLinkSetsKeyElement.getAsJsonObject().get("st");
            if (stJsonElement != null) {
                globalNavigationLinkSetsKey = gson.fromJson(stJsonElement, SetsKey.class);
            }
        }
        JsonElement informationLinkSetsKeyElement = config.get("information_link_sets_key");
        if (informationLinkSetsKeyElement != null && informationLinkSetsKeyElement.isJsonObject()) {
            JsonElement stJsonElement = informationLinkSetsKeyElement.getAsJsonObject().get("st");
            if (stJsonElement != null) {
                informationLinkSetsKey = gson.fromJson(stJsonElement, SetsKey.class);
            }
        }

        // on_now_row_channelsの取得
        if (config.get("on_now_row_channels") != null) {
            // A malformed array falls back to an empty list instead of failing the whole config.
            try {
                onNowRowChannels = gson.fromJson(config.get("on_now_row_channels"), new TypeToken<Collection<OnNowRowChannel>>(){}.getType());
            } catch (JsonSyntaxException e) {
                onNowRowChannels = new ArrayList<>();
            }
        }

        // search_sections / kids_search_sections: kept as they are when absent.
        if (config.get("search_sections") != null) {
            // Gson replaces the initial empty list only when the key is present.
            searchSections = gson.fromJson(config.get("search_sections"), new TypeToken<List<SearchSection>>(){}.getType());
        }
        if (config.get("kids_search_sections") != null) {
            kidsSearchSections = gson.fromJson(config.get("kids_search_sections"), new TypeToken<List<SearchSection>>(){}.getType());
        }

        // prevent_lost_modal_display_flagの取得
        final JsonElement preventLostModalDisplayFlagJsonElement =
                config.get("prevent_lost_modal_display_flag");
        // getAsBoolean also accepts the string "true".
        if (preventLostModalDisplayFlagJsonElement != null && !preventLostModalDisplayFlagJsonElement.isJsonNull()) {
            this.preventLostModalDisplayFlag = preventLostModalDisplayFlagJsonElement.getAsBoolean();
        }

        // navigationの設定を取得
        final List<NavMenuItemSettingEntity> navMenuItemSettingEntities = new ArrayList<>();
        // Only object entries of nav_menu become NavMenuItemSettingEntity items.
        final JsonElement navMenuElement = config.get("nav_menu");
        if (navMenuElement != null && navMenuElement.isJsonArray()) {
            JsonArray navMenuJsonArray = navMenuElement.getAsJsonArray();
            if (navMenuJsonArray != null) {
                for (final JsonElement element : navMenuJsonArray) {
                    if (element != null && element.isJsonObject()) {
                        navMenuItemSettingEntities.add(gson.fromJson(element, NavMenuItemSettingEntity.class));
                    }
                }
            }
        }
        // This runs on every JSON construction. Without a nav_menu array it stores a setting with
        // an empty list.
        PreferenceUtil.setNavMenuSetting(Application.getAppContext(), new NavMenuSetting(navMenuItemSettingEntities));
        // The raw nav_menu element goes to a second preference through the other PreferenceUtil
        // class. An absent key gives Gson a null element, so null is stored.
        jp.obnovio.android.utils.PreferenceUtil.setNavMenuEntities(Application.getAppContext(), gson.fromJson(navMenuElement, NavMenuEntity[].class));
    }

    /**
     * A filter choice: key is what a search sends, and name and name_en are the Japanese and
     * English labels.
     */
    public static class FilterValues implements Serializable {
        public String key;
        public String name;
        public String name_en;

        public String getLocalizedName(Context context) {
            // With a context, English gets name_en, falling back to name when it is empty. Without
            // a context, the choice rests on whether LocaleManager.JAPANESE_LOCALE is the very
            // object Locale.JAPANESE.
            if (context == null) {
                if (LocaleManager.JAPANESE_LOCALE == Locale.JAPANESE) {
                    return name;
                } else {
                    return TextUtils.isEmpty(name_en) ? name : name_en;
                }
            }
            if (LocaleManager.isEnglish(context)) {
                return TextUtils.isEmpty(name_en) ? name : name_en;
            }
            return name;
        }

    }

    /**
     * One playback speed the player offers.
     */
    public static class PlaybackRate implements Serializable {
        /**
         * The defaults describe normal speed. getPlaybackRates overwrites all three fields.
         */
        public float rate = 1.0f;
        public String label = "1.0x";
        public boolean isSelected;
    }

    /**
     * The offered speeds, in display order. getPlaybackRates and getRates both follow this order.
     */
    private static final float[] PLAYBACK_RATES = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /**
     * The offered speeds, with the stored speed marked as selected.
     */
    public List<PlaybackRate> getPlaybackRates(final Context context) {
        // The stored speed, which is compared to each table entry below.
        float current = jp.obnovio.android.utils.PreferenceUtil.getPlaybackRate(context);
        List<PlaybackRate> rates = new ArrayList<>();
        for (float value : PLAYBACK_RATES) {
            PlaybackRate rate = new PlaybackRate();
            rate.rate = value;
            // Appending a float to a string gives the labels 0.75x, 1.0x, 1.25x, 1.5x and 2.0x.
            rate.label = value + "x";
            // Exact float equality: a stored 1.25 selects the third entry, and a stored speed not
            // in the table selects none.
            rate.isSelected = value == current;
            rates.add(rate);
        }
        return rates;
    }

    /**
     * The offered speeds as values, in the order of getPlaybackRates.
     */
    public List<Float> getRates() {
        // The same table, boxed into a new list on each call.
        List<Float> rates = new ArrayList<>();
        for (float value : PLAYBACK_RATES) {
            rates.add(value);
        }
        return rates;
    }

    /**
     * The point block: a toggle plus a message in each language.
     */
    public static class Point extends BaseModel {
        private final boolean toggle;
        private final String message_en;
        private final String message_ja;

        private Point(JsonObject point) {
            this.toggle = getBoolean(point, "toggle");
            this.message_en = getString(point, "message_en");
            this.message_ja = getString(point, "message_ja");
        }

        /**
         * True when toggle is false, including when the JSON leaves it false.
         */
        public boolean isToggleOff() {
            return !this.toggle;
        }

        /**
         * The message of the app's language.
         */
        public String getMaintenanceMessage(Context context) {
            // Returns message_en in English and message_ja otherwise, either of which can be null.
            return LocaleManager.isEnglish(context) ? message_en : message_ja;
        }
    }

    /**
     * The login block: the text shown beside the sign-up button, in each language.
     */
    public static class Login extends BaseModel {
        private final String signup_description_en;
        private final String signup_description_ja;

        private Login(JsonObject login) {
            this.signup_description_en = getString(login, "signup_description_en");
            this.signup_description_ja = getString(login, "signup_description_ja");
        }

        public String getSignupDescriptionText(Context context) {
            // Returns the English text in English and the Japanese text otherwise.
            return LocaleManager.isEnglish(context) ? signup_description_en : signup_description_ja;
        }
    }

    /**
     * The features palette key of the current mode: the kids one in kids mode.
     */
    public String getPaletteFeatures(final Context context) {
        // Kids mode is read from PreferenceUtil on each call.
        return PreferenceUtil.isKids(context) ? paletteKidsFeatures : paletteFeatures;
    }

    /**
     * The link set of the information (notice) list, or null when the config names none.
     */
    public String getInformationLinkSetKey() {
        // Returns null when informationLinkSetsKey is null. Otherwise the mode check is in
        // SetsKey.getAttributeSetsKey.
        return informationLinkSetsKey != null ? informationLinkSetsKey.getAttributeSetsKey() : null;
    }

    /**
     * Gson uses this in getInstance, and the empty fallbacks use it too. Unlike
     * Config(JsonObject), it makes no requests and writes no preferences.
     */
    public Config() {
    }

    /**
     * @param context null 可
     */
    public static Config getInstance(final Context context) {
        // With no context there are no preferences to read, so an empty Config is returned.
        if (context == null) {
            return new Config();
        }

        Config config;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Gson gson = new Gson();
        // The same key save writes. Each call parses a fresh object, with no caching between
        // calls.
        String contentJson = prefs.getString("CONFIG_INSTANCE", "");
        if (!TextUtils.isEmpty(contentJson)) {
            try {
                // Any parse failure falls back to an empty Config instead of propagating.
                config = gson.fromJson(contentJson, Config.class);
            } catch (Exception e) {
                config = new Config();
            }
        } else {
            config = new Config();
        }

        return config;
    }

    public void save(final Context context) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Gson gson = new Gson();
        // Gson writes every non-static field, the private sortCondition and config4kMode included,
        // so getInstance restores them. The static search keys and categoryGenres are not written.
        String contentJson = gson.toJson(this);
        // apply writes asynchronously, so the call returns before the value reaches storage.
        prefs.edit().putString("CONFIG_INSTANCE", contentJson).apply();
    }

    public static class Sorts {
    }

    public JSONObject getDefaultSortCondition() {
        if (sortCondition == null || sortCondition.size() == 0) {
            return null;
        }
        // Takes the first entry in sort_condition's array order. For
        // [{"key":"new","dsearch_sorts":[{"order":"desc"}]}, ...] the result is {"order":"desc"}.
        List<DSearchSort> values = (List<DSearchSort>) sortCondition.values().toArray()[0];
        JSONObject conditionJSONObject = new JSONObject();
        try {
            for (DSearchSort d : values) {
                // A repeated key within one entry keeps its last value, because JSONObject.put
                // replaces it.
                conditionJSONObject.put(d.key, d.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditionJSONObject;
    }

    public String getGracenoteId(int metaId) {
        // A linear scan that returns the first channel whose meta id matches, or null when none
        // does.
        for (OnNowRowChannel channel : onNowRowChannels) {
            if (channel.metaId == metaId) {
                return channel.gracenoteId;
            }
        }

        return null;
    }

    public JSONObject getSortCondition(String key) {
        // Null when there are no sort conditions or the key is unknown. Otherwise a new JSONObject
        // holds that entry's pairs.
        if (sortCondition == null) {
            return null;
        }
        if (sortCondition.get(key) == null) {
            return null;
        }
        JSONObject conditionJSONObject = new JSONObject();
        try {
            for (DSearchSort d : sortCondition.get(key)) {
                conditionJSONObject.put(d.key, d.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return conditionJSONObject;
    }

    public boolean is4kModeEnabled(final Context context) {
        // False without a context or without a 4k block, and Config4kMode.isEnabled decides the
        // rest.
        if (context == null || config4kMode == null) {
            return false;
        }
        return config4kMode.isEnabled(context);
    }

    /**
     * Starts loadCategoryFilters when subscribed; completes once the request is sent.
     */
    public Completable fetchFilterCategoriesCompletable() {
        // Each subscription sends a new request. Completion does not wait for the response.
        return Completable.fromAction(this::loadCategoryFilters);
    }

    /**
     * カテゴリフィルター取得
     */
    public void loadCategoryFilters() {
        // Requests up to 100 attributes of the category set and gives the app context to Api.
        Api.requestAttributeSets(Config.searchCategoryAttributeSetsKey, 100, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A failed or non-object response returns early and keeps the previous lists.
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    return;
                }

                JsonObject json = response.body().getAsJsonObject();
                if (json.get("attributes") == null || !json.get("attributes").isJsonArray()) {
                    return;
                }

                JsonArray categories = json.get("attributes").getAsJsonArray();
                // Both lists are replaced before the loop, so a response with no usable objects
                // leaves them empty.
                filterCategoryValues = new ArrayList();
                categoryGenres = new ArrayList();
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i) == null || !categories.get(i).isJsonObject()) {
                        continue;
                    }

                    JsonObject category = categories.get(i).getAsJsonObject();
                    if (category == null) {
                        continue;
                    }

                    // Each category is added both to the static categoryGenres list and, as a
                    // FilterValues, to filterCategoryValues.
                    Genres categoryGenre = new Genres(category);
                    Config.categoryGenres.add(categoryGenre);

                    FilterValues filterValues = new FilterValues();
                    // The filter key is the attribute id as text, for example 42 becomes "42".
                    filterValues.key = String.valueOf(categoryGenre.attribute_id);
                    filterValues.name = categoryGenre.name;
                    filterValues.name_en = categoryGenre.name_en;
                    filterCategoryValues.add(filterValues);
                }
            }

            // On failure the lists keep their previous values, null when no request has succeeded
            // yet.
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        }, Application.getAppContext());
    }

    /**
     * ジャンルフィルター取得
     */
    public void loadGenreFilters() {
        // Like loadCategoryFilters, but with the genre key, and it fills only filterGenresValues.
        Api.requestAttributeSets(Config.searchGenreAttributeSetsKey, 100, new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject()) {
                    return;
                }

                JsonObject json = response.body().getAsJsonObject();
                if (json.get("attributes") == null || !json.get("attributes").isJsonArray()) {
                    return;
                }

                JsonArray categories = json.get("attributes").getAsJsonArray();
                // Replaced before the loop, so a response with no usable objects leaves the list
                // empty.
                filterGenresValues = new ArrayList();
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i) == null || !categories.get(i).isJsonObject()) {
                        continue;
                    }

                    JsonObject category = categories.get(i).getAsJsonObject();
                    if (category == null) {
                        continue;
                    }

                    Genres categoryGenreFilter = new Genres(category);
                    FilterValues filterValues = new FilterValues();
                    filterValues.key = String.valueOf(categoryGenreFilter.attribute_id);
                    filterValues.name = categoryGenreFilter.name;
                    filterValues.name_en = categoryGenreFilter.name_en;
                    filterGenresValues.add(filterValues);
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        }, Application.getAppContext());

    }

    // dllists: the download list's "download" canvas, beside kids_download
    public String canvasDownload;
}
