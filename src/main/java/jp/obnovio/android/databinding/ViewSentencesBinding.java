/*
 * Defines the binding type for the view_sentences layout. It holds a reference to the layout's
 * LinearLayout and creates instances through two static inflate overloads. Both overloads end in
 * ViewDataBinding.inflateInternal with R.layout.view_sentences, and ViewSentencesBindingImpl does
 * the view lookup.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewSentencesBinding extends ViewDataBinding {

    protected ViewSentencesBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
    }
    public final LinearLayout linearLayout;

    /**
     * Passes DataBindingUtil's default component, so callers without a custom DataBindingComponent
     * can use this overload.
     */
    public static ViewSentencesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewSentencesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if inflateInternal returns this binding type for
        // R.layout.view_sentences.
        return (ViewSentencesBinding)inflateInternal(inflater, R.layout.view_sentences, root, attachToRoot, bindingComponent);
    }
}
