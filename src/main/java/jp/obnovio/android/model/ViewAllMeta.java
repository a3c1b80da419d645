/*
 * Pairs a Palette with a count in an immutable holder that checks neither value.
 */
package jp.obnovio.android.model;

public class ViewAllMeta {

    public final Palette palette;

    public final int count;

    public ViewAllMeta(Palette palette, int count) {
        this.palette = palette;
        this.count = count;
    }
}
