/*
 * Pairs a service type with a canvas key and works out the key when the caller leaves it empty.
 * Every factory goes through create. A non-empty key is used as given; otherwise create picks one
 * from the current user profile and the config held by DataManager. Instances are Serializable
 * value objects whose equality covers both fields. isHomeCanvas reads the config again on each
 * call, so its answer can change with the config.
 */
package jp.obnovio.android.ui.fragment;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserProfileValue;

public class HomeInfo implements Serializable {

    /**
     * Marker annotation with no members or retention, so it does not limit which ints are passed;
     * the shown code only compares the type against 0 and 1.
     */
    public @interface ServiceType {
    }

    @ServiceType
    private final int serviceType;

    /**
     * カンバスキー
     */
    public final String canvasKey;

    private HomeInfo(@ServiceType int serviceType, String canvasKey) {
        this.serviceType = serviceType;
        this.canvasKey = canvasKey;
    }

    /**
     * 指定されたサービスタイプで生成
     * @param serviceType サービスタイプ
     * @return HomeInfo
     */
    public static HomeInfo forServiceType(@ServiceType int serviceType) {
        return create(serviceType, null);
    }

    /**
     * サービスタイプ・カンバス　両方を指定して生成
     * @param serviceType サービスタイプ
     * @param canvasKey カンバスキー
     * @return HomeInfo
     */
    public static HomeInfo create(@ServiceType int serviceType, String canvasKey) {
        // Null and empty keys both fall through to the lookup below; any other key skips
        // DataManager entirely.
        if (!TextUtils.isEmpty(canvasKey)) {
            return new HomeInfo(serviceType, canvasKey);
        }
        UserProfile userProfile = DataManager.getInstance().getCurrentUserProfile();
        Config config = DataManager.getInstance().getConfig();
        // Lookup order: the profile's weblr_canvas_id if set; else, for a logged-in profile, the
        // kids or normal home canvas depending on the preference; else the anonymous home canvas.
        // Example: a logged-in user with no weblr_canvas_id and the preference enabled gets
        // config.canvasKidsHome.
        if (userProfile != null && userProfile.userProfileValue != null && !TextUtils.isEmpty(userProfile.userProfileValue.weblr_canvas_id)) {
            canvasKey = userProfile.userProfileValue.weblr_canvas_id;
        } else {
            if (userProfile != null && HuluUtils.isLoggedIn()) {
                canvasKey = DataManager.getInstance().isPreferenceEnabled() ? config.canvasKidsHome : config.canvasHome;
            } else {
                canvasKey = config.canvasAnonymousHome;
            }
        }
        return new HomeInfo(serviceType, canvasKey);
    }

    /**
     * カンバスキーで生成する
     * @param canvasKey カンバスキー
     * @return HomeInfo
     */
    public static HomeInfo forCanvas(String canvasKey) {
        // Uses service type 0, so forCanvas(null) resolves the same way as forServiceType(0).
        return create(0, canvasKey);
    }

    public boolean isHomeCanvas() {
        String homeCanvas = DataManager.getInstance().getConfig().canvasHome;
        // Returns false when the config has no home canvas, even if canvasKey is also empty.
        if (TextUtils.isEmpty(homeCanvas)) {
            return false;
        }
        return serviceType == 0 && homeCanvas.equals(canvasKey);
    }

    public boolean isStoreService() {
        return serviceType == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        HomeInfo homeInfo = (HomeInfo) o;
        return serviceType == homeInfo.serviceType && Objects.equals(canvasKey, homeInfo.canvasKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceType, canvasKey);
    }

}
