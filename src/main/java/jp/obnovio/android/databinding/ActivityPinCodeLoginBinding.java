/*
 * Declares the views of the PIN-code login layout and two bindable inputs, an error flag and a
 * start view model. The concrete subclass turns these inputs into view updates.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

public abstract class ActivityPinCodeLoginBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView messageText;
    public final TextView actionText;
    public final ImageView iconImage;
    public final FrameLayout contentFrame;
    public final TextView hintText;
    public final LinearLayout contentLayout;
    public final ImageView logoImage;
    public final TextView statusText;
    public final ProgressBar loadingBar;
    public final ConstraintLayout rootLayout;
    public final Space spacer;
    public final TextView footerText;
    public final TextView footerLink;
    /**
     * Boxed, so it can hold null; the subclass treats null as false.
     */
    protected Boolean showError;
    /**
     * May be null; in that case the subclass sets no title text.
     */
    protected StartViewModel viewModel;

    /**
     * Fifteen views are passed in a fixed order and stored unchanged. The subclass finds them in
     * its slot array before calling this constructor.
     */
    protected ActivityPinCodeLoginBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final TextView titleText, final TextView subtitleText,
            final TextView messageText, final TextView actionText,
            final ImageView iconImage, final FrameLayout contentFrame,
            final TextView hintText, final LinearLayout contentLayout,
            final ImageView logoImage, final TextView statusText,
            final ProgressBar loadingBar, final ConstraintLayout rootLayout,
            final Space spacer, final TextView footerText,
            final TextView footerLink) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.contentFrame = contentFrame;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.statusText = statusText;
        this.loadingBar = loadingBar;
        this.rootLayout = rootLayout;
        this.spacer = spacer;
        this.footerText = footerText;
        this.footerLink = footerLink;
    }

    /**
     * Setting this schedules a rebind that changes which parts of the layout are visible.
     */
    public abstract void setErrorVisible(final Boolean bl);

    /**
     * Setting this schedules a rebind of the text taken from the view model.
     */
    public abstract void setViewModel(final StartViewModel vm);
}
