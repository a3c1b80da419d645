/*
 * Callback for the children of one season. It picks the episode by position in the selected list,
 * treating episodeNumber as 1-based and ignoring the episode_number field. With episodeNumber 3
 * and five selected episodes, index 2 opens. With two selected, or on request failure, it goes to
 * the parent's fallBack.
 */
package jp.obnovio.android.vsk;

import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.model.Meta;

import retrofit2.Call;
import retrofit2.Response;

class SeasonChildrenListener implements Api.RequestMetaListener {
   final SeasonEpisodeSubscriber parent;

   SeasonChildrenListener(SeasonEpisodeSubscriber parent) {
      this.parent = parent;
   }

   @Override
   public void failed(Call call, Throwable throwable) {
      SeasonEpisodeSubscriber.accessFallBack(this.parent);
   }

   @Override
   public void response(Call call, Api.MetasResponse metasResponse, Response response, Api.MetasRequest request) {
      List episodeList = DirectiveController.accessSelectEpisodes(this.parent.controller, metasResponse.getParsedMetas());
      StringBuilder builder = new StringBuilder();
      builder.append("エピソード取得成功: ");
      builder.append(DirectiveController.accessBuildEpisodeSummary(episodeList));
      builder.toString();
      // episodeNumber is at least 1 from playSeasonAndEpisodeEntity, so the index below is never
      // negative once this size check passes.
      if (this.parent.episodeNumber > episodeList.size()) {
         SeasonEpisodeSubscriber.accessFallBack(this.parent);
      } else {
         Meta targetMeta = (Meta)episodeList.get(this.parent.episodeNumber - 1);
         builder = new StringBuilder();
         builder.append("エピソード取得成功: id_in_schema=");
         builder.append(targetMeta.id_in_schema);
         builder.append(", display_name=");
         builder.append(targetMeta.display_name);
         builder.toString();
         DirectiveController.accessOpenWatchPage(this.parent.controller, targetMeta.id_in_schema);
      }
   }
}
