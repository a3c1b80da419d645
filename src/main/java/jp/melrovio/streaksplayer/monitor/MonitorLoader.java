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
        boolean isDebug();

        String getUserId();

        String getUserAgent();

        String getPlayerSize();

        void changeSession();

        String getAppName();

        String getAppVersion();

        String getCatalog();

        String getContentId();

        String getContentType();

        String getCountry();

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

        String getParam1();

        String getParam10();

        String getParam11();

        String getParam12();

        String getParam13();

        String getParam14();

        String getParam15();

        String getParam16();

        String getParam17();

        String getParam18();

        String getParam19();

        String getParam2();

        String getParam20();

        String getParam3();

        String getParam4();

        String getParam5();

        String getParam6();

        String getParam7();

        String getParam8();

        String getParam9();

        int getPingTime();

        String getPlayerName();

        String getPlayerVersion();

        String getProject();

        String getReferer();

        String getSession();

        long getSessionExpired();

        int getSessionMaxAge();

        String[] getTags();

        String getTitle();

        String getUserType();

        boolean isFullScreen();

        boolean isPip();

        boolean isObfuscateIp();

        Boolean isVPN();

        Boolean isTOR();

        Boolean isHosting();

        Boolean isPublicProxy();

        void setParamBySource(STRSource source);
    }

    /**
     * モニターが送ったイベントを、その送信パラメータとともに受け取ります。
     */
    interface MonitorEventListener {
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
