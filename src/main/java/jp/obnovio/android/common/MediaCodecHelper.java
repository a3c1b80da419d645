/*
 * Declares a final class with no fields or methods of its own.
 */
package jp.obnovio.android.common;

public final class MediaCodecHelper {
}
