package jp.obnovio.android.amazon.iap.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<String>, keeping the element type that erasure would otherwise drop.
 */
class LoginAmazonIapRequest$2 extends TypeToken<List<String>> {
}
