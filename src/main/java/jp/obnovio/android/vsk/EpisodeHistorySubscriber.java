/*
 * Handles the bookmarked episode that playEpisodeEntity loads for a series. If it is an
 * EpisodeMeta whose episode_number equals the requested number, its watch page opens. Any other
 * outcome re-queries the series' episodes by number and hands the result to
 * EpisodeSearchSubscriber: an error, a non-episode meta or a different number. The fields are
 * package-visible so that EpisodeSearchSubscriber can reach controller and seriesId.
 */
package jp.obnovio.android.vsk;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

class EpisodeHistorySubscriber extends SingleSubscriber<Meta> {
   final DirectiveController controller;
   final int episodeNumber;
   final int seriesId;

   EpisodeHistorySubscriber(DirectiveController controller, int episodeNumber, int seriesId) {
      this.controller = controller;
      this.episodeNumber = episodeNumber;
      this.seriesId = seriesId;
   }

   /**
    * Runs the search by series and episode number, with results delivered on the main thread to
    * EpisodeSearchSubscriber.
    */
   private void retryEpisodeLookup() {
      DirectiveController.accessFetchEpisodesOfSeason(this.seriesId, this.episodeNumber).observeOn(AndroidSchedulers.mainThread()).subscribe(new EpisodeSearchSubscriber(this));
   }

   @Override
   public void onError(Throwable throwable) {
      String message = throwable.getMessage();
      StringBuilder builder = new StringBuilder();
      builder.append("playEpisodeEntity: 視聴履歴取得失敗 ");
      builder.append(message);
      builder.toString();
      this.retryEpisodeLookup();
   }

   @Override
   public void onSuccess(Meta meta) {
      boolean isEpisode = meta instanceof EpisodeMeta;
      if (!isEpisode) {
         this.retryEpisodeLookup();
         return;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("playEpisodeEntity: 視聴履歴取得成功 -> ");
      builder.append(((EpisodeMeta)meta).episode_number);
      builder.append("話");
      builder.toString();
      // isEpisode is already true at this point, so only the number comparison decides between the
      // watch page and the retry.
      if (isEpisode && ((EpisodeMeta)meta).episode_number == this.episodeNumber) {
         builder = new StringBuilder();
         builder.append("playEpisodeEntity: 視聴履歴に一致するエピソード番号あり:");
         builder.append(meta.display_name);
         builder.toString();
         DirectiveController.accessOpenWatchPage(this.controller, meta.id_in_schema);
      } else {
         this.retryEpisodeLookup();
      }
   }
}
