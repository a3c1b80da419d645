/*
 * Supplies the values a metrics monitor reports about the device, player, session and media. The
 * constructor fixes device facts from the Context and Build, and keeps one device ID across app
 * runs through DeviceUuidStore. It also creates a random session. setParamBySource then overlays
 * host, session timing and media fields from a source, and a session taken from a source stops
 * changeSession from replacing it. Fields that neither the constructor nor setParamBySource
 * assigns keep their Java defaults.
 */
package jp.melrovio.streaksplayer.monitor;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.UUID;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRMetrics;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.DeviceUuidStore;

public class DefaultInfoAdapter implements MonitorLoader.MonitorInfoAdapter {

  /**
   * Used as the host until a source's metrics give a non-empty one.
   */
  private static final String DEFAULT_HOST = "metrics.streaks.jp/v1";

  private String appName;
  private String appVersion;
  private String catalog;
  private String contentId;
  private String contentType;
  private final String deviceBrand;
  private String deviceCode;
  private final String deviceModel;
  private String deviceType;
  private String deviceUUID;
  private final String deviceVendor;
  private String epgId;
  private String host;
  private boolean isFullScreen;
  private Boolean isHosting;
  private Boolean isPublicProxy;
  private Boolean isTor;
  private Boolean isVpn;
  private String mediaId;
  private String mediaRefId;
  private String mediaType;
  private final String os;
  private final String osVersion;
  private boolean pip;
  private View playerView;
  private String page;
  /**
   * Starts at 10 and is replaced only by a positive value from source metrics.
   */
  private int pingTime;
  private final String playerName = "streaksplayer-android";
  private final String playerVersion = "4.0.0.40";
  private String project;
  private String referer;
  private String[] tags;
  private String title;
  private String userAgent;
  private String userId;
  private String userType;
  private String session;
  /**
   * Set once a source supplies a session. Nothing in this class clears it, so later changeSession
   * calls keep that session.
   */
  private boolean sessionFromSource;
  /**
   * Holds -1 until source metrics give a positive expiry, so a caller can see that no expiry was
   * supplied.
   */
  private long sessionExpire;
  private int sessionMaxAge;

  /**
   * Methods here that call super defer to the interface's default implementation unchanged.
   */
  @Override
  public boolean isDebug() {
    return MonitorLoader.MonitorInfoAdapter.super.isDebug();
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public String getPlayerSize() {
    if (null == playerView) {
      return null;
    }
    final int W = playerView.getWidth();
    final int H = playerView.getHeight();
    if (0 < W && 0 < H) {
      return W + "x" + H;
    }
    return null;
  }

  public DefaultInfoAdapter(Context context) {
    // With a null context, deviceType and deviceUUID stay null, while the other device fields are
    // still filled from Build.
    if (context != null) {
      int rType = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType();
      // Television UI mode is checked first, so a TV is never reported as a tablet even if the
      // tablet resource is true.
      if (rType == Configuration.UI_MODE_TYPE_TELEVISION) {
        deviceType = "smarttv";
      } else if(context.getResources().getBoolean(R.bool.is_tablet)) {
        deviceType = "tablet";
      } else {
        deviceType = "mobile";
      }
      // Reuses the stored ID so it survives app restarts; a new one is made and saved only when
      // none is stored. A random UUID with its 4 hyphens removed gives 32 hex characters.
      String uuid = DeviceUuidStore.getDeviceUuid(context);
      if (TextUtils.isEmpty(uuid)) {
        uuid = UUID.randomUUID().toString().replace("-", "");
        DeviceUuidStore.setDeviceUuid(context, uuid);
      }
      deviceUUID = uuid;
    }

    // Every instance starts with its own random session, in the same 32-character form as the
    // device ID.
    session = makeSession();
    os = "Android";
    osVersion = Build.VERSION.RELEASE;
    deviceVendor = Build.MANUFACTURER;
    deviceBrand = Build.BRAND;
    deviceModel = Build.MODEL;
    pingTime = 10;
    host = DEFAULT_HOST;
    sessionExpire = -1;
  }

  private String makeSession() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  @Override
  public void changeSession() {
    if (sessionFromSource) {
      return;
    }
    session = makeSession();
  }

  @Override
  public String getAppName() {
    return appName;
  }

  @Override
  public String getAppVersion() {
    return appVersion;
  }

  @Override
  public String getCatalog() {
    return catalog;
  }

  @Override
  public String getContentId() {
    return contentId;
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public String getCountry() {
    return MonitorLoader.MonitorInfoAdapter.super.getCountry();
  }

  @Override
  public final String getDeviceBrand() {
    return deviceBrand;
  }

  @Override
  public String getDeviceCode() {
    return deviceCode;
  }

  @Override
  public final String getDeviceModel() {
    return deviceModel;
  }

  @Override
  public final String getDeviceType() {
    return deviceType;
  }

  @Override
  public final String getDeviceUUID() {
    return deviceUUID;
  }

  @Override
  public final String getDeviceVendor() {
    return deviceVendor;
  }

  @Override
  public String getEpgId() {
    return epgId;
  }

  @Override
  public String getHost() {
    return host;
  }

  @Override
  public String getMediaId() {
    return mediaId;
  }

  @Override
  public String getMediaRefId() {
    return mediaRefId;
  }

  @Override
  public String getMediaType() {
    return mediaType;
  }

  @Override
  public final String getOS() {
    return os;
  }

  @Override
  public final String getOsVersion() {
    return osVersion;
  }

  @Override
  public String getPage() {
    return page;
  }

  @Override
  public java.lang.String getParam1() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam1();
  }

  @Override
  public java.lang.String getParam10() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam10();
  }

