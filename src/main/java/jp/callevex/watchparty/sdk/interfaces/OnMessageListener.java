/*
 * Single-method listener fired with a string-keyed map whose wildcard value type accepts maps of
 * any value type.
 */
package jp.callevex.watchparty.sdk.interfaces;

import java.util.Map;

public interface OnMessageListener {
   void onFire(Map<String, ? extends Object> data);
}
