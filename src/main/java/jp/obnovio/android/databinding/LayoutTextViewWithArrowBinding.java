/*
 * Declares the arrow text-row layout's single binding variable, text, typed as Object. The
 * subclass's setText stores it in mText and getText reads it back, while inflate and bind obtain
 * that subclass through ViewDataBinding with the default component. No views are exposed as
 * fields.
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
 * Binding for layout_text_view_with_arrow.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutTextViewWithArrowBinding extends ViewDataBinding {

    /**
     * Last value given to setText; it is null until the first call, and null is itself an accepted
     * value.
     */
    @Nullable
    protected java.lang.Object mText;

    protected LayoutTextViewWithArrowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the concrete binding, which also marks the text dirty and notifies observers
     * of BR.text.
     */
    public abstract void setText(@Nullable java.lang.Object text);

    @Nullable
    public java.lang.Object getText() {
        return mText;
    }

    @NonNull
    public static LayoutTextViewWithArrowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_text_view_with_arrow, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTextViewWithArrowBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_text_view_with_arrow, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTextViewWithArrowBinding bind(@NonNull View view) {
        return (LayoutTextViewWithArrowBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_text_view_with_arrow);
    }
}
