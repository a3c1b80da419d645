/*
 * Declares no members, so it carries no state or behavior.
 */
package jp.obnovio.android.watchparty;

public class WatchPartyErrorCode {
}
