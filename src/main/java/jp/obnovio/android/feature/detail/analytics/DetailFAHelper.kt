/*
 * Turns detail-screen actions into analytics events. The quality, download-toggle and screen
 * methods take a model's Firebase parameter bundle and add screen name, service name and an
 * optional button name through one shared helper. They then log it through FAEventManager, with
 * the event name read from string resources. dispatchTracking instead routes by tracking tag to
 * overridable handlers that pass navigation and item name to HLAnalyticsUtil. Only the application
 * context of the given context is kept.
 */
package jp.obnovio.android.feature.detail.analytics

import android.content.Context
import android.os.Bundle
import jp.obnovio.android.R
import jp.obnovio.android.firebaseanalytics.FAEventManager
import jp.obnovio.android.manager.PlayerSettingsManager
import jp.obnovio.android.model.BaseModel
import jp.obnovio.android.model.EventTrackingParams
import jp.obnovio.android.utils.HLAnalyticsUtil

open class DetailFAHelper(context: Context) {
  protected val appContext: Context = context.applicationContext

  /**
   * Writes into the given bundle in place. screen_name is written even when null, but a null
   * button name leaves any existing button_name untouched.
   */
  private fun putScreenAndButtonParams(
      param: Bundle,
      buttonName: String?,
      screenName: String?
  ) {
    param.putString("screen_name", screenName)
    param.putString("service_name", PARAM_SERVICE)
    buttonName?.let { param.putString("button_name", it) }
  }

  fun dispatchTracking(data: Any?, tracking: EventTrackingParams?, actionTitle: String?) {
    tracking ?: return
    val defaultTag = DETAIL_TAG_DEFAULT
    // Nothing is sent when tracking or its tag is null, or when the tag matches none of the three
    // constants, because the when has no else branch.
    val tag = tracking.tag ?: return
    when (tag) {
      DETAIL_TAG_RECOMMEND -> trackRecommendAction(data, tracking)
      // The list tag is the only route that passes actionTitle on.
      defaultTag -> trackListAction(data, tracking, actionTitle)
      DETAIL_TAG_RELATION -> trackRelationAction(data, tracking)
    }
  }

  fun trackVideoQualityEvent(data: BaseModel?, screenName: String?) {
    val baseModel = data ?: return
    val param = baseModel.firebaseAnalyticsParams
    putScreenAndButtonParams(param, null, screenName)
    // The reported quality comes from the current default download quality setting, not from the
    // model.
    val item = PlayerSettingsManager.getInstance().getDefaultDownloadQualityItem(appContext)
    param.putString("video_quality", item.title)
    FAEventManager.logEvent(appContext.getString(R.string.ga_do_quality_video), param)
  }

  open fun trackNavigation(item: EventTrackingParams?) {
    item ?: return
    HLAnalyticsUtil.trackNavigationEvent(appContext, item.navigation, item.itemName)
  }

  /**
   * These base handlers ignore data and actionTitle, so only subclass overrides can use them.
   */
  protected open fun trackListAction(
    data: Any?,
    eventTrackingParams: EventTrackingParams,
    actionTitle: String?
  ) {
    HLAnalyticsUtil.trackListEvent(appContext, eventTrackingParams.navigation, eventTrackingParams.itemName)
  }

  protected open fun trackRecommendAction(
    data: Any?,
    eventTrackingParams: EventTrackingParams
  ) {
    HLAnalyticsUtil.trackRecommendEvent(appContext, eventTrackingParams.navigation, eventTrackingParams.itemName)
  }

  protected open fun trackRelationAction(
    data: Any?,
    eventTrackingParams: EventTrackingParams
  ) {
    HLAnalyticsUtil.trackRelationEvent(appContext, eventTrackingParams.navigation, eventTrackingParams.itemName)
  }

  /*====================================================================================================*/
  /* Download */
  fun trackToggleEvent(data: BaseModel?, isAutoDownload: Boolean, screenName: String?) {
    val baseModel = data ?: return
    val enabledId: Int
    val psId: Int
    // Both branches pick the same event name; only the on or off button value differs.
    if (isAutoDownload) {
      enabledId = R.string.ga_enabled_on
      psId = R.string.ga_ps_download_auto_video
    } else {
      enabledId = R.string.ga_enabled_off
      psId = R.string.ga_ps_download_auto_video
    }
    // The toggle state goes out as the button name: auto download on sends the ga_enabled_on
    // string.
    val param = baseModel.firebaseAnalyticsParams
    putScreenAndButtonParams(param, appContext.getString(enabledId), screenName)
    FAEventManager.logEvent(appContext.getString(psId), param)
  }

  fun trackEvent(screenName: String?, buttonName: String?) {
    FAEventManager.sendButtonEventWithContext(appContext, screenName, buttonName)
  }

  fun trackRawEvent(_context: Int, _tag: String?, _item: Any?, _action: String?) {
    FAEventManager.sendButtonEvent(_context, _tag, _item, _action)
  }

  fun trackScreenEvent(data: BaseModel?, screenName: String?) {
    val baseModel = data ?: return
    val param = baseModel.firebaseAnalyticsParams
    putScreenAndButtonParams(param, appContext.getString(R.string.ga_enabled_contents), screenName)
    FAEventManager.logEvent(appContext.getString(R.string.ga_screen), param)
  }

  /**
   * Tag values compared in dispatchTracking, plus the fixed service_name added to every
   * bundle-based event.
   */
  companion object {
    private val DETAIL_TAG_RELATION = "relation"
    private val DETAIL_TAG_RECOMMEND = "recommend"
    private val DETAIL_TAG_DEFAULT = "list"
    private val PARAM_SERVICE = "Hulu"
  }
}
