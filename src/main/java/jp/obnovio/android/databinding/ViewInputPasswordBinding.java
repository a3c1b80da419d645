/*
 * Holds the password input's six views and the three values the layout binds to them: a label
 * text, a show-password flag and an AccountPassword. Callers change the values only through the
 * abstract setters. The subclass implements each setter by recording the value and scheduling a
 * rebind, which later reads the protected fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.signup.accountinfoinput.AccountPassword;

public abstract class ViewInputPasswordBinding extends ViewDataBinding {
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final ImageView toggleIcon;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView helperText;
    /**
     * Boxed and nullable. A null flag is unboxed to false when bound, which picks the inactive
     * container background.
     */
    protected Boolean showPassword;
    /**
     * Supplies both the display text and the isVisible flag that decides whether the toggle icon
     * gets a drawable.
     */
    protected AccountPassword password;
    protected String text;

    protected ViewInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView label, TextView valueText, ImageView toggleIcon, FrameLayout container, TextView errorText,
            TextView helperText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.valueText = valueText;
        this.toggleIcon = toggleIcon;
        this.container = container;
        this.errorText = errorText;
        this.helperText = helperText;
    }

    public abstract void setText(@Nullable String text);

    public abstract void setShowPassword(@Nullable Boolean showPassword);

    public abstract void setPassword(@Nullable AccountPassword password);
}
