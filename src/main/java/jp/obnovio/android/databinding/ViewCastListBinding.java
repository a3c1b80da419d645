/*
 * Declares the typed handle for the view_cast_list layout: one FrameLayout reference plus a
 * nullable text variable whose setter is left to a subclass. The static inflate and bind helpers
 * go through ViewDataBinding with the default binding component and this layout's id, so the
 * library's mapper picks the concrete binding class rather than this code.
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
 * Binding for view_cast_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewCastListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout itemContainer;

    @Nullable
    protected java.lang.Object mText;

    /**
     * Stores the container after the base constructor; _localFieldCount sizes the base class's
     * table of observed fields.
     */
    protected ViewCastListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout itemContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
    }

    /**
     * getText reads mText, so an implementation must store the value there for the getter to
     * return it.
     */
    public abstract void setText(@Nullable java.lang.Object text);

    @Nullable
    public java.lang.Object getText() {
        return mText;
    }

    @NonNull
    public static ViewCastListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_cast_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCastListBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_cast_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewCastListBinding bind(@NonNull View view) {
        return (ViewCastListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_cast_list);
    }
}
