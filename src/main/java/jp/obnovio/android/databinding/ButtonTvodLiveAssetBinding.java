/*
 * Exposes a button container and its label as final fields, and declares the ButtonInfo variable
 * that the layout binds. The static inflate methods build this binding from
 * R.layout.button_tvod_live_asset, using either the default component or one the caller supplies.
 * The subclass receives data through setButtonInfo and reads it in its binding pass.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.ticket.TicketItem;

public abstract class ButtonTvodLiveAssetBinding extends ViewDataBinding {
    public final LinearLayout button;
    public final TextView label;
    /**
     * Protected so the subclass can read the value in its binding pass. It starts as null.
     */
    protected TicketItem.ButtonInfo buttonInfo;

    protected ButtonTvodLiveAssetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         LinearLayout button,
                                         TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.label = label;
    }

    /**
     * Convenience overload that passes DataBindingUtil.getDefaultComponent() as the component.
     */
    public static ButtonTvodLiveAssetBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                      boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters, and root may be null.
     */
    public static ButtonTvodLiveAssetBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                      boolean attachToRoot, Object component) {
        // The cast holds only if inflating R.layout.button_tvod_live_asset yields this binding type. Any other binding
        // throws ClassCastException here.
        return (ButtonTvodLiveAssetBinding) inflateInternal(inflater, R.layout.button_tvod_live_asset, root, attachToRoot, component);
    }

    /**
     * Implemented by the subclass; this setter is how the binding receives the button data that
     * its pass reads.
     */
    public abstract void setButtonInfo(TicketItem.ButtonInfo buttonInfo);
}
