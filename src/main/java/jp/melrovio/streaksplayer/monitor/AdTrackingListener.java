/*
 * Callback contract for ad tracking with five methods: an ad break, an ad error, an ad's start and
 * end, and a click.
 */
package jp.melrovio.streaksplayer.monitor;

import jp.melrovio.streaksplayer.model.STRAd;

public interface AdTrackingListener {
    void notifyAdBreak(String breakId, String vastTagUrl, String clientId);
    void notifyAdError(String breakId, String errorCode, String message);
    void notifyAdStart(STRAd ad);
    void notifyAdEnd(STRAd ad);
    void notifyAdClick(String breakId, String vastTagUrl, String clientId);
}
