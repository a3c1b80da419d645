/*
 * Builds the image-quality choice lists for live, on-demand and download playback, and reads or
 * writes the stored player preferences. Each get*PlayerSetting call gets a device- and
 * mode-specific quality enum set from getQualityList. It turns each value into an
 * ImageQualitySettingItem whose title and hint come from getQualityTitle and
 * getQualityDescription, may retitle some rows, then marks a selected position taken from the
 * stored quality. The get*QualityItem methods return that selected row. The other preferences
 * (subtitle language, auto-play, the background-play and caption-guide flags, playback rate) pass
 * through to PlayerSettingDao, PreferenceUtil or the config, with fallbacks when nothing is
 * stored.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.enums.MovieQualityType;
import jp.obnovio.android.enums.MovieSubtitleLanguage;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.ImageQualityDownload;
import jp.obnovio.android.model.setting.ImageQualityRealtime;
import jp.obnovio.android.model.setting.ImageQualityVideo;
import jp.obnovio.android.model.setting.StreaksLiveImageQuality;
import jp.obnovio.android.model.setting.android.PhoneDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.android.PhoneDownloadVideoImageQualityVp9;
import jp.obnovio.android.model.setting.android.PhoneRealtimeImageQuality;
import jp.obnovio.android.model.setting.android.PhoneVideoImageQuality;
import jp.obnovio.android.model.setting.android.PhoneVideoImageQualityVp9;
import jp.obnovio.android.model.setting.android.TabletDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.android.TabletDownloadVideoImageQualityVp9;
import jp.obnovio.android.model.setting.android.TabletRealtimeImageQuality;
import jp.obnovio.android.model.setting.android.TabletVideoImageQuality;
import jp.obnovio.android.model.setting.android.TabletVideoImageQualityVp9;
import jp.obnovio.android.model.setting.fire.FirePhoneDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.fire.FirePhoneDownloadVideoImageQualityHEVC;
import jp.obnovio.android.model.setting.fire.FirePhoneRealtimeImageQuality;
import jp.obnovio.android.model.setting.fire.FirePhoneVideoImageQuality;
import jp.obnovio.android.model.setting.fire.FirePhoneVideoImageQualityHEVC;
import jp.obnovio.android.model.setting.fire.FireTabletDownloadVideoImageQuality;
import jp.obnovio.android.model.setting.fire.FireTabletDownloadVideoImageQualityHEVC;
import jp.obnovio.android.model.setting.fire.FireTabletRealtimeImageQuality;
import jp.obnovio.android.model.setting.fire.FireTabletVideoImageQuality;
import jp.obnovio.android.model.setting.fire.FireTabletVideoImageQualityHEVC;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.ui.view.select.item.SelectableCaptionLanguageItem;

public class PlayerSettingsManager {

	private static final String TAG = PlayerSettingsManager.class.getSimpleName();

	/**
	 * Shared instance, created by getInstance on its first call; the class keeps no per-instance
	 * state, so every caller sees the same DAO- and preference-backed values.
	 */
	private static PlayerSettingsManager instance;

	private PlayerSettingsManager() {
	}

	public static PlayerSettingsManager getInstance() {
		if (instance == null) {
			instance = new PlayerSettingsManager();
		}
		return instance;
	}

	/**
	 * Rows follow the order of getRealtimeQualityList, and each row's id is the quality's
	 * getIndex. The saved realtime quality's getIndex is then used directly as a list position by
	 * getSelectedItem, so the selected row is whichever row sits at that position.
	 */
	public PlayerSetting getRealtimePlayerSetting(Context context) {
		List<PlayerSettingItem> items = new ArrayList<>();
		List quality = getRealtimeQualityList(context);
		for (Object item : quality) {
			ImageQuality iq = (ImageQuality) item;
			String title = getQualityTitle(context, iq);
			String description = getQualityDescription(context, iq);
			ImageQualitySettingItem settingItem = new ImageQualitySettingItem(iq.getIndex(), title, description, "", iq);
			items.add(settingItem);
		}
		String title = context.getString(R.string.setting_play);
		PlayerSetting playerSetting = new PlayerSetting(title, items);
		// 保存されている画質を選択状態にする
		ImageQuality setImageQuality = getPlayerSettingImageQuality(context, true);
		playerSetting.setSelectedIndex(setImageQuality.getIndex());
		return playerSetting;
	}

	/**
	 * Titles may be rewritten by applyVideoTitles before the setting is built, and offlineMode
	 * swaps the whole list for the offline set in getQualityList.
	 */
	public PlayerSetting getVodPlayerSetting(Context context, boolean offlineMode, int trxId) {
		List<PlayerSettingItem> items = new ArrayList<>();
		List quality = getVodQualityList(context, false, offlineMode);
		for (Object item : quality) {
			ImageQuality iq = (ImageQuality) item;
			String title = getQualityTitle(context, iq);
			String description = getQualityDescription(context, iq);
			ImageQualitySettingItem settingItem = new ImageQualitySettingItem(iq.getIndex(), title, description, "", iq);
			items.add(settingItem);
		}
		String title = context.getString(R.string.setting_play);

		items = applyVideoTitles(context, items, trxId);

		PlayerSetting playerSetting = new PlayerSetting(title, items);

		// 保存されている画質と指定されたインデックスの大きい方を選択状態にする
		ImageQuality iq = getPlayerSettingImageQuality(context, false);
		// A positive trxId competes with the saved VOD quality, and the larger index wins. For
		// example, trxId 3 with a saved index 1 selects position 3, while trxId 0 or -1 with a
		// saved index 1 selects position 1.
		int selectedIndex = (trxId > 0) ?
				(trxId > iq.getIndex() ? trxId : iq.getIndex()) : iq.getIndex();
		playerSetting.setSelectedIndex(selectedIndex);

		return playerSetting;
	}

	/**
	 * Stored through PreferenceUtil, apart from the DAO-backed realtime and VOD qualities, and
	 * read back as the default by getDownloadPlayerSetting.
	 */
	public void saveDefaultImageQuality(Context context, ImageQuality imageQuality) {
		PreferenceUtil.setDownloadImageQuality(context, imageQuality);
	}

	/**
	 * Always uses the download lists with offline mode off, and an empty title. The selection
	 * follows the same larger-of-trxId-and-stored rule as getVodPlayerSetting, but the stored
	 * value here is the download default from PreferenceUtil.
	 */
	public PlayerSetting getDownloadPlayerSetting(Context context, int trxId) {
		List<ImageQualitySettingItem> items = new ArrayList<>();
		List quality = getVodQualityList(context, true, false);
		for (Object item : quality) {
			ImageQuality iq = (ImageQuality) item;
			String title = getQualityTitle(context, iq);
			String description = getQualityDescription(context, iq);
			ImageQualitySettingItem settingItem = new ImageQualitySettingItem(iq.getIndex(), title, description, "", iq);
			items.add(settingItem);
		}
		List<PlayerSettingItem> list = applyDownloadTitles(context, items, trxId);
		PlayerSetting playerSetting = new PlayerSetting("", list);

		ImageQuality defQualityItem = PreferenceUtil.getDownloadImageQuality(context);
		int selectedIndex = (trxId > 0) ?
				(trxId > defQualityItem.getIndex() ? trxId : defQualityItem.getIndex()) : defQualityItem.getIndex();
		playerSetting.setSelectedIndex(selectedIndex);
		return playerSetting;
	}

	/**
	 * Returns items unchanged unless trxId equals the phone download AUTO index; in that case the
	 * row at position 1 gets the offline high-quality title. The title is set on the same item
	 * objects, so the caller's items change too, and the returned list is a new list holding them.
	 */
	private List applyDownloadTitles(Context context, List<ImageQualitySettingItem> items, int trxId) {
		if (trxId == -1) {
			return items;
		} else {
			List<ImageQualitySettingItem> dummyList = new ArrayList<>();
			if (trxId == PhoneDownloadVideoImageQuality.AUTO.getIndex()) {
				for (int i = 0; i < items.size(); i++) {
					ImageQualitySettingItem item = items.get(i);
					switch (i) {
					case 1:
						item.title = context.getString(R.string.setting_offline_image_quality_chk_high);
						break;
					default:
						break;
					}
					dummyList.add(item);
				}
				return dummyList;
			} else {
				return items;
			}
		}
	}

	/**
	 * Follows the same scheme for streaming. When trxId matches the phone VOD AUTO index, the rows
	 * at positions 2, 3 and 4 are retitled in place; any other trxId, including -1, leaves the
	 * list as it was.
	 */
	private List applyVideoTitles(Context context, List<PlayerSettingItem> items, int trxId) {
		if (trxId == -1) {
			return items;
		} else if (trxId == PhoneVideoImageQuality.AUTO.getIndex()) {
			List<PlayerSettingItem> dummyList = new ArrayList<>();
			for (int i = 0; i < items.size(); i++) {
				PlayerSettingItem item = items.get(i);
				switch (i) {
				case 2:
					item.title = context.getString(R.string.setting_image_quality_chk_high);
					break;
				case 3:
					item.title = context.getString(R.string.setting_movie_chk_low);
					break;
				case 4:
					item.title = context.getString(R.string.setting_image_quality_chk_low);
					break;
				default:
					break;
				}
				dummyList.add(item);
			}
			return dummyList;
		}

		return items;
	}

	private List getRealtimeQualityList(Context context) {
		return getQualityList(context, true, false, false);
	}

	private List getVodQualityList(Context context, boolean isDownload, boolean offlineMode) {
		return getQualityList(context, false, isDownload, offlineMode);
	}

	/**
	 * offlineMode is checked first and overrides isRealtime and isDownload. Otherwise the set is
	 * chosen by tablet or phone, then Fire build or not, then realtime, then compress mode, then
	 * download versus streaming; isDownload only matters when isRealtime is false. For example, a
	 * non-Fire phone with compress mode on and isDownload true gets
	 * PhoneDownloadVideoImageQualityVp9.
	 */
	private List getQualityList(Context context, boolean isRealtime, boolean isDownload, boolean offlineMode) {
		List quality;
		if (offlineMode) {
			// オフラインモード時の選択肢
			quality = new ArrayList<>(Arrays.asList(StreaksLiveImageQuality.values()));
		} else if (Utils.isTablet()) {
			if (Utils.isFireTvBuild()) {
				//タブレットのリアルタイム配信時
				if (isRealtime) {
					quality = Arrays.asList(FireTabletRealtimeImageQuality.values());
					//タブレットのVOD番組ストリーミング時
				} else if (PreferenceUtil.isCompressModeEnabled(context)) {
					if (isDownload) { // Fire,メモリ節約HEVCタブレットオフラインモード時
						quality = Arrays.asList(FireTabletDownloadVideoImageQualityHEVC.values());
					} else { // Fire,メモリ節約有効のHEVCタブレット時
						quality = Arrays.asList(FireTabletVideoImageQualityHEVC.values());
					}
				} else {
					if (isDownload) { // Fire,メモリ節約無効タブレットオフラインモード時
						quality = Arrays.asList(FireTabletDownloadVideoImageQuality.values());
					} else { // Fire,メモリ節約無効のタブレット時
						quality = Arrays.asList(FireTabletVideoImageQuality.values());
					}
				}
			} else {
				//タブレットのリアルタイム配信時
				if (isRealtime) {
					quality = Arrays.asList(TabletRealtimeImageQuality.values());
					//タブレットのVOD番組ストリーミング時
				} else if (PreferenceUtil.isCompressModeEnabled(context)) {
					if (isDownload) { // メモリ節約VP9タブレットオフラインモード時
						quality = Arrays.asList(TabletDownloadVideoImageQualityVp9.values());
					} else { // メモリ節約有効のVP9タブレット時
						quality = Arrays.asList(TabletVideoImageQualityVp9.values());
					}
				} else {
					if (isDownload) { // メモリ節約無効タブレットオフラインモード時
						quality = Arrays.asList(TabletDownloadVideoImageQuality.values());
					} else { // メモリ節約無効のタブレット時
						quality = Arrays.asList(TabletVideoImageQuality.values());
					}
				}
			}
		} else {
			if (Utils.isFireTvBuild()) {
				//fireスマホのリアルタイム配信時
				if (isRealtime) {
					quality = Arrays.asList(FirePhoneRealtimeImageQuality.values());
					//fireスマホVOD番組ストリーミング時
				} else if (PreferenceUtil.isCompressModeEnabled(context)) {
					if (isDownload) { // Fire,メモリ節約HEVC時
						quality = Arrays.asList(FirePhoneDownloadVideoImageQualityHEVC.values());
					} else {
						// Fire,メモリ節約有効のHEVCスマホ時
						quality = Arrays.asList(FirePhoneVideoImageQualityHEVC.values());
					}
				} else {
					if (isDownload) { // Fire,メモリ節約無効スマホオフライン時
						quality = Arrays.asList(FirePhoneDownloadVideoImageQuality.values());
					} else {
						// Fire,メモリ節約無効のスマホ時
						quality = Arrays.asList(FirePhoneVideoImageQuality.values());
					}
				}
			} else {
				//スマホのリアルタイム配信時
				if (isRealtime) {
					quality = Arrays.asList(PhoneRealtimeImageQuality.values());
					//スマホのVOD番組ストリーミング時
				} else if (PreferenceUtil.isCompressModeEnabled(context)) {
					if (isDownload) { // メモリ節約VP9スマホオフライン時
						quality = Arrays.asList(PhoneDownloadVideoImageQualityVp9.values());
					} else {
						// メモリ節約有効のVP9スマホ時
						quality = Arrays.asList(PhoneVideoImageQualityVp9.values());
					}
				} else {
					if (isDownload) { // メモリ節約無効スマホオフライン時
						quality = Arrays.asList(PhoneDownloadVideoImageQuality.values());
					} else {
						// メモリ節約無効のスマホ時
						quality = Arrays.asList(PhoneVideoImageQuality.values());
					}
				}
			}
		}

		// Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
		// values() array.
		return new ArrayList<>(quality);
	}

	/**
	 *
	 * 保存されている画質設定を取得する
	 *
	 * @return ImageQuality
	 */
	private ImageQuality getPlayerSettingImageQuality(Context context, boolean isRealtime) {
		// Only the quality type is stored, so it is mapped back onto a concrete enum chosen by
		// realtime or VOD, tablet or phone, and, for VOD, compress mode.
		MovieQualityType movieQualityType = getSavedQualityType(isRealtime);
		boolean isTablet = Utils.isTablet();
		if (isRealtime) {
			if (isTablet) {
				Log.debug(TAG, "getPlayerSettingImageQuality : TabletRealtimeImageQuality (" + movieQualityType + ")");
				return TabletRealtimeImageQuality.valueOf(movieQualityType);
			} else {
				Log.debug(TAG, "getPlayerSettingImageQuality : PhoneRealtimeImageQuality (" + movieQualityType + ")");
				return PhoneRealtimeImageQuality.valueOf(movieQualityType);
			}
		} else {
			if (isTablet) {
				if (PreferenceUtil.isCompressModeEnabled(context)) {
					Log.debug(TAG, "getPlayerSettingImageQuality : TabletVideoImageQualityVp9 (" + movieQualityType + ")");
					return TabletVideoImageQualityVp9.valueOf(movieQualityType);
				} else {
					Log.debug(TAG, "getPlayerSettingImageQuality : TabletVideoImageQuality (" + movieQualityType + ")");
					return TabletVideoImageQuality.valueOf(movieQualityType);
				}
			} else {
				if (PreferenceUtil.isCompressModeEnabled(context)) {
					Log.debug(TAG, "getPlayerSettingImageQuality : PhoneVideoImageQualityVp9 (" + movieQualityType + ")");
					return PhoneVideoImageQualityVp9.valueOf(movieQualityType);
				} else {
					Log.debug(TAG, "getPlayerSettingImageQuality : PhoneVideoImageQuality (" + movieQualityType + ")");
					return PhoneVideoImageQuality.valueOf(movieQualityType);
				}
			}
		}
	}

	private MovieQualityType getSavedQualityType(boolean isRealtime) {
		// 1: リアルタイム, 0: VOD
		int mediaType = isRealtime ? PlayerSettingDao.PLAYER_SETTING_TYPE.REALTIME : PlayerSettingDao.PLAYER_SETTING_TYPE.VOD;
		MovieQualityType movieQualityType = PlayerSettingDao.getInstance().getPlayerImageQuality(mediaType);
		// When nothing is stored for this media type, the method falls back to
		// MovieQualityType.getDefault instead of returning null.
		if (movieQualityType == null) {
			movieQualityType = MovieQualityType.getDefault();
		}
		return movieQualityType;
	}

	public MovieSubtitleLanguage getSubtitleLanguage() {
		// When the DAO holds no language, the method returns MovieSubtitleLanguage.getDefault.
		MovieSubtitleLanguage language = PlayerSettingDao.getInstance().getMovieSubtitleLanguage();
		if (language != null) {
			return language;
		} else {
			return MovieSubtitleLanguage.getDefault();
		}
	}

	/**
	 * The saved caption language as its SelectableCaptionLanguageItem code.
	 */
	public int getCaptionLanguage() {
		return SelectableCaptionLanguageItem.toCaptionLanguage(getSubtitleLanguage());
	}

	/**
	 * Whether Japanese closed captions are switched on (the flag the playback settings write).
	 */
	public boolean isClosedCaptionEnabled() {
		return jp.obnovio.android.common.PreferenceUtil.isClosedCaptionEnabled(Application.getAppContext());
	}

	public void setSubtitleLanguage(MovieSubtitleLanguage s) {
		PlayerSettingDao.getInstance().setMovieSubtitleLanguage(s);
	}

	/**
	 * This method and setVodImageQuality store only getQualityType, not the enum class, so
	 * getPlayerSettingImageQuality can read the value back into whichever device-specific set
	 * applies at that time.
	 */
	public void setRealtimeImageQuality(ImageQuality imageQuality) {
		PlayerSettingDao dao = PlayerSettingDao.getInstance();
		Log.debug(TAG, "setRealtimeImageQuality : imageQuality = " + imageQuality.getQualityType() + "(" + imageQuality.getClass().getName() + ")");
		dao.setPlayerImageQuality(PlayerSettingDao.PLAYER_SETTING_TYPE.REALTIME, imageQuality.getQualityType());
	}

	public void setVodImageQuality(ImageQuality imageQuality) {
		PlayerSettingDao dao = PlayerSettingDao.getInstance();
		Log.debug(TAG, "setVodImageQuality : imageQuality = " + imageQuality.getQualityType() + "(" + imageQuality.getClass().getName() + ")");
		dao.setPlayerImageQuality(PlayerSettingDao.PLAYER_SETTING_TYPE.VOD, imageQuality.getQualityType());
	}

	/**
	 * Titles depend on the quality type and on whether the value is a download
	 * (ImageQualityDownload) or realtime (ImageQualityRealtime) variant. HIGH uses the offline
	 * high title for downloads, and MIDDLE uses the live low title for realtime. AUTO tries
	 * download first, then realtime, then falls back to the middle title. Any type without a case
	 * keeps the empty string.
	 */
	private static String getQualityTitle(Context context, ImageQuality iq) {
		String title = "";
		switch (iq.getQualityType()) {
			case HIGHEST:
				title = context.getString(R.string.setting_image_quality_chk_end);
				break;
			case HIGH:
				final boolean isDownload = isDownloadQuality(iq);
				if (isDownload) {
					title = context.getString(R.string.setting_offline_image_quality_chk_high);
				} else {
					title = context.getString(R.string.setting_image_quality_chk_best);
				}
				break;
			case MIDDLE:
				if (isRealtimeQuality(iq)) {
					title = context.getString(R.string.setting_movie_chk_low);
				} else {
					title = context.getString(R.string.setting_image_quality_chk_mid);
				}
				break;
			case LOW:
				if (isDownloadQuality(iq)) {
					title = context.getString(R.string.setting_offline_image_quality_chk_low);
				} else {
					title = context.getString(R.string.setting_image_quality_chk_low);
				}
				break;
			case LOWEST:
				title = context.getString(R.string.setting_image_quality_chk_first);
				break;
			case SAVING:
				//節約
				title = context.getString(R.string.setting_image_quality_chk_save);
				break;
			case AUTO:
				if (isDownloadQuality(iq)) {
					//自動
					title = context.getString(R.string.setting_offline_image_quality_chk_auto);
				} else if (isRealtimeQuality(iq)) {
					title = context.getString(R.string.setting_movie_chk_high);
				} else {
					title = context.getString(R.string.setting_image_quality_chk_mid);
				}
				break;
		}
		return title;
	}

	/**
	 * Subtype tests used by the title and hint lookups. If a value implemented both interfaces,
	 * the order of the checks in each caller would decide which branch wins.
	 */
	private static boolean isDownloadQuality(ImageQuality iq) {
		return (iq instanceof ImageQualityDownload);
	}

	private static boolean isRealtimeQuality(ImageQuality iq) {
		return (iq instanceof ImageQualityRealtime);
	}

	/**
	 * The result lands in the row's hint field. Realtime qualities pass a fixed figure per type to
	 * the local hint string, downloads pass getCapacityPer1Hour to the capacity hint, and other
	 * video qualities pass getHourPer1GB. HIGHEST and LOWEST get a hint only for ImageQualityVideo
	 * values, so for any other kind they stay empty.
	 */
	private static String getQualityDescription(Context context, ImageQuality iq) {
		String description = "";
		switch (iq.getQualityType()) {
			case HIGHEST:
			case LOWEST:
				if (iq instanceof ImageQualityVideo) {
					description = context.getString(R.string.setting_image_quality_local_hint, ((ImageQualityVideo) iq).getHourPer1GB());
				}
				break;

			case HIGH:
			case AUTO:
				if (isRealtimeQuality(iq)) {
					description = context.getString(R.string.setting_image_quality_local_hint, "0.5");
				} else if (iq instanceof ImageQualityDownload) {
					description = context.getString(R.string.setting_image_quality_hint, ((ImageQualityDownload) iq).getCapacityPer1Hour());
				} else if (iq instanceof ImageQualityVideo) {
					description = context.getString(R.string.setting_image_quality_local_hint, ((ImageQualityVideo) iq).getHourPer1GB());
				}
				break;

			case SAVING:
				if (isRealtimeQuality(iq)) {
					description = context.getString(R.string.setting_image_quality_local_hint, "6");
				} else if (iq instanceof ImageQualityVideo) {
					description = context.getString(R.string.setting_image_quality_local_hint, ((ImageQualityVideo) iq).getHourPer1GB());
				}
				break;

			case LOW:
				if (isRealtimeQuality(iq)) {
					description = context.getString(R.string.setting_image_quality_local_hint, "3");
				} else if (iq instanceof ImageQualityDownload) {
					description = context.getString(R.string.setting_image_quality_hint, ((ImageQualityDownload) iq).getCapacityPer1Hour());
				} else if (iq instanceof ImageQualityVideo) {
					description = context.getString(R.string.setting_image_quality_local_hint, ((ImageQualityVideo) iq).getHourPer1GB());
				}
				break;

			case MIDDLE:
				if (isRealtimeQuality(iq)) {
					description = context.getString(R.string.setting_image_quality_local_hint, "1.5");
				} else if (iq instanceof ImageQualityDownload) {
					description = context.getString(R.string.setting_image_quality_hint, ((ImageQualityDownload) iq).getCapacityPer1Hour());
				} else if (iq instanceof ImageQualityVideo) {
					description = context.getString(R.string.setting_image_quality_local_hint, ((ImageQualityVideo) iq).getHourPer1GB());
				}
				break;
		}
		return description;
	}

	public ImageQualitySettingItem getDefaultDownloadQualityItem(Context context) {
		// When no download quality has been saved, the phone download AUTO index is passed as
		// trxId. That retitles row 1 and, if the index is positive, competes with the stored
		// default in the larger-index selection. Once a quality is saved, -1 keeps the titles and
		// selects the stored default.
		PlayerSetting playerSetting = getDownloadPlayerSetting(context,
				!PreferenceUtil.isDownloadImageQualitySaved(context) ? PhoneDownloadVideoImageQuality.AUTO.getIndex() : -1);

		PlayerSettingItem item = playerSetting.getSelectedItem();

		// getSelectedItem returns null for position -1 or one past the end; null fails instanceof,
		// so that case throws IllegalStateException.
		if (item instanceof ImageQualitySettingItem) {
			return (ImageQualitySettingItem) item;
		} else {
			throw new IllegalStateException("playerSettingItem is not ImageQualitySettingItem");
		}
	}

	public ImageQualitySettingItem getVodQualityItem(Context context, boolean offlineMode, int trxId) {
		// Same contract as getDefaultDownloadQualityItem: a selected position that is -1 or past
		// the end of the VOD list ends in IllegalStateException.
		PlayerSetting playerSetting = getVodPlayerSetting(context, offlineMode, trxId);
		PlayerSettingItem item = playerSetting.getSelectedItem();

		if (item instanceof ImageQualitySettingItem) {
			return (ImageQualitySettingItem) item;
		} else {
			throw new IllegalStateException("playerSettingItem is not ImageQualitySettingItem");
		}
	}

	public ImageQualitySettingItem getRealtimeQualityItem(Context context) {
		// Same contract for the realtime list, whose selection comes only from the saved realtime
		// quality.
		PlayerSetting playerSetting = getRealtimePlayerSetting(context);
		PlayerSettingItem item = playerSetting.getSelectedItem();

		if (item instanceof ImageQualitySettingItem) {
			return (ImageQualitySettingItem) item;
		} else {
			throw new IllegalStateException("playerSettingItem is not ImageQualitySettingItem");
		}
	}

	public void setAutoPlayEnabled(boolean enableFlg) {
		PlayerSettingDao.getInstance().setAutoPlayEnabled(enableFlg);
	}

	public boolean isAutoPlayEnabled() {
		// Auto-play defaults to on when the DAO has no stored value; the flags read below default
		// to off instead.
		Boolean enableFlg = PlayerSettingDao.getInstance().getAutoPlayEnabled();
		if (enableFlg != null) {
			return enableFlg;
		}
		return true;
	}

	public void setSubtitleEnabled(boolean enableFlg) {
		// Written to the DAO's background-play field, which isSubtitleEnabled and
		// isBackgroundPlaybackEnabled read back.
		PlayerSettingDao.getInstance().setBackgroundPlayEnabled(enableFlg);
	}

	public boolean isSubtitleEnabled() {
		Boolean enableFlg = PlayerSettingDao.getInstance().getBackgroundPlayEnabled();
		if (enableFlg != null) {
			return enableFlg;
		}
		return false;
	}

	/**
	 * The background-play flag that the settings' switch stores (setSubtitleEnabled), which the player reads.
	 */
	public boolean isBackgroundPlaybackEnabled() {
		return isSubtitleEnabled();
	}

	public void setBackgroundPlayEnabled(boolean enableFlg) {
		// Written to the DAO's caption-guide field, which isBackgroundPlayEnabled reads back.
		PlayerSettingDao.getInstance().setCaptionGuideEnabled(enableFlg);
	}

	public boolean isBackgroundPlayEnabled() {
		Boolean enableFlg = PlayerSettingDao.getInstance().getCaptionGuideEnabled();
		if (enableFlg != null) {
			return enableFlg;
		}
		return false;
	}

	public Config.PlaybackRate getPlaybackRate(Context context) {
		List<Config.PlaybackRate> playbackRates = DataManager.getInstance().getConfig().getPlaybackRates(context);
		// 設定で保持している値を取得
		Config.PlaybackRate selected = playbackRates.stream()
				.filter(r -> r.isSelected)
				.findFirst()
				.orElse(null);
		if (selected != null) {
			return selected;
		}

		if (playbackRates.isEmpty()) {
			// 0件の場合はデフォルト値を返却
			return new Config.PlaybackRate();
		}

		// 該当データがない場合最初の値を表示
		return playbackRates.get(0);
	}

	/**
	 * A row of a quality list. Callers pass the quality's index as id and the
	 * getQualityDescription text as hint, leaving description empty; imageQuality keeps the enum
	 * value behind the row.
	 */
	public static class ImageQualitySettingItem extends PlayerSettingItem {
		private final ImageQuality imageQuality;

		public ImageQualitySettingItem(int id, String title, String hint, String description, ImageQuality imageQuality) {
			super(id, title, hint, description);
			this.imageQuality = imageQuality;
		}

		public ImageQuality getImageQuality() {
			return imageQuality;
		}

		@Override
		public String toString() {
			return "ImageQualitySettingItem{" +
					"imageQuality=" + imageQuality +
					'}';
		}
	}

	/**
	 * Holds the rows and the selected list position. The position starts at 0 and is set by the
	 * builders after construction.
	 */
	public static class PlayerSetting {
		private final String title;
		private final List items;
		private int selectedIndex;

		public PlayerSetting(String title, List items) {
			this.title = title;
			this.selectedIndex = 0;
			this.items = items;
		}

		public List getItems() {
			return items;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public PlayerSettingItem getSelectedItem() {
			// Returns null for -1 or any position at or past the end, which the get*QualityItem
			// methods turn into IllegalStateException.
			if (selectedIndex != -1 && selectedIndex < items.size()) {
				return (PlayerSettingItem) items.get(selectedIndex);
			} else {
				return null;
			}
		}

		public void setSelectedIndex(int index) {
			selectedIndex = index;
		}
	}

	/**
	 * Serializable row with public mutable fields; applyVideoTitles and applyDownloadTitles
	 * overwrite title directly on shared instances.
	 */
	public static class PlayerSettingItem implements Serializable {
		public int id;
		public String title;
		public String hint;
		public String description;

		public PlayerSettingItem(int id, String title, String hint, String description) {
			this.id = id;
			this.title = title;
			this.hint = hint;
			this.description = description;
		}
	}
}
