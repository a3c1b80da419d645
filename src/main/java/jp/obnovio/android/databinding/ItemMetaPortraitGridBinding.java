/*
 * Holds typed references to the title, image, layout, divider and ranking views of a portrait grid
 * item, so callers reach them without looking views up by id. The subclass constructor resolves
 * each view and passes it here, and since the fields are final, the set of views is fixed once the
 * binding exists.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.RankingView;

public abstract class ItemMetaPortraitGridBinding extends ViewDataBinding {
    public final TextView titleText;

    public final ImageView thumbnailImage;

    public final ImageView badgeImage;

    public final ImageView iconImage;

    public final ConstraintLayout rootLayout;

    public final View dividerView;

    public final RankingView rankingView;

    /**
     * _localFieldCount is the number of observable slots the base class tracks; the Impl passes 0
     * because nothing in this layout is observed.
     */
    protected ItemMetaPortraitGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView titleText, ImageView thumbnailImage, ImageView badgeImage, ImageView iconImage, ConstraintLayout rootLayout, View dividerView, RankingView rankingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.thumbnailImage = thumbnailImage;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.rankingView = rankingView;
    }
}
