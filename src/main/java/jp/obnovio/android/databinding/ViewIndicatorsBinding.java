/*
 * Abstract base for the indicators layout, whose only bound view is the LinearLayout
 * indicatorContainer. Static inflate methods return the typed binding.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ViewIndicatorsBinding extends ViewDataBinding {
    public final LinearLayout indicatorContainer;

    /**
     * Subclasses pass the root LinearLayout found when mapping the layout.
     */
    protected ViewIndicatorsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout indicatorContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorContainer = indicatorContainer;
    }

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the binding component, so callers
     * don't need to supply one.
     */
    public static ViewIndicatorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.view_indicators. attachToRoot decides whether the inflated view is added to root.
     */
    public static ViewIndicatorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ViewIndicatorsBinding)inflateInternal(inflater, R.layout.view_indicators, root, attachToRoot, bindingComponent);
    }
}
