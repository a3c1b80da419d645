/*
 * Declares handles to the password reminder layout's five views and the static inflate entry
 * points that produce a concrete binding for it. A subclass finds the views and hands them to the
 * protected constructor, which stores them in public final fields. Callers reach a binding through
 * inflate, which routes to ViewDataBinding.inflateInternal with the layout resource.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentLoginPasswordReminderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ConstraintLayout layout;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass will
     * track.
     */
    protected FragmentLoginPasswordReminderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , AppCompatEditText editText
        , AppCompatButton button
        , TextView textView
        , ConstraintLayout layout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.editText = editText;
        this.button = button;
        this.textView = textView;
        this.layout = layout;
    }

    @NonNull
    public static FragmentLoginPasswordReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, so both overloads end in the same
        // inflateInternal call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginPasswordReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return (FragmentLoginPasswordReminderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_password_reminder, root, attachToRoot, component);
    }
}
