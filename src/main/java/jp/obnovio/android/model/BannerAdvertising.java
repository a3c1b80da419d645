package jp.obnovio.android.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

/**
 * バナー広告情報
 */
public class BannerAdvertising extends Advertising {

    private final Banner mbBanner;
    private final Banner tabletBanner;
    private final boolean checkHiddenBannerIds;
    /** The service whose logo the banner shows: "hulu", "store" or none. */
    public String serviceLogo;

    /**
     * Both banners share the top-level publish period. Only their image URLs differ by display
     * type.
     */
    public BannerAdvertising(@NonNull JsonObject data, boolean checkHiddenBannerIds) {
        super(data);
        this.checkHiddenBannerIds = checkHiddenBannerIds;
        serviceLogo = getString(data, "service_logo");

        // トップレベルにある期限の情報を格納
        String publishStartAt = getString(data, "publish_start_at");
        String publishEndAt = getString(data, "publish_end_at");

        // Tapping this ad always opens a URL.
        page_transition_type = "url";

        // getUrl reads creatives, so this must run after super(data).
        mbBanner = new Banner(getUrl("mb_banner"), publishStartAt, publishEndAt);
        tabletBanner = new Banner(getUrl("tablet_banner"), publishStartAt, publishEndAt);
    }

    /**
     * Builds a banner ad without JSON. Hidden-banner checks are always off for it.
     */
    public BannerAdvertising(@Nullable String url, @Nullable Banner mbBanner, @Nullable Banner tabletBanner) {
        checkHiddenBannerIds = false;
        this.url = url;
        page_transition_type = "url";
        this.mbBanner = mbBanner;
        this.tabletBanner = tabletBanner;
    }

    /**
     * creativesからURLを抽出
     *
     * @param displayType display_type属性
     * @return 広告情報のURL
     */
    @Nullable
    private String getUrl(@NonNull String displayType) {
        for (Creative creative : creatives) {
            // The first creative with a matching display type wins, and null is returned if none
            // matches. Each creative's display_type must be non-null.
            if (creative.display_type.equals(displayType)) {
                return creative.url;
            }
        }
        return null;
    }

    /**
     * Get Banner
     *
     * @param context Context
     * @return Banner
     */
    @Nullable
    public Banner getBanner(@NonNull Context context) {
        // Large screens get the tablet banner. Either banner may be null.
        if (Utils.isLargeScreen(context)) {
            return tabletBanner;
        }
        return mbBanner;
    }

    /**
     * Get image URL
     *
     * @param context Context
     * @return image URL
     */
    @Nullable
    public String getImageUrl(@NonNull Context context) {
        Banner banner = getBanner(context);
        if (banner != null) {
            return banner.imageUrl;
        }
        return null;
    }

    /**
     * バナーを表示するかどうかを返す
     *
     * @param context Context
     * @return trueの場合、表示する
     */
    public boolean isVisible(@NonNull Context context) {
        Banner banner = getBanner(context);

        // Checks in order: banner exists, image URL not empty, within period or no period, not
        // hidden.
        if (banner == null) {
            return false;
        }

        // 画像URLが存在するか
        if (TextUtils.isEmpty(getImageUrl(context))) {
            return false;
        }

        // 期間判定
        if (!(banner.hasNoPeriod() || banner.withinPeriod())) {
            return false;
        }

        // 明示的に非表示にしたかどうか
        return !checkHiddenBannerIds || !PreferenceUtil.getHiddenBannerList().contains(String.valueOf(id));

    }

    /**
     * 非表示にしたバナーとして登録する
     */
    public void registerHiddenBanner() {
        // Works on a copy of the stored list. Duplicate ids are not added, but the list is written
        // back on every call.
        List<String> hiddenBannerList = new ArrayList<>(PreferenceUtil.getHiddenBannerList());
        if (!hiddenBannerList.contains(String.valueOf(id))) {
            hiddenBannerList.add(String.valueOf(id));
        }
        PreferenceUtil.setHiddenBannerList(hiddenBannerList);
    }

}
