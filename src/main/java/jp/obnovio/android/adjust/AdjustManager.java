/*
 * Configures and drives the Adjust SDK through one lazily created shared instance. init must run
 * first. It builds the config from string resources, starts the SDK, and hooks activity
 * resume/pause so Adjust can follow sessions. The track methods then turn an AdjustEventType into
 * an AdjustEvent, optionally add callback, partner or revenue data, and hand it to
 * Adjust.trackEvent.
 */
package jp.obnovio.android.adjust;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.json.JSONArray;

public final class AdjustManager {

    public static final String TAG = AdjustManager.class.getSimpleName();
    private static AdjustManager instance;

    public static AdjustManager getInstance() {
        // Created on first call and reused afterwards, with no other way to replace it.
        if (instance == null) {
            instance = new AdjustManager();
        }

        return instance;
    }

    /**
     * 指定したコンテキストのリソースからAdjust用のAppTokenなどを読み込んで初期化する。
     *
     * @param context Context
     */
    public void init(@NonNull Context context) {
        // The app token comes from resources, and the environment is always production.
        AdjustConfig config = new AdjustConfig(context, context.getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_PRODUCTION);
        try {
            // All five resource strings must parse as longs. If any one fails, the
            // NumberFormatException skips setAppSecret entirely and init goes on without an app
            // secret.
            config.setAppSecret(
                    Long.parseLong(context.getString(R.string.adjust_secret_id)),
                    Long.parseLong(context.getString(R.string.adjust_secret_info_1)),
                    Long.parseLong(context.getString(R.string.adjust_secret_info_2)),
                    Long.parseLong(context.getString(R.string.adjust_secret_info_3)),
                    Long.parseLong(context.getString(R.string.adjust_secret_info_4)));
        } catch (NumberFormatException e) {
            // app secretの登録ができないだけ。
        }

        config.setLogLevel(LogLevel.VERBOSE);
        // Deferred deep links are only logged here. Returning true lets the SDK go on and open
        // them.
        config.setOnDeeplinkResponseListener(deeplink -> handleDeeplink(deeplink));
        // This must come after every config setter, because the config is handed to the SDK here.
        Adjust.onCreate(config);

        // Each init call registers one more callbacks object on the application.
        Application.getInstance().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * イベントを送信します
     * @param type イベントの種類
     */
    public void trackEvent(@NonNull AdjustEventType type) {
        Adjust.trackEvent(new AdjustEvent(type.getToken()));
    }

    /**
     * 会員IDを付けてイベントを送信します
     * @param type イベントの種類
     * @param memberId 会員ID
     */
    public void trackEventWithMemberId(@NonNull AdjustEventType type, @Nullable String memberId) {
        AdjustEvent event = new AdjustEvent(type.getToken());
        // A null memberId still sends the event, just without the member-id callback parameter.
        if (memberId != null) {
            event.addCallbackParameter("会員ID", memberId);
        }
        Adjust.trackEvent(event);
    }

    /**
     * 作品の情報を付けてイベントを送信します
     *
     * @param type イベントの種類
     * @param meta 作品メタ情報
     */
    public void trackSeriesEvent(@NonNull AdjustEventType type, @Nullable SeriesMeta meta) {
        // With no meta, nothing is sent at all.
        if (meta == null) {
            return;
        }

        AdjustEvent event = new AdjustEvent(type.getToken());
        // Only the first genre's name is used as the content type, and it is omitted when there
        // are no genres.
        if (meta.genres != null && !meta.genres.isEmpty()) {
            event.addPartnerParameter("fb_content_type", meta.genres.get(0).name);
        }

        // The content id is sent as the text form of a one-element JSON array holding meta.metaId.
        JSONArray array = new JSONArray();
        array.put(meta.metaId);
        event.addPartnerParameter("fb_content_id", String.valueOf(array));
        // The value and currency are fixed for every series event, whatever the series.
        event.addPartnerParameter("_valueToSum", "100");
        event.addPartnerParameter("fb_currency", "JPY");

        Adjust.trackEvent(event);
    }

    /**
     * Facebook Dynamic Ads向けのイベントを送信します
     *
     * @param meta 作品メタ情報
     */
    public void trackDynamicAdsEvent(@Nullable SeriesMeta meta) {
        // On builds where Utils.isFireTvBuild() is true, no dynamic-ads event is sent.
        if (Utils.isFireTvBuild()) {
            return;
        }
        trackSeriesEvent(AdjustEventType.FACEBOOK_DYNAMIC_ADS, meta);
    }

    /**
     * 収益を送信します
     *
     * @param type   イベントの種類
     * @param amount 金額
     */
    public void trackRevenueEvent(@NonNull AdjustEventType type, int amount) {
        AdjustEvent event = new AdjustEvent(type.getToken());
        // The int amount is widened to a double, for example 500 becomes 500.0 JPY.
        event.setRevenue(amount, "JPY");
        Adjust.trackEvent(event);
    }

    private static boolean handleDeeplink(Uri deeplink) {
        Log.f(TAG, "launchReceivedDeeplink deeplink:" + deeplink);
        return true;
    }

    /**
     * Only resume and pause are forwarded, to Adjust.onResume and Adjust.onPause. The other
     * callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
