/*
 * Declares the views of the payment info update player layout: two nested header bindings, a focus
 * view, a thumbnail and four buttons. It also holds the activity variable that drives them. The
 * static factories inflate or bind through the default binding component and return the subclass,
 * whose constructor fills these final fields. Callers pass the activity through setActivity, and
 * the subclass then derives button listeners and visibility from it.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;

/**
 * Binding for layout_payment_info_update_player.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutPaymentInfoUpdatePlayerBinding extends ViewDataBinding {

    /**
     * This is a child binding for an included header, so the header's own views are reached
     * through it rather than directly.
     */
    @NonNull
    public final ViewDetailHeaderBinding detailHeader;
    @NonNull
    public final ViewRealtimeDetailHeaderBinding realtimeHeader;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View defaultFocusView;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final Button updateButton;
    @NonNull
    public final Button trialButton;
    @NonNull
    public final Button resumeButton;
    @NonNull
    public final Button cancelButton;

    /**
     * Null until setActivity runs. With null, the subclass removes all four click listeners and
     * hides the update, trial and resume buttons.
     */
    @Nullable
    protected PaymentInfoUpdateActivity mActivity;

    /**
     * The parameter order must match the order in which the subclass casts slots 1 to 8.
     */
    protected LayoutPaymentInfoUpdatePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewDetailHeaderBinding detailHeader, ViewRealtimeDetailHeaderBinding realtimeHeader, View defaultFocusView,
            ImageView thumbnailImage, Button updateButton, Button trialButton, Button resumeButton, Button cancelButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailHeader = detailHeader;
        this.realtimeHeader = realtimeHeader;
        this.defaultFocusView = defaultFocusView;
        this.thumbnailImage = thumbnailImage;
        this.updateButton = updateButton;
        this.trialButton = trialButton;
        this.resumeButton = resumeButton;
        this.cancelButton = cancelButton;
    }

    /**
     * The subclass stores the activity, marks it dirty and requests a rebind.
     */
    public abstract void setActivity(@Nullable PaymentInfoUpdateActivity activity);

    @NonNull
    public static LayoutPaymentInfoUpdatePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the tree joins root. Otherwise root only lends layout
        // parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_payment_info_update_player, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPaymentInfoUpdatePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the tree is detached and its root layout parameters are not resolved
        // against a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_payment_info_update_player, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutPaymentInfoUpdatePlayerBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from this same layout.
        return (LayoutPaymentInfoUpdatePlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_payment_info_update_player);
    }
}
