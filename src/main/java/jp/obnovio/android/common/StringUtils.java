package jp.obnovio.android.common;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.List;

/**
 * String操作に関するサポートクラス
 */
public final class StringUtils {
    /**
     * カンマ区切りでint値を数字のテキスト表記に変換します。
     *
     * @param value カンマ区切りなしでテキスト表記にするint値です。
     */
    public static String formatNumber(int value) {
        // Uses the default locale's grouping. For example, 1234567 becomes "1,234,567" in an
        // English locale; other locales may use other separators.
        return NumberFormat.getNumberInstance().format(value);
    }

    /**
     * 指定したリストを指定のセパレータで結合する。
     * ただし空文字の要素はスキップする
     *
     * @param strings   連結したいリスト（内容が空文字な項目を区切り文字で連結しない）
     * @param separator 区切り文字
     * @return 空文字以外の項目を区切り文字で連結した文字列
     */
    public static String joinNonEmpty(List<String> strings, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String str = strings.get(i);
            // Null and empty elements are skipped, and the separator goes only between kept items.
            // For example, ["a", null, "b"] with "/" gives "a/b". A null list throws
            // NullPointerException.
            if (!TextUtils.isEmpty(str)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(str);
            }
        }
        return builder.toString();
    }

    /**
     * Returns "" if the parameter is null; otherwise return the parameter as is.
     *
     * @param str the String to check, may be null
     * @return the passed in String, or the empty String if it was <code>null</code>
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Joins every element, empty ones included, with the separator.
     */
    public static String join(List<?> items, String separator) {
        return TextUtils.join(separator, items);
    }

    /**
     * True for a non-empty string of ASCII digits only.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The URL without surrounding spaces; null gives "".
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
