/*
 * Last step of the episode search: the fetched metas go through selectEpisodes, and the first
 * survivor's watch page is opened. An error opens the parent's series page instead. An empty list
 * after filtering opens nothing.
 */
package jp.obnovio.android.vsk;

import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Meta;

import rx.SingleSubscriber;

class EpisodeSearchSubscriber extends SingleSubscriber<Api.MetasResponse> {
   final EpisodeHistorySubscriber parent;

   EpisodeSearchSubscriber(EpisodeHistorySubscriber parent) {
      this.parent = parent;
   }

   @Override
   public void onError(Throwable throwable) {
      StringBuilder builder = new StringBuilder();
      builder.append("エピソード取得エラー:");
      builder.append(throwable);
      builder.toString();
      EpisodeHistorySubscriber historySubscriber = this.parent;
      DirectiveController.accessOpenSeriesPage(historySubscriber.controller, historySubscriber.seriesId);
   }

   @Override
   public void onSuccess(Api.MetasResponse metasResponse) {
      // selectEpisodes keeps full episodes, picks the subtitled or dubbed set by preference and
      // removes duplicate episode numbers, so the first element is the first such match.
      List episodeList = DirectiveController.accessSelectEpisodes(this.parent.controller, metasResponse.getParsedMetas());
      StringBuilder builder = new StringBuilder();
      builder.append("エピソード取得成功: ");
      builder.append(DirectiveController.accessBuildEpisodeSummary(episodeList));
      builder.toString();
      if (!episodeList.isEmpty()) {
         String displayName = ((Meta)episodeList.get(0)).display_name;
         int idInSchema = ((Meta)episodeList.get(0)).id_in_schema;
         builder = new StringBuilder();
         builder.append("エピソード取得成功: id_in_schema=");
         builder.append(idInSchema);
         builder.append(", display_name");
         builder.append(displayName);
         builder.toString();
         DirectiveController.accessOpenWatchPage(this.parent.controller, idInSchema);
      }
   }
}
