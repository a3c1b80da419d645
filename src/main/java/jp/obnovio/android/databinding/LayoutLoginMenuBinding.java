/*
 * Declares the eight views of the login menu layout binding and the static factories for it.
 * inflate and bind delegate to ViewDataBinding with R.layout.layout_login_menu and the default
 * DataBindingComponent, which yields the concrete subclass that supplies the views. The
 * constructor stores each field once, and the fields are final.
 */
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
 * Binding for layout_login_menu.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutLoginMenuBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView view4;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView view8;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView view1;

    @NonNull
    public final android.widget.FrameLayout view5;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText view2;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText view3;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView view6;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView view7;

    /**
     * The parameters are not in numeric order: a subclass must pass view4, view8, view1, view5,
     * view2, view3, view6, view7. Swapping two AppCompatTextViews still compiles but stores the
     * wrong view. Only view5 is a FrameLayout, and only view2 and view3 are AppCompatEditText.
     */
    protected LayoutLoginMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView view4, androidx.appcompat.widget.AppCompatTextView view8, androidx.appcompat.widget.AppCompatTextView view1, android.widget.FrameLayout view5, androidx.appcompat.widget.AppCompatEditText view2, androidx.appcompat.widget.AppCompatEditText view3, androidx.appcompat.widget.AppCompatTextView view6, androidx.appcompat.widget.AppCompatTextView view7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view4 = view4;
        this.view8 = view8;
        this.view1 = view1;
        this.view5 = view5;
        this.view2 = view2;
        this.view3 = view3;
        this.view6 = view6;
        this.view7 = view7;
    }

    @NonNull
    public static LayoutLoginMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root, but the method still returns
        // the binding, not root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_login_menu, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLoginMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_login_menu, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutLoginMenuBinding bind(@NonNull View view) {
        // Attaches to a view that already holds layout_login_menu; the cast assumes the library
        // returns this binding type for that layout id.
        return (LayoutLoginMenuBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_login_menu);
    }
}
