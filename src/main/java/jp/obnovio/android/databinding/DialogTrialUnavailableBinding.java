/*
 * Holds the trial-unavailable dialog's four TextView references, filled by a subclass constructor.
 * Its static inflate methods build the layout through ViewDataBinding.inflateInternal and return
 * it as this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class DialogTrialUnavailableBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;

    /**
     * Stores the views in argument order, so a subclass must pass them as first, second, third,
     * fourth. _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected DialogTrialUnavailableBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @NonNull
    public static DialogTrialUnavailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's process-wide default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null. With attachToRoot true, the inflated view is also added to root, as with
     * LayoutInflater.
     */
    @NonNull
    public static DialogTrialUnavailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while R.layout.dialog_trial_unavailable inflates to this binding type. Any other layout
        // there fails with a ClassCastException.
        return (DialogTrialUnavailableBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_trial_unavailable, root, attachToRoot, component);
    }
}
