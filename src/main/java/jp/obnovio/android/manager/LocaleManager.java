/*
 * Decides the app's language, Japanese or English, from a stored preference of "ja" or "en". When
 * nothing is stored, the device locale decides: Japanese only for plain Japanese or Japanese
 * (Japan), English for all others. The static helpers each build a throwaway `LocaleManager` and
 * re-read the preference, so a language change via `setAppLocale` takes effect on their next call.
 * `createLocalizedContext` turns the chosen locale into a context whose resources and layout
 * direction follow it.
 */
package jp.obnovio.android.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;

public class LocaleManager {
    private static final String TAG = LocaleManager.class.getSimpleName();
    public static final Locale JAPANESE_LOCALE = Locale.JAPANESE;
    private final Context context;

    public LocaleManager(Context context) {
        this.context = context;
    }

    public static SimpleDateFormat getDateFormat(Context context) {
        // With no context, an English pattern without a weekday is used.
        if (context == null) {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        }
        if (isEnglish(context)) {
            return new SimpleDateFormat("yyyy/MM/dd(E)", Locale.ENGLISH);
        } else {
            // The Japanese pattern writes year/month/day with kanji and wraps the weekday in
            // full-width parentheses.
            return new SimpleDateFormat("yyyy年MM月dd日（E）", Locale.JAPAN);
        }
    }

    public static Locale getDefaultLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        Log.debug(TAG, "getDefaultLocale : " + locale);
        if (!isJapaneseLocale(locale)) {
            // 日本語と日本語(日本)以外ならDefault.Englishにする
            return Locale.ENGLISH;
        }
        // Japanese (Japan) is reduced to plain Japanese here, so callers only ever see two
        // locales.
        return Locale.JAPANESE;
    }


    public static boolean isEnglish(@NonNull Context context) {
        LocaleManager localeManager = new LocaleManager(context);
        // `getAppLocale` returns only `JAPANESE` or `ENGLISH`, so this is always the opposite of
        // `isJapanese`.
        return localeManager.getAppLocale().equals(Locale.ENGLISH);
    }

    /**
     * @return true when the app's locale is not Japanese
     */
    public static boolean isForeignLocale(@NonNull final Context context) {
        return !isJapanese(context);
    }

    public static boolean isJapanese(@NonNull final Context context) {
        final LocaleManager localeManager = new LocaleManager(context);
        return isJapaneseLocale(localeManager.getAppLocale());
    }

    /**
     * @return true when the context's layout direction runs right to left
     */
    public static boolean isRightToLeft(@NonNull final Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isJapaneseLocale(final Locale locale) {
        // Exact matches only: a Japanese locale with another country, such as ja-US, counts as not
        // Japanese.
        return locale.equals(Locale.JAPANESE) || locale.equals(Locale.JAPAN);
    }

    public Context createLocalizedContext() {
        final Locale locale = getAppLocale();
        Log.debug(TAG, "createContext : appLocale = " + locale);
        final Configuration configuration = context.getResources().getConfiguration();
        // Both the setter and the public field are set; layout direction is taken from the same
        // locale.
        configuration.setLocale(locale);
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        // Returns a new context; the original context's resources keep their own locale.
        return context.createConfigurationContext(configuration);
    }

    public Locale getAppLocale() {
        // Read on every call. Empty means never chosen, "ja" means Japanese, and any other value
        // means English.
        String language = PreferenceUtil.getLanguage(context);
        Log.debug(TAG, "getAppLocale : preference language = " + language);
        if (TextUtils.isEmpty(language)) { // 初回
            return getDefaultLocale(context);
        } else if ("ja".equals(language)) { // 2回目以降
            return Locale.JAPANESE;
        } else { // 英語に変更の場合
            return Locale.ENGLISH;
        }
    }

    /**
     * The app language as web pages take it in their query: "ja" or "en".
     */
    public static String getLangValue(Context context) {
        // Gives "ja" or "en", since `getAppLocale` yields only those two locales.
        return new LocaleManager(context).getAppLocale().getLanguage();
    }

    public boolean isAppLocaleJapanese() {
        return isJapanese(context);
    }

    public void setAppLocale(Locale locale) {
        // Any non-Japanese locale is saved as "en": `Locale.FRENCH` stores "en" and later reads
        // back as English.
        PreferenceUtil.setLanguage(context, isJapaneseLocale(locale) ? "ja" : "en");
    }
}
