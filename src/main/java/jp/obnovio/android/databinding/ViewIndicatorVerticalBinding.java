/*
 * Abstract base for the vertical indicator layout. It keeps one View as indicator, set once in the
 * constructor, and offers static inflate methods that return the typed binding.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewIndicatorVerticalBinding extends ViewDataBinding {
    public final View indicator;

    /**
     * Subclasses pass the view found for the indicator and their own local field count.
     */
    protected ViewIndicatorVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View indicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
    }

    /**
     * Both overloads inflate R.layout.view_indicator_vertical. This form passes the component from DataBindingUtil.getDefaultComponent().
     */
    public static ViewIndicatorVerticalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal does the inflation, and the cast succeeds only if that layout's binding
     * class extends this type. When attachToRoot is true, the inflated view is added to root.
     */
    public static ViewIndicatorVerticalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ViewIndicatorVerticalBinding)inflateInternal(inflater, R.layout.view_indicator_vertical, root, attachToRoot, bindingComponent);
    }
}
