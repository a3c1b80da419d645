package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for layout_register_welcome_description.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutRegisterWelcomeDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View view6;

    @NonNull
    public final android.view.View view9;

    @NonNull
    public final android.widget.TextView view4;

    @NonNull
    public final android.widget.TextView view5;

    @NonNull
    public final android.widget.TextView view1;

    @NonNull
    public final android.widget.TextView view7;

    @NonNull
    public final android.widget.TextView view8;

    @NonNull
    public final androidx.constraintlayout.widget.Group view12;

    @NonNull
    public final android.widget.TextView view10;

    @NonNull
    public final android.widget.TextView view11;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout view3;

    @NonNull
    public final android.widget.TextView view2;

    protected LayoutRegisterWelcomeDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View view6, android.view.View view9, android.widget.TextView view4, android.widget.TextView view5, android.widget.TextView view1, android.widget.TextView view7, android.widget.TextView view8, androidx.constraintlayout.widget.Group view12, android.widget.TextView view10, android.widget.TextView view11, androidx.constraintlayout.widget.ConstraintLayout view3, android.widget.TextView view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view6 = view6;
        this.view9 = view9;
        this.view4 = view4;
        this.view5 = view5;
        this.view1 = view1;
        this.view7 = view7;
        this.view8 = view8;
        this.view12 = view12;
        this.view10 = view10;
        this.view11 = view11;
        this.view3 = view3;
        this.view2 = view2;
    }

    @NonNull
    public static LayoutRegisterWelcomeDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_welcome_description, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutRegisterWelcomeDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_register_welcome_description, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRegisterWelcomeDescriptionBinding bind(@NonNull View view) {
        return (LayoutRegisterWelcomeDescriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_register_welcome_description);
    }
}
