package jp.obnovio.android.feature.episode.analytics

import android.content.Context
import android.os.Bundle

import jp.obnovio.android.R
import jp.obnovio.android.feature.detail.analytics.DetailFAHelper
import jp.obnovio.android.firebaseanalytics.FAEventManager
import jp.obnovio.android.model.EpisodeMeta
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.utils.HLAnalyticsUtil

/**
 * Episodeドメイン 用のClaas
 *
 * jp.obnovio.android.feature.detail.analytics.DetailFAHelper を継承し以下を定義
 * 1. 一覧でのアクション
 * 2. 関連作品でのアクション
 * 3. おすすめでのアクション
 */
class EpisodeFAHelper(context: Context) : DetailFAHelper(context) {
  private fun sendEvent(eventName: String?, eventParams: Bundle?, screenName: String?) {
    // Without a bundle or screen name nothing is logged; a null eventName is still passed on to
    // logEvent.
    if (eventParams == null || screenName == null) {
      return
    }
    // These keys are written into the caller's bundle and replace any existing values under the
    // same names.
    eventParams.putString("screen_name", screenName)
    eventParams.putString("service_name", "Hulu")
    FAEventManager.logEvent(eventName, eventParams)
  }

  /**
   * 遷移 をトラッキング
   *
   * @param params event tracking用
   */
  override fun trackNavigation(params: EventTrackingParams?) {
    if (params == null) {
      return
    }
    HLAnalyticsUtil.trackNavigationEvent(appContext, params.navigation, params.itemName)
  }

  /**
   * 一覧に対する各種アクション をトラッキング
   *
   * @param data              アクションを行った対象
   * @param eventTrackingParams event tracking用
   * @param screenName          スクリーン名
   */
  override fun trackListAction(
    data: Any?,
    eventTrackingParams: EventTrackingParams,
    screenName: String?,
  ) {
    val eventName = appContext.getString(R.string.analytics_event_other_episode)
    // The data must be a non-null EpisodeMeta; any other value, including null, throws here
    // before anything is tracked.
    val eventParams = (data as EpisodeMeta).firebaseAnalyticsParams
    sendEvent(eventName, eventParams, screenName)

    // This runs even when sendEvent skipped the Firebase event because screenName was null.
    HLAnalyticsUtil.trackListEvent(
      appContext,
      eventTrackingParams.navigation,
      eventTrackingParams.itemName,
    )
  }

  /**
   * 関連作品に対する各種アクション をトラッキング
   *
   * @param data              アクションを行った対象
   * @param eventTrackingParams event tracking用
   */
  override fun trackRelationAction(data: Any?, eventTrackingParams: EventTrackingParams) {
    // ここでは何もしない
  }

  /**
   * おすすめに対する各種アクション をトラッキング
   *
   * @param data              アクションを行った対象
   * @param eventTrackingParams event tracking用
   */
  override fun trackRecommendAction(data: Any?, eventTrackingParams: EventTrackingParams) {
    // ここでは何もしない
  }

  /**
   * 動画視聴完了
   *
   * @param params 各種Firebaseに必要なパラメータ(EpisodeMetaがそのまま入れられる)
   * @param screenName 画面名
   */
  fun sendWatchComplete(params: EpisodeMeta?, screenName: String?) {
    // Linear channels send no watch events, and neither does a null EpisodeMeta.
    if (params != null && !params.isLinearChannel) {
      val bundle = params.firebaseAnalyticsParams
      // Watch events are sent without button_name, so the key is removed if present.
      if (bundle.containsKey("button_name")) {
        bundle.remove("button_name")
      }
      // When the name is null or empty, program_type is not set, and any value already in the
      // bundle is kept.
      if (params.programingType != null && !params.programingType.name.isNullOrEmpty()) {
        bundle.putString("program_type", params.programingType.name)
      }
      val eventName = appContext.getString(R.string.analytics_event_watch_complete)
      sendEvent(eventName, bundle, screenName)
    }
  }

  /**
   * 動画視聴開始
   *
   * @param params 各種Firebaseに必要なパラメータ(EpisodeMetaがそのまま入れられる)
   * @param screenName 画面名
   */
  fun sendWatchStart(params: EpisodeMeta?, screenName: String?) {
    if (params != null && !params.isLinearChannel) {
      val bundle = params.firebaseAnalyticsParams
      if (bundle.containsKey("button_name")) {
        bundle.remove("button_name")
      }
      if (params.programingType != null && !params.programingType.name.isNullOrEmpty()) {
        bundle.putString("program_type", params.programingType.name)
      }
      val eventName = appContext.getString(R.string.analytics_event_watch_start)
      sendEvent(eventName, bundle, screenName)
    }
  }
}
