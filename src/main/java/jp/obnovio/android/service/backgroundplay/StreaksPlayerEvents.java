/*
 * Declares an empty public class with no members or behaviour.
 */
package jp.obnovio.android.service.backgroundplay;

public class StreaksPlayerEvents {
}
