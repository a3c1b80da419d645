/*
 * A final class with no members, so it defines no request codes.
 */
package jp.obnovio.android.feature.episode;

public final class EpisodeRequestCodes {
}
