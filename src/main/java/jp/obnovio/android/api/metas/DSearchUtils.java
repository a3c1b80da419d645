/*
 * Builds the JSON search condition and sort array for a palette's meta search from a
 * PaletteValues. createCondition first adds filters chosen by the palette's context type. It then
 * adds filters from the palette's own fields. Last, it falls back to the palette's series schema
 * id when no step set a schema and the search is not for entitled items. A later put replaces an
 * earlier one under the same key, so the order of the steps decides which filter wins. createSort
 * maps the same context types to a single sort key.
 */
package jp.obnovio.android.api.metas;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.SchemeId;
import jp.obnovio.android.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DSearchUtils {
    private DSearchUtils() {
    }

    /**
     * Any JSONException stops the remaining steps, and the condition built up to that point is
     * returned. A context type not listed in the switch adds nothing in the first step.
     */
    @NonNull
    public static JSONObject createCondition(@NonNull final PaletteValues paletteValues) {
        final JSONObject condition = new JSONObject();
        try {
            switch (paletteValues.context.type) {
                case "recentlyadded":
                    // recentlyadded keeps items whose publish start is on or after midnight one
                    // month ago. Calendar.add clamps the day, so the 31st after a 30-day month
                    // gives the 30th. The time part of the pattern is literal text, so the string
                    // always ends in 00:00:00.
                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.JAPAN);
                    final JSONObject timeRange = new JSONObject();
                    final JSONObject gte = new JSONObject();
                    final Calendar lastMonth = Calendar.getInstance();
                    lastMonth.setTime(new Date());
                    lastMonth.add(Calendar.MONTH, -1);
                    gte.put("gte", formatter.format(lastMonth.getTime()));
                    timeRange.put("publish_start_at", gte);
                    condition.put("time_range", timeRange);
                    break;
                // A rental search uses the TVOD series schema with is_entitled true. That also
                // keeps the series-schema fallback at the end from running.
                case "onrental":
                    condition.put("meta_schema_id", SchemeId.TVOD_SERIES.value);
                    condition.put("is_entitled", true);
                    break;
                case "newepisodeadded":
                    final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.JAPAN);
                    final JSONObject timeRange2 = new JSONObject();
                    final JSONObject gte2 = new JSONObject();
                    // newepisodeadded compares the latest asset's publish start with midnight
                    // seven days back, in the same literal-midnight format.
                    final Calendar lastWeek = Calendar.getInstance();
                    lastWeek.setTime(new Date());
                    lastWeek.add(Calendar.DATE, -7);
                    gte2.put("gte", formatter2.format(lastWeek.getTime()));
                    timeRange2.put("values.latest_asset_publish_start_at", gte2);
                    condition.put("time_range", timeRange2);
                    break;
                // Channel lists set their own schema id, so the fallback at the end leaves it in
                // place.
                case "channellist":
                    condition.put("meta_schema_id", paletteValues.getChannelSchemeId().value);
                    condition.put("values.is_in_studio_list", true);
                    condition.put("values.has_realtime", false);
                    break;
            }
            // The palette type picks which field values_id is matched on. An unknown or null type
            // adds nothing here.
            final String type = paletteValues.type;
            if ("person".equals(type)) {
                condition.put("values.people", paletteValues.values_id);
            } else if ("channel".equals(type)) {
                condition.put("values.channel_meta", paletteValues.values_id);
            } else if ("genre".equals(type)) {
                condition.put("values.genres", paletteValues.values_id);
            } else if ("sentence".equals(type)) {
                condition.put("values.sentences", paletteValues.values_id);
            }
            if (!TextUtils.isEmpty(paletteValues.area)) {
                condition.put("values.areas", paletteValues.area);
            }
            // The text "none" counts as unset here, as it does for country and age below.
            if (!TextUtils.isEmpty(paletteValues.media_type) && !TextUtils.equals(paletteValues.media_type, "none")) {
                condition.put("values.media_type", paletteValues.media_type);
            }
            // A non-empty countries list takes precedence over the single country value.
            if (paletteValues.countries != null && !paletteValues.countries.isEmpty()) {
                condition.put("values.countries", paletteValues.getCountriesJson());
            } else if (!TextUtils.isEmpty(paletteValues.country) && !TextUtils.equals(paletteValues.country, "none")) {
                condition.put("values.countries", paletteValues.country);
            }
            // This step runs after the type step, so it replaces a values.genres set there by the
            // genre type. With the AND filter, the list goes under "and" instead, and a
            // values.genres from the type step stays.
            if (paletteValues.genres != null && !paletteValues.genres.isEmpty()) {
                if (paletteValues.isAndGenreFilter()) {
                    condition.put("and", paletteValues.getGenreValuesJson());
                } else {
                    condition.put("values.genres", paletteValues.getGenresJson());
                }
            } else if (paletteValues.genre != 0) {
                condition.put("values.genres", paletteValues.genre);
            }
            if (paletteValues.editorial_genres != null && !paletteValues.editorial_genres.isEmpty()) {
                condition.put("values.editorial_genres", paletteValues.getEditorialGenresJson());
            }
            // Excluded genres go inside a "not" object that holds its own values.genres key.
            if (paletteValues.excluded_genres != null && !paletteValues.excluded_genres.isEmpty()) {
                final JSONObject not = new JSONObject();
                not.put("values.genres", paletteValues.getExcludedGenresJson());
                condition.put("not", not);
            }
            if (paletteValues.category != 0) {
                condition.put("values.categories", paletteValues.category);
            }
            if (!TextUtils.isEmpty(paletteValues.age) && !TextUtils.equals(paletteValues.age, "none")) {
                condition.put("values.age", paletteValues.age);
            }
            if (paletteValues.only_downloadable) {
                condition.put("values.download_flag", true);
            }
            if (paletteValues.only_kids) {
                condition.put("values.is_kids", true);
            }

            // Either only_kids, or an enabled preference with a current profile, sets
            // values.is_kids. Both write the same true value.
            final UserProfile userProfile = DataManager.getInstance().getCurrentUserProfile();
            if (userProfile != null && DataManager.getInstance().isPreferenceEnabled()) {
                condition.put("values.is_kids", true);
            }

            // isNull is also true for a missing key, so the fallback runs unless is_entitled is
            // true. Example: context trendingnow with type person gives values.people plus the
            // schema id from getSeriesSchemeId.
            if (condition.isNull("is_entitled") || !(Boolean) condition.get("is_entitled")) {
                if (condition.isNull("meta_schema_id")) {
                    final SchemeId seriesSchemeId = paletteValues.getSeriesSchemeId();
                    condition.put("meta_schema_id", seriesSchemeId.value);
                }
            }
        } catch (JSONException e) {
        }

        return condition;
    }

    /**
     * Returns one sort entry keyed by the context type's field, with sortRate as its value. Any
     * other context type gives an empty array.
     */
    @NonNull
    public static JSONArray createSort(@NonNull final PaletteValues paletteValues, @NonNull final String sortRate) {
        final JSONArray sort = new JSONArray();
        try {
            switch (paletteValues.context.type) {
                case "trendingnow":
                    sort.put(new JSONObject().put("values.daily_uu", sortRate));
                    break;
                case "channellist":
                // channellist and populartitles share the weekly_uu sort.
                case "populartitles":
                    sort.put(new JSONObject().put("values.weekly_uu", sortRate));
                    break;
                case "recentlyadded":
                    sort.put(new JSONObject().put("publish_start_at", sortRate));
                    break;
                case "newepisodeadded":
                    sort.put(new JSONObject().put("values.latest_asset_publish_start_at", sortRate));
                    break;
                case "onrental":
                    sort.put(new JSONObject().put("entitled_at", sortRate));
                    break;
            }
        } catch (JSONException e) {
        }
        return sort;
    }
}
