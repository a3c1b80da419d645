/*
 * Holds the data for one live TVOD product card: its ProductItem, an index, an enabled flag and
 * the ButtonInfo list shown by the nested button adapter, one entry per episode.
 */
package jp.obnovio.android.feature.seriesepisode.purchased;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.EpisodeMeta;

/**
 * Live TVOD用のProductを表現するクラス。
 * ProductItemと各episodeへのボタンの表現を保持する。
 */
public class TVODLiveProductItem {
    /**
     * TVODLiveProductItemCallback uses this value as the card's identity when diffing.
     */
    public int index;
    public boolean enabled;
    public ProductItem product;

    /**
     * 各エピソードへのボタンを表現するButtonInfo群
     */
    public List buttonInfos;

    public TVODLiveProductItem(int index, boolean enabled, ProductItem product, List buttonInfos) {
        this.index = index;
        this.enabled = enabled;
        this.product = product;
        this.buttonInfos = buttonInfos;
    }

    public static class ButtonInfo {
        /**
         * 渡されたフラグが立ち、かつエピソードが配信中の場合にtrue
         */
        public boolean inDelivery;
        public EpisodeMeta episode;
        /**
         * 再生中表示にするか否か
         */
        public boolean playing;

        public ButtonInfo(boolean inDelivery, EpisodeMeta episode, boolean isPlaying) {
            // The stored flag needs both the caller's flag and the episode's own delivery-period
            // check, so passing true for an episode outside its period stores false. The episode
            // must be non-null here.
            this.inDelivery = inDelivery && episode.isInDeliveryPeriod();
            this.episode = episode;
            this.playing = isPlaying;
        }

        public String getButtonText() {
            if (LocaleManager.isJapanese(Application.getInstance())) {
                return episode.short_name;
            } else {
                // Non-Japanese locales show this fixed label instead of the episode name.
                return "PLAY";
            }
        }
    }
}
