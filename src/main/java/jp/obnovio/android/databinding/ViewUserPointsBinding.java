/*
 * Declares a binding over thirteen views: one plain View (divider), one ImageView and eleven
 * TextViews. Each is assigned once in the constructor and exposed as a final field. A UserPoints
 * value is held in mPoints and set through the abstract setPoints.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.point.UserPoints;

public abstract class ViewUserPointsBinding extends ViewDataBinding {

    /**
     * Parameters arrive in the same order as the fields are declared. A subclass must pass views
     * in exactly this sequence, because most are TextViews and a swapped pair would compile but
     * bind the wrong view.
     */
    protected ViewUserPointsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText,
                                    View divider, TextView pointsText, TextView expiryText, TextView dateText, TextView statusText, ImageView iconImage, TextView labelText, TextView detailText, TextView amountText, TextView balanceText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.pointsText = pointsText;
        this.expiryText = expiryText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.detailText = detailText;
        this.amountText = amountText;
        this.balanceText = balanceText;
        this.footerText = footerText;
    }
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final TextView pointsText;
    public final TextView expiryText;
    public final TextView dateText;
    public final TextView statusText;
    public final ImageView iconImage;
    public final TextView labelText;
    public final TextView detailText;
    public final TextView amountText;
    public final TextView balanceText;
    public final TextView footerText;
    protected UserPoints mPoints;

    /**
     * Abstract, so storing into mPoints and any view updates are left to the implementing
     * subclass.
     */
    public abstract void setPoints(UserPoints points);
}