  @Override
  public java.lang.String getParam11() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam11();
  }

  @Override
  public java.lang.String getParam12() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam12();
  }

  @Override
  public java.lang.String getParam13() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam13();
  }

  @Override
  public java.lang.String getParam14() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam14();
  }

  @Override
  public java.lang.String getParam15() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam15();
  }

  @Override
  public java.lang.String getParam16() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam16();
  }

  @Override
  public java.lang.String getParam17() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam17();
  }

  @Override
  public java.lang.String getParam18() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam18();
  }

  @Override
  public java.lang.String getParam19() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam19();
  }

  @Override
  public java.lang.String getParam2() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam2();
  }

  @Override
  public java.lang.String getParam20() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam20();
  }

  @Override
  public java.lang.String getParam3() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam3();
  }

  @Override
  public java.lang.String getParam4() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam4();
  }

  @Override
  public java.lang.String getParam5() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam5();
  }

  @Override
  public java.lang.String getParam6() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam6();
  }

  @Override
  public java.lang.String getParam7() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam7();
  }

  @Override
  public java.lang.String getParam8() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam8();
  }

  @Override
  public java.lang.String getParam9() {
    return MonitorLoader.MonitorInfoAdapter.super.getParam9();
  }

  @Override
  public int getPingTime() {
    return pingTime;
  }

  @Override
  public final String getPlayerName() {
    return playerName;
  }

  @Override
  public final String getPlayerVersion() {
    return playerVersion;
  }

  @Override
  public String getProject() {
    return project;
  }

  @Override
  public String getReferer() {
    return referer;
  }

  @Override
  public String getSession() {
    return session;
  }

  @Override
  public long getSessionExpired() {
    return sessionExpire;
  }

  @Override
  public int getSessionMaxAge() {
    return sessionMaxAge;
  }

  @Override
  public String[] getTags() {
    return tags;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getUserType() {
    return userType;
  }

  @Override
  public boolean isFullScreen() {
    return isFullScreen;
  }

  @Override
  public boolean isPip() {
    return pip;
  }

  /**
   * Reports whether setPlayerView last received a non-null view.
   */
  boolean hasPlayerView() {
    return null != playerView;
  }

  @Override
  public boolean isObfuscateIp() {
    return MonitorLoader.MonitorInfoAdapter.super.isObfuscateIp();
  }

  @Override
  public Boolean isVPN() {
    return isVpn;
  }

  @Override
  public Boolean isTOR() {
    return isTor;
  }

  @Override
  public Boolean isHosting() {
    return isHosting;
  }

  @Override
  public Boolean isPublicProxy() {
    return isPublicProxy;
  }

  @Override
  public void setParamBySource(STRSource source) {

    // Returns early for a null source or one without metrics, so in that case the media fields
    // below are not updated either.
    if(null == source) {
      return;
    }

    if ( null == source.getMetrics()) {
      return;
    }

    final STRMetrics metrics = source.getMetrics();

    String host = metrics.getHost();
    // Each value overwrites only when it is non-empty or positive. When a new source omits a
    // value, the field keeps its earlier value, including one from a previous source.
    if (!TextUtils.isEmpty(host)) {
      this.host = host;
    }

    String session = metrics.getSession();
    if (!TextUtils.isEmpty(session)) {
      this.session = session;
      sessionFromSource = true;
    }

    long sessionExpire = metrics.getSessionExpire();
    // For example, an expiry of 0 leaves the previous value in place, which is -1 by default.
    if (0 < sessionExpire) {
      this.sessionExpire = sessionExpire;
    }

    int pingTime = metrics.getPingTime();
    if (0 < pingTime) {
      this.pingTime = pingTime;
    }

    int sessionMaxAge = metrics.getSessionMaxAge();
    if (0 < sessionMaxAge) {
      this.sessionMaxAge = sessionMaxAge;
    }

    // Media fields come from the source itself rather than its metrics, but are still read only
    // after the metrics check above.
    String epgId = source.getEpg();
    if (!TextUtils.isEmpty(epgId)) {
      this.epgId = epgId;
    }

    String mediaId = source.getMediaId();
    if (!TextUtils.isEmpty(mediaId)) {
      this.mediaId = mediaId;
    }

    String project = source.getMediaProjectId();
    if (!TextUtils.isEmpty(project)) {
      this.project = project;
    }

    String mediaRefId = source.getMediaRefId();
    if (!TextUtils.isEmpty(mediaRefId)) {
      this.mediaRefId = mediaRefId;
    }

    String mediaType = source.getMediaType();
    if (!TextUtils.isEmpty(mediaType)) {
      this.mediaType = mediaType;
    }

    String title = source.getMediaName();
    if (!TextUtils.isEmpty(title)) {
      this.title = title;
    }
  }

  /**
   * getPlayerSize reads the view at call time, so the reported size follows the view's current
   * layout; a null view makes the size null.
   */
  public void setPlayerView(View view) {
    this.playerView = view;
  }
}
