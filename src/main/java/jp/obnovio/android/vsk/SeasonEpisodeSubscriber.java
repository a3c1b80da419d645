/*
 * Receives the series detail for a season request. It takes the season at position seasonNumber -
 * 1 in the series' seasons and requests that season's children, page 1 with up to 500 items,
 * handing them to SeasonChildrenListener. A meta that is not a SeriesMeta does nothing. A season
 * number past the list, or an error, goes to fallBack.
 */
package jp.obnovio.android.vsk;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;

import rx.SingleSubscriber;

class SeasonEpisodeSubscriber extends SingleSubscriber<Meta> {
   final DirectiveController controller;
   final int seasonNumber;
   final int episodeNumber;

   SeasonEpisodeSubscriber(DirectiveController controller, int seasonNumber, int episodeNumber) {
      this.controller = controller;
      this.seasonNumber = seasonNumber;
      this.episodeNumber = episodeNumber;
   }

   /**
    * Lets SeasonChildrenListener reach the private fallBack.
    */
   static void accessFallBack(SeasonEpisodeSubscriber subscriber) {
      subscriber.fallBack();
   }

   private void fallBack() {
   }

   @Override
   public void onError(Throwable throwable) {
      this.fallBack();
   }

   @Override
   public void onSuccess(Meta meta) {
      if (meta instanceof SeriesMeta) {
         // Copied into a list for indexed access. seasonNumber is at least 1 from the caller, so
         // the index is never negative after the size check.
         List seasonList = new ArrayList(((SeriesMeta)meta).seasons);
         if (this.seasonNumber > seasonList.size()) {
            this.fallBack();
         } else {
            HierarchyType season = (HierarchyType)seasonList.get(this.seasonNumber - 1);
            StringBuilder builder = new StringBuilder();
            builder.append("ヒエラルキー取得成功: name=");
            builder.append(season.name);
            builder.append(", key=");
            builder.append(season.key);
            builder.append(", id=");
            builder.append(season.id);
            builder.toString();
            MetaApi.requestChildrenMeta(season.id, "ena", 500, 1, season.key, new SeasonChildrenListener(this), Application.getAppContext());
         }
      }
   }
}
