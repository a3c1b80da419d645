/*
 * Abstract base with only a no-argument constructor and no members.
 */
package jp.obnovio.android.feature.epg;

public abstract class EpgBase  {
    public EpgBase() {
    }
}
