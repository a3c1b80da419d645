/*
 * Holds only PLAY_REQUIREMENTS, an empty annotation type with no members.
 */
package jp.obnovio.android.feature.episode;

public final class CastPlayRequirements {
    public @interface PLAY_REQUIREMENTS {}
}
