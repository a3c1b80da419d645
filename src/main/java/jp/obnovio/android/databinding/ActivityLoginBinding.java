/*
 * Abstract binding for a login layout with eleven view references, one nested progress-dialog
 * binding and a StartViewModel variable. The constructor hands the component, the root and the
 * observed-field count to ViewDataBinding and stores every reference once. The view model stays
 * null until setViewModel is called. That call is implemented by the subclass, which holds the
 * binding logic.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.start.StartViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {

    public final ImageView logoImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView loginButtonText;

    public final ConstraintLayout loginRoot;

    public final ImageView leftImage;

    public final ImageView rightImage;

    /**
     * This is the nested binding of an included layout. The subclass observes it as local field 0.
     */
    public final LayoutProgressDialogBinding progressDialog;

    public final ConstraintLayout formRoot;

    public final FrameLayout overlayFrame;

    public final RelativeLayout headerLayout;

    /**
     * Protected so the subclass can read it during a binding pass. It is null until set.
     */
    protected StartViewModel viewModel;

    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView logoImage, TextView titleText, TextView subtitleText, TextView loginButtonText,
            ConstraintLayout loginRoot, ImageView leftImage, ImageView rightImage,
            LayoutProgressDialogBinding progressDialog, ConstraintLayout formRoot,
            FrameLayout overlayFrame, RelativeLayout headerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.loginButtonText = loginButtonText;
        this.loginRoot = loginRoot;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.progressDialog = progressDialog;
        this.formRoot = formRoot;
        this.overlayFrame = overlayFrame;
        this.headerLayout = headerLayout;
    }

    /**
     * Implementations store the model and schedule a rebind so the bound view reflects it.
     */
    public abstract void setViewModel(StartViewModel viewModel);
}
