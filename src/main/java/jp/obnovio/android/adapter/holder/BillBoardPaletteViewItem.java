/*
 * Data-binding wrapper around a Palette that exposes its masthead banner. The palette and its
 * paletteValues must be non-null when getMastheadBanner is called.
 */
package jp.obnovio.android.adapter.holder;

import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.model.Palette;

public class BillBoardPaletteViewItem {
    private final Palette palette;

    public BillBoardPaletteViewItem(Palette palette) {
        this.palette = palette;
    }

    public BannerAdvertising getMastheadBanner() {
        return palette.paletteValues.mastheadBannerAdvertising;
    }
}
