/*
 * Declares the callbacks through which a player reports ad state: loading and change notices
 * carrying whether an ad is playing, a trace ID and a position, plus load errors and per-ad
 * events. The nested AdStatus bundles those same three values as a value object.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import jp.melrovio.streaksplayer.model.STRAd;

/**
 * 再生時広告制御
 */
public interface AdEventListener {
    /**
     * 広告コンテンツ情報がロードされたときに呼び出される
     */
    void onAdLoadingChanged(boolean isPlayingAd, int traceID);

    /**
     * 広告コンテンツ情報に変更があった時に呼び出される
     */
    void onAdChanged(boolean isPlayingAd, int traceID, int position);

    /**
     * 広告コンテンツ情報をロード中にエラーが発生した時に呼び出される
     */
    void onAdError(AdsMediaSource.AdLoadException exp);

    /**
     * 広告再生時にイベントが発生したときに呼び出される
     */
    void onAdEvent(STRAd ad);

    class AdStatus {
        boolean loading;
        int traceID;
        int position;

        public AdStatus(boolean loading, int traceID, int position) {
            this.loading = loading;
            this.traceID = traceID;
            this.position = position;
        }

        /**
         * Two statuses are equal only when the loading flag, trace ID and position all match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdStatus adStatus = (AdStatus) o;
            if (loading != adStatus.loading) return false;
            if (traceID != adStatus.traceID) return false;
            return position == adStatus.position;
        }

        @Override
        public int hashCode() {
            // The hash folds the three fields with multiplier 31, e.g. loading true, traceID 2,
            // position 3 gives 1*31+2 = 33, then 33*31+3 = 1026.
            int result = (loading ? 1 : 0);
            result = 31 * result + traceID;
            result = 31 * result + position;
            return result;
        }
    }
}
