/*
 * Maps an advertising link from a Gson JsonObject: its link fields, its creatives, optional series
 * and asset metas, and a preview video. applyPalette and applyPublishObjects later overwrite the
 * display settings and preview with palette and publish data. The creative getters pick a creative
 * by display type and pass its url to ThumbnailUrlConverter with width 1600 and a per-type ratio.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.MetaParser;
import jp.obnovio.android.common.ThumbnailUrlConverter;

/**
 * 広告リンクのレスポンスをマッピングするクラス.
 */
public class Advertising extends BaseModel {
    public TitleType titleType = new TitleType();
    public CardTitleDisplaySetting card_title_display_setting = new CardTitleDisplaySetting();
    public Media previewVideo;
    public String artKind;
    public boolean isPreviewUseable = true;
    public String description;
    public int id;
    public String name;
    public String url;
    public List<Creative> creatives;
    public String page_transition_type;
    public Meta assetMeta;     // NullAbleなので取得前に判定要
    public Meta seriesMeta;     // NullAbleなので取得前に判定要
    /**
     * Not read from JSON, and changed only through setShowAdvertisingTitle.
     */
    private boolean showAdvertisingTitle;
    public String headline_text;
    public String subtitle;

    /**
     * For an advertisement built without JSON; every field keeps its default.
     */
    protected Advertising() {
    }

    public Advertising(JsonObject jObj) {
        id = getInt(jObj, "id");
        name = getString(jObj, "name");
        // Read from "lr_supplement_text" first. The "headline_text" key is used only when that
        // value is empty.
        headline_text = getString(jObj, "lr_supplement_text");
        description = getString(jObj, "description");
        page_transition_type = getString(jObj, "page_transition_type");
        if (TextUtils.isEmpty(headline_text)) headline_text = getString(jObj, "headline_text");
        subtitle = getString(jObj, "subtitle");
        url = getString(jObj, "url");
        creatives = Creative.parseList(jObj, "creatives");
        final JsonElement seriesMetaElement = jObj.get("series_meta");
        // A missing, null or non-object "series_meta" leaves seriesMeta null, and the same holds
        // for asset_meta and preview below.
        if (seriesMetaElement != null && seriesMetaElement.isJsonObject()) {
            seriesMeta = MetaParser.parse(seriesMetaElement.getAsJsonObject());
        }

        final JsonElement assetMetaElement = jObj.get("asset_meta");
        if (assetMetaElement != null && assetMetaElement.isJsonObject()) {
            assetMeta = MetaParser.parse(assetMetaElement.getAsJsonObject());
        }
        final JsonElement previewVideoElement = jObj.get("preview");
        if (previewVideoElement != null && previewVideoElement.isJsonObject()) {
            // applyPublishObjects may later replace this with a non-null preview.
            previewVideo = new Media(previewVideoElement.getAsJsonObject());
        }
    }

    /**
     * 共通のDisplayTypeからURL取得の処理をまとめたmethod
     *
     * @param DisplayType URL取得するDisplayType
     * @param ratio       RatioType
     * @return listIndex [0]がない場合にはnullを返す
     */
    private String getCreativeUrl(String DisplayType, int ratio) {
        // Returns the first creative whose type matches and whose url is non-empty. If none
        // matches, it falls back to the first creative's url whatever its type, so types [poster]
        // asked for "portrait" yield the poster url.
        if (null == creatives || creatives.isEmpty()) {
            return null;
        }
        for (Creative creative : creatives) {
            if (TextUtils.equals(creative.display_type, DisplayType) && !TextUtils.isEmpty(creative.url)) {
                return ThumbnailUrlConverter.buildThumbnailUrl(creative.url, 1600, ratio);
            }
        }
        return ThumbnailUrlConverter.buildThumbnailUrl(creatives.get(0).url, 1600, ratio);
    }

    /**
     * masthead_urlの取得.
     *
     * @return listIndex [0]がない場合にはnullを返す
     */
    public String getMastheadUrl() {
        return getCreativeUrl("masthead", 169);
    }

    /**
     * Portraitのbannerときに使用.
     *
     * @return listIndex [0]がない場合にはnullを返す
     */
    public String getPortraitUrl() {
        return getCreativeUrl("portrait", 600);
    }

    /**
     * The poster creative, for palettes that show poster art.
     *
     * @return listIndex [0]がない場合にはnullを返す
     */
    public String getPosterThumbnailUrl() {
        return getCreativeUrl("poster", 600);
    }

    /**
     * Stricter than getMastheadUrl, which has a fallback. This returns false when there are no
     * creatives, when no masthead creative exists, or when any masthead creative has an empty url,
     * even if another has one.
     */
    public boolean hasMastheadThumbnail() {
        if (null == creatives || creatives.isEmpty()) {
            return false;
        }
        boolean hasMastheadKey = false; // mastheadのキーがcreativesに存在するか
        for (Creative creative : creatives) {
            if (creative.display_type.equals("masthead")) {
                if (TextUtils.isEmpty(creative.url)) {
                    Log.debug("hasMastheadThumbnail", "URLがないので削除");
                    return false;
                } else {
                    hasMastheadKey = true;
                }
            }
        }
        if (!hasMastheadKey) {
            Log.debug("hasMastheadThumbnail", "mastheadのキーがないので削除");
            return false;
        }
        return true;
    }

    /**
     * paletteValues must not be null. An advertising has no short name: only a hidden title
     * changes what is shown.
     */
    public String getName(PaletteValues paletteValues) {
        if (paletteValues.titleType.isHidden()) return "";
        return name;
    }

    public boolean isShowAdvertisingTitle() {
        return showAdvertisingTitle;
    }

    public void setShowAdvertisingTitle(boolean showAdvertisingTitle) {
        this.showAdvertisingTitle = showAdvertisingTitle;
    }

    /**
     * urlがストア用リンクならtrue
     */
    public boolean isStoreUrl() {
        // True for any non-empty url containing "/store/".
        return !TextUtils.isEmpty(url) && url.contains("/store/");
    }

    /**
     * palette.paletteValues must be non-null, and it replaces the defaults from the field
     * initializers.
     */
    public void applyPalette(Palette palette) {
        titleType = palette.paletteValues.titleType;
        card_title_display_setting = palette.paletteValues.cardTitleDisplaySetting;
        artKind = palette.paletteValues.art_kind;
    }

    public void applyPublishObjects(PublishObjectsValues publishObjectsValues) {
        // A null argument changes nothing. isPreviewUseable is always copied, but a null preview
        // keeps the parsed previewVideo.
        if (publishObjectsValues != null) {
            isPreviewUseable = publishObjectsValues.isPreviewUseable;
            if (publishObjectsValues.preview != null) previewVideo = publishObjectsValues.preview;
        }
    }
}
