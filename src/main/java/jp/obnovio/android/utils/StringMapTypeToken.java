/*
 * Gson type token that captures Map<String, String>, so the key and value types survive erasure.
 */
package jp.obnovio.android.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

@SuppressWarnings("ALL")
class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
