/*
 * Defines the monitoring contract in three parts. The loader registers event listeners,
 * MonitorInfoAdapter supplies the user, device, app, content, player and session values sent with
 * monitoring data, and MonitorEventListener receives one callback per monitoring event with the
 * parameters sent for it. setParamBySource gives the adapter a STRSource so its getters can draw
 * values from it.
 */
package jp.melrovio.streaksplayer.monitor;

import java.util.Map;

import jp.melrovio.streaksplayer.model.STRSource;

/**
 * 再生モニタリング: モニターが送るイベントをリスナーに渡します
 * ({@link MonitorController} が実装します)。
 */
public interface MonitorLoader {

    void addEventListener(MonitorEventListener listener);

    void removeEventListener(MonitorEventListener listener);

    /**
     * モニタリングに送る端末やユーザーの情報を渡すアダプター ({@link DefaultInfoAdapter} が既定の値を返します)
     */
    interface MonitorInfoAdapter {
        // isDebug, getCountry, getParam1..20 and isObfuscateIp have defaults, which DefaultInfoAdapter keeps.
        default boolean isDebug() {
            return false;
        }

        String getUserId();

        String getUserAgent();

        String getPlayerSize();

        void changeSession();

        String getAppName();

        String getAppVersion();

        String getCatalog();

        String getContentId();

        String getContentType();

        default String getCountry() {
            return null;
        }

        String getDeviceBrand();

        String getDeviceCode();

        String getDeviceModel();

        String getDeviceType();

        String getDeviceUUID();

        String getDeviceVendor();

        String getEpgId();

        String getHost();

        String getMediaId();

        String getMediaRefId();

        String getMediaType();

        String getOS();

        String getOsVersion();

        String getPage();

        default String getParam1() {
            return null;
        }

        default String getParam10() {
            return null;
        }

        default String getParam11() {
            return null;
        }

        default String getParam12() {
            return null;
        }

        default String getParam13() {
            return null;
        }

        default String getParam14() {
            return null;
        }

        default String getParam15() {
            return null;
        }

        default String getParam16() {
            return null;
        }

        default String getParam17() {
            return null;
        }

        default String getParam18() {
            return null;
        }

        default String getParam19() {
            return null;
        }

        default String getParam2() {
            return null;
        }

        default String getParam20() {
            return null;
        }

        default String getParam3() {
            return null;
        }

        default String getParam4() {
            return null;
        }

        default String getParam5() {
            return null;
        }

        default String getParam6() {
            return null;
        }

        default String getParam7() {
            return null;
        }

        default String getParam8() {
            return null;
        }

        default String getParam9() {
            return null;
        }

        int getPingTime();

        String getPlayerName();

        String getPlayerVersion();

        String getProject();

        String getReferer();

        String getSession();

        /**
         * Uses long, the same type as STRMetrics.getSessionExpire. Ping time and session max age
         * are int here, as they are in STRMetrics.
         */
        long getSessionExpired();

        int getSessionMaxAge();

        String[] getTags();

        String getTitle();

        String getUserType();

        boolean isFullScreen();

        boolean isPip();

        default boolean isObfuscateIp() {
            return false;
        }

        /**
         * These four return a boxed Boolean, unlike isFullScreen and isPip, so an adapter can
         * return null instead of true or false.
         */
        Boolean isVPN();

        Boolean isTOR();

        Boolean isHosting();

        Boolean isPublicProxy();

        /**
         * The adapter's only setter. Every other method here reads a value, except changeSession.
         */
        void setParamBySource(STRSource source);
    }

    /**
     * モニターが送ったイベントを、その送信パラメータとともに受け取ります。
     */
    interface MonitorEventListener {
        /**
         * Every method is abstract, so a listener must implement all seventeen. The raw Map
         * carries no key or value types, so a listener has to cast what it reads.
         */
        void onAdBreakEnd(Map params);

        void onAdBreakStart(Map params);

        void onAdEnd(Map params);

        void onAdError(Map params);

        void onAdStart(Map params);

        void onError(Map params);

        void onBufferEnd(Map params);

        void onInit(Map params);

        void onJoin(Map params);

        void onPing(Map params);

        void onStart(Map params);

        void onStop(Map params);

        void onPause(Map params);

        void onResume(Map params);

        void onSeekEnd(Map params);

        void onAdView(Map params);

        void onView(Map params);
    }
}
