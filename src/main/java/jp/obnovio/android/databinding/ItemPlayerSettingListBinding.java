/*
 * Exposes the icon, title, subtitle, value and divider views of a player settings row, plus two
 * Guideline references for the layout's constraint guides. The subclass constructor fills each
 * final field once, so callers can change content or guideline placement without id lookups.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPlayerSettingListBinding extends ViewDataBinding {
    public final ImageView iconImage;

    public final Guideline topGuideline;

    public final View divider;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final Guideline endGuideline;

    /**
     * The argument order must match the Impl's casts: both Guideline parameters need Guideline
     * slots, or the cast fails when the binding is built.
     */
    protected ItemPlayerSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ImageView iconImage, Guideline topGuideline, View divider, TextView titleText, TextView subtitleText, TextView valueText, Guideline endGuideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.topGuideline = topGuideline;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.endGuideline = endGuideline;
    }
}
