/*
 * Declares the typed handle for view_detail_tag: three TextViews plus two nullable variables, a
 * text colour Integer and a background Drawable. The getters return the stored fields directly.
 * The setters are abstract, so the concrete subclass records each change in its dirty flags before
 * storing it. inflate and bind go through ViewDataBinding with the default component and this
 * layout id.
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
 * Binding for view_detail_tag.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewDetailTagBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView text;

    @NonNull
    public final android.widget.TextView tagText;

    @NonNull
    public final android.widget.TextView tag;

    /**
     * The colour is boxed, so the field holds null until a colour is set, and getTextColor returns
     * it without unboxing.
     */
    @Nullable
    protected java.lang.Integer mTextColor;

    @Nullable
    protected android.graphics.drawable.Drawable mBackground;

    /**
     * Views are assigned in the order text, tagText, tag, and a subclass must pass them in that
     * same order.
     */
    protected ViewDetailTagBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView text, android.widget.TextView tagText, android.widget.TextView tag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
        this.tagText = tagText;
        this.tag = tag;
    }

    /**
     * getTextColor reads mTextColor, so an implementation must store the value there for the
     * getter to see it.
     */
    public abstract void setTextColor(@Nullable java.lang.Integer textColor);

    @Nullable
    public java.lang.Integer getTextColor() {
        return mTextColor;
    }

    public abstract void setBackground(@Nullable android.graphics.drawable.Drawable background);

    @Nullable
    public android.graphics.drawable.Drawable getBackground() {
        return mBackground;
    }

    @NonNull
    public static ViewDetailTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_detail_tag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDetailTagBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_detail_tag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDetailTagBinding bind(@NonNull View view) {
        return (ViewDetailTagBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_detail_tag);
    }
}
