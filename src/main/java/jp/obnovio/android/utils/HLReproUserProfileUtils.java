/*
 * Reports user attributes to Repro as user-profile properties, with one static method per
 * attribute and property keys read from string resources or given as literals. Several reporters
 * keep a running value in PreferenceUtil: launch count, favorite names, search history, watched
 * genres and watched asset ids each read the saved value, extend it, save it back and then send
 * it. The others send a value worked out from their arguments, the current profile, the clock or
 * the notification setting. Many methods return early on a null Context, while several others use
 * it without a check.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.model.DisplayString;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import io.repro.android.Repro;
import io.repro.android.user.UserProfileGender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.Values;

public class HLReproUserProfileUtils {
    // "1" when the last character is an odd digit or one of a, c, e, ..., y; otherwise "0"
    private static String lastCharFlag(String str) {
        // Takes the last character, so str must be non-null and non-empty, or this throws.
        // Example: "ab3" gives "3", which yields "1".
        String last = str.substring(str.length() -1);
        String result = "0";
        switch (last) {
            case "0":
            case "2":
            case "4":
            case "6":
            case "8":
            case "b":
            case "d":
            case "f":
            case "h":
            case "j":
            case "l":
            case "n":
            case "p":
            case "r":
            case "t":
            case "v":
            case "x":
            case "z":
                break;

            case "1":
            case "3":
            case "5":
            case "7":
            case "9":
            case "a":
            case "c":
            case "e":
            case "g":
            case "i":
            case "k":
            case "m":
            case "o":
            case "q":
            case "s":
            case "u":
            case "w":
            case "y":
                result = "1";
                break;

            // Upper-case letters and any other character land here and keep "0".
            default:
                break;
        }
        return result;
    }

    public static void reportDeviceId(Context context) {
        if (null == context) {
            return;
        }
        // Sends the app's version name from Utils.getVersionName under the version-name property.
        Repro.setStringUserProfile(context.getString(R.string.repro_property_version_name), Utils.getVersionName(context));
    }

    public static void reportPushSetting(Context context, int nPushFlag) {
        String state;

        // Any non-zero flag counts as open, and only 0 reports closed.
        if (nPushFlag != 0) {
            state = context.getResources().getString(R.string.repro_property_push_open);
        } else {
            state = context.getResources().getString(R.string.repro_property_push_close);
        }
        Repro.setStringUserProfile(context.getString(R.string.repro_property_push_setting), state);
    }

    public static void reportOddFlag(Context context, String id) {
        if (null == context) {
            return;
        }
        // The flag depends only on the id's last character, so id must be non-null and non-empty.
        String result = lastCharFlag(id);
        Repro.setStringUserProfile(context.getString(R.string.repro_property_odd_flag), result);
    }

    public static void reportLaunchCount(Context context) {
        // Reads the saved count, adds one and saves it back before sending, so each call raises
        // the stored count by one and sends the new total.
        int launchCount = PreferenceUtil.getFirstWatchCount(context);
        launchCount += 1;
        PreferenceUtil.setFirstWatchCount(context, launchCount);
        Repro.setIntUserProfile(context.getString(R.string.repro_property_launch_count), launchCount);
    }

    public static void reportFavoriteNames(Context context, List<Values> list) {
        if (null == context || null == list) {
            return;
        }
        // An empty list leaves both the saved string and the profile property unchanged.
        if (list.size() == 0) {
            return;
        }
        // New names are appended to the saved list without removing duplicates, so repeated calls
        // make it grow. Example: saved "drama" with entries null, an unnamed one and "anime" gives
        // "drama,anime".
        String firstSelectSet = PreferenceUtil.getFirstWatchGenre(context);
        StringBuilder sbAppend = new StringBuilder();
        if (!TextUtils.isEmpty(firstSelectSet)) {
            // The separator goes on only before a name, so null or unnamed entries add nothing.
            sbAppend.append(firstSelectSet);
        }
        int nAllowLength = 0;
        for(Values v : list) {
            if (v == null) continue;
            if (TextUtils.isEmpty(v.name)) continue;
            if (sbAppend.length() != 0) {
                sbAppend.append(",");
            }
            sbAppend.append(v.name);
            nAllowLength++;
        }
        String genres = sbAppend.toString();
        // The extended string is saved before sending so that the next call builds on it.
        PreferenceUtil.setFirstWatchGenre(context, genres);
        Repro.setStringUserProfile(context.getString(R.string.repro_property_favorite_names), genres);
    }

    public static void reportSearchHistory(Context context, String title) {
        if (null == context) {
            return;
        }
        String searchHistory = PreferenceUtil.getFirstWatchTitle(context);
        StringBuilder sbAppend = new StringBuilder();
        if (!TextUtils.isEmpty(searchHistory)) {
            // Splits the saved history on commas so a title is added only once. Example: saved
            // "A,B" with title "B" stays "A,B", and with title "C" it becomes "A,B,C".
            List<String> searchHistoryList = Arrays.asList(searchHistory.split(","));
            sbAppend.append(searchHistory);
            if (!searchHistoryList.contains(title)) {
                sbAppend.append(",").append(title);
            }
        } else {
            // With no saved history, the title alone starts it.
            sbAppend.append(title);
        }
        String searchTitle = sbAppend.toString();
        PreferenceUtil.setFirstWatchTitle(context, searchTitle);
        Repro.setStringUserProfile(context.getString(R.string.repro_property_search_history), searchTitle);
    }

    public static void reportUserGender(int gender) {
        // Code 1 maps to male and 2 to female, and every other value maps to other.
        switch (gender) {
            case 1:
                Repro.setUserGender(UserProfileGender.MALE);
                break;
            case 2:
                Repro.setUserGender(UserProfileGender.FEMALE);
                break;
            default:
                Repro.setUserGender(UserProfileGender.OTHER);
                break;
        }
    }

    public static void reportAgeGroup(Context context, int age) {
        if (null == context) {
            return;
        }
        // Two-digit ages round down to their decade and three-digit ages give 100, while any other
        // length stays 0. Example: 37 has length 2, so 10 * (37 / 10) = 30; 7 gives 0 and 105
        // gives 100.
        int age_group = 0;
        String age_str = String.valueOf(age);
        int age_length = age_str.length();
        switch (age_length) {
            case 2:
                // Math.pow(10, 1) is 10, so this keeps only the tens digit.
                age_group = 10 * (age / (int)Math.pow(10, age_length - 1));
                break;
            case 3:
                age_group = 100;
                break;
        }

        Repro.setIntUserProfile(context.getString(R.string.repro_property_age_group), age_group);
    }

    public static void reportSelectedNames(Context context, List<Values> genre) {
        if (null == context || null == genre) {
            return;
        }
        if (genre.size() == 0) {
            return;
        }
        // Nothing is read from or saved to preferences here, and only null entries are skipped.
        // The comma depends on how many entries were joined, not on the builder's length.
        StringBuilder sbAppend = new StringBuilder();
        int nAllowLength = 0;
        for(Values v : genre) {
            if (v == null) continue;
            if (nAllowLength != 0) {
                sbAppend.append(",");
            }
            sbAppend.append(v.name);
            nAllowLength++;
        }
        String genres = sbAppend.toString();
        Repro.setStringUserProfile(context.getString(R.string.repro_property_selected_genre), genres);
    }

    public static void reportHourOfDay(Context context) {
        // Locale.JAPAN sets the calendar's locale, not its time zone, so the hour, from 0 to 23,
        // is in the device's default zone.
        Calendar calendar = Calendar.getInstance(Locale.JAPAN);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Repro.setIntUserProfile(context.getString(R.string.repro_property_hour_of_day), hour);
    }

    public static void reportCustomString(Context context, String customStr) {
        if (null == context) {
            return;
        }
        Repro.setStringUserProfile(context.getString(R.string.repro_property_custom_str), customStr);
    }

    public static void reportUserStatus(Context context) {
        // With no current profile from DataManager nothing is sent, and context is used only when
        // a profile exists.
        UserProfile userProfile = DataManager.peekInstance().getCurrentProfile();
        if (null != userProfile) {
            // The status is sent as its String.valueOf text and is skipped only when that text is
            // empty.
            String status = String.valueOf(userProfile.status);
            if (!TextUtils.isEmpty(status)) {
                Repro.setStringUserProfile(context.getString(R.string.repro_property_user_status), status);
            }
        }
    }

    public static void reportGenreRanking(Context context, List<Meta> list) {
        if (null == context) {
            return;
        }
        List<String> genreList;
        StringBuilder sbList = new StringBuilder();
        // The saved genres and the genres of every meta in list are combined into one list. The
        // ranking counts all of them, and the combined string is saved back, so the history grows
        // across calls.
        String watchedGenres = PreferenceUtil.getWatchedGenre(context);
        if (!TextUtils.isEmpty(watchedGenres)) {
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and names
            // are added to it below.
            genreList = new ArrayList<>(Arrays.asList(watchedGenres.split(",")));
            int nAllowLength = 0;
            for (String genres : genreList) {
                if (nAllowLength != 0) {
                    sbList.append(",");
                }
                sbList.append(genres);
                nAllowLength++;
            }
            // Metas with a null genre list and null genre entries are skipped, and each name is
            // appended after a comma because the builder is already non-empty.
            for (Meta meta : list) {
                List<Values> genres = meta.genres;
                if (null == genres) continue;
                for (Values v : genres) {
                    if (null == v) continue;
                    genreList.add(v.name);
                    sbList.append(",").append(v.name);
                }
            }
        } else {
            // With nothing saved the builder starts empty, so the comma test uses its length.
            genreList = new ArrayList<>();
            for (Meta meta : list) {
                List<Values> genres = meta.genres;
                if (null == genres) continue;
                for (int nIndex = 0; nIndex < genres.size(); nIndex++) {
                    Values v = genres.get(nIndex);
                    if (null == v) continue;
                    genreList.add(v.name);
                    if (sbList.length() != 0) {
                    sbList.append(",");
                    }
                    sbList.append(v.name);
                }
            }
        }

        // Counts each distinct name, in TreeSet's sorted order, against the full list and keeps
        // every name tied at the highest count. Example: drama, anime, drama, comedy, anime gives
        // anime 2 (new max, "anime"), comedy 1 (below max, skipped), then drama 2 (tie,
        // "anime,drama").
        int nCount = 0;
        int nMaxKeyCount = 0;
        StringBuilder sbMax = new StringBuilder();
        TreeSet<String> treeSet = new TreeSet<>(genreList);
        for(String key : treeSet) {
            for (String list_key : genreList) {
                if (key.equals(list_key)) nCount++;
            }
            // A higher count clears the builder and starts over with this key, and an equal count
            // appends the key after a comma.
            if (nMaxKeyCount <= nCount) {
                if (nMaxKeyCount == nCount) {
                    if (!TextUtils.isEmpty(sbMax.toString())) {
                        sbMax.append(",");
                    }
                    sbMax.append(key);
                } else {
                    sbMax.delete(0, sbMax.length());
                    sbMax.append(key);
                }
                nMaxKeyCount = nCount;
            }
            // Reset before counting the next distinct key.
            nCount = 0;
        }

        // With no names at all, the ranking sent is an empty string.
        PreferenceUtil.setWatchedGenre(context, sbList.toString());
        Repro.setStringUserProfile(context.getString(R.string.repro_property_genre_ranking), sbMax.toString());
    }

    public static void reportNoticeSetting(Context context) {
        if (null == context) {
            return;
        }
        // Sends the fixed enabled text from resources without asking the system, unlike
        // reportNotificationEnabled.
        String noticeStatus = context.getString(R.string.notice_status_enable);
        Repro.setStringUserProfile(context.getString(R.string.repro_property_notice_setting), noticeStatus);
    }

    public static void reportNotificationEnabled(Context context) {
        if (null == context) {
            return;
        }
        String status;
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
        // Asks the system whether notifications are enabled for this app and maps the answer to
        // the enabled or disabled text.
        boolean bEnabled = notificationCompat.areNotificationsEnabled();
        if (bEnabled) {
            status = context.getString(R.string.notification_enabled);
        } else {
            status = context.getString(R.string.notification_disabled);
        }

        Repro.setStringUserProfile(context.getString(R.string.repro_property_notification_enabled), status);
    }

    public static void reportViewCount(Context context, int nCount) {
        if (null == context) {
            return;
        }

        Repro.setIntUserProfile(context.getString(R.string.repro_property_view_count), nCount);
    }

    public static void reportAssetIds(Context context, List<Meta> metas) {
        if (null == context) {
            return;
        }
        String assetIds = PreferenceUtil.getTotalWatchId(context);
        StringBuilder sbIds = new StringBuilder();
        // Ids are appended after the saved ones, and the whole string stays within 255 characters.
        // At length 249 the comma and a 6-character id give 256 > 255, so the loop stops.
        if (!TextUtils.isEmpty(assetIds)) {
            sbIds.append(assetIds);
        }
        int nIndex = 0;
        for(Meta m: metas) {
            // An episode meta gives its asset id, and any other meta gives its id_in_schema as
            // text.
            String assetId = m instanceof EpisodeMeta ? ((EpisodeMeta) m).getAssetId() : String.valueOf(m.id_in_schema);
            // The comma is counted in the length check and appended only together with an id.
            String separator = sbIds.length() != 0 ? "," : "";
            // Once one id does not fit, later ids are not tried even if shorter. If the saved
            // string is already near 255 characters, nothing new is added.
            if (255 < (sbIds.length() + separator.length() + assetId.length())) break;

            sbIds.append(separator).append(assetId);
            nIndex++;
        }
        String totalWatchIds = sbIds.toString();
        // The capped string is saved so that the next call appends after it.
        PreferenceUtil.setTotalWatchId(context, totalWatchIds);
        Repro.setStringUserProfile(context.getString(R.string.repro_property_watch_ids), totalWatchIds);
    }

    public static void reportToday(Context context) {
        Date now = new Date();
        // Formatting to a date-only pattern and parsing it back drops the time of day, giving
        // today at midnight in the default time zone.
        SimpleDateFormat ymdJp = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        String todayStr = ymdJp.format(now);
        try {
            // Parses the formatter's own output, and if a ParseException is thrown nothing is
            // sent.
            Date today = ymdJp.parse(todayStr);
            Repro.setDateUserProfile(context.getString(R.string.repro_property_today), today);
        } catch (ParseException e) {
            // nop
        }
    }

    /**
     * The signed-in user's status after a log-in.
     */
    public static void updateLoginProfile(Context context) {
        reportUserStatus(context);
    }

    public static void setUserUuid(Context context, String uuid) {
        if (null == context) {
            return;
        }
        Repro.setStringUserProfile(context.getString(R.string.repro_property_user_uuid), uuid);
    }

    // episode: the viewing profile that the phone episode page (EpisodeFragment) keeps when a title plays.
    public static void setWatchedDay(Context context) {
        // Stores the current instant with its time of day, unlike reportToday.
        Repro.setDateUserProfile("watched_day", new Date());
    }

    public static void setLastWatchedHourOfDay(Context context) {
        // Uses a default-locale calendar, so the hour is from 0 to 23 in the device's zone.
        Repro.setIntUserProfile("last_watched_hour_of_day", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** The first title watched: counted once, while the first-watch preference is set. */
    public static void setFirstWatchCount(Context context) {
        // Always sends 1 and does not read or change the count that reportLaunchCount keeps.
        Repro.setIntUserProfile("first_watch_count", 1);
    }

    public static void setFirstWatchTitle(Context context, DisplayString title) {
        // A null title sends null as the value.
        Repro.setStringUserProfile("first_watch_title", title != null ? title.getText() : null);
    }

    public static void setFirstWatchGenre(Context context, List<Values> genres) {
        // Joins the genre names with commas, and a null or empty list sends an empty string.
        List<String> names = new ArrayList<>();
        if (genres != null) {
            for (Values genre : genres) {
                names.add(genre.name);
            }
        }
        Repro.setStringUserProfile("first_watch_genre", TextUtils.join(",", names));
    }
}
