/*
 * Exposes eleven views of the subscription restart layout as public final fields: nine TextViews,
 * one ImageView and one ConstraintLayout. The constructor copies its arguments into those fields
 * after the superclass takes the component, root and local field count. The inflate methods build
 * an instance from the layout resource, the shorter one adding the default component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentGoogleIabSubscriptionRestartBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView cancelText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView noteText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView renewText;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final android.widget.TextView termsText;
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * Parameters run icon, titleText, priceText, descriptionText, termsText, cancelText,
     * renewText, dateText, noteText, contentLayout, footerText. This differs from the field
     * declaration order, and callers must follow the parameter order.
     */
    protected FragmentGoogleIabSubscriptionRestartBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView titleText
        , android.widget.TextView priceText
        , android.widget.TextView descriptionText
        , android.widget.TextView termsText
        , android.widget.TextView cancelText
        , android.widget.TextView renewText
        , android.widget.TextView dateText
        , android.widget.TextView noteText
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.termsText = termsText;
        this.cancelText = cancelText;
        this.renewText = renewText;
        this.dateText = dateText;
        this.noteText = noteText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    @NonNull
    public static FragmentGoogleIabSubscriptionRestartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        // Passes DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGoogleIabSubscriptionRestartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // attachToRoot true adds the inflated tree to root; false uses root only for layout
        // parameters.
        return ((FragmentGoogleIabSubscriptionRestartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_google_iab_subscription_restart, root, attachToRoot, bindingComponent));
    }

}
