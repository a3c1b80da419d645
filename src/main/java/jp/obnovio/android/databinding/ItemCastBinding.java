/*
 * Declares the cast item layout binding. It holds an image view and a name text view, a protected
 * CastItem field that subclasses read when binding, and an abstract setter for that field. Its
 * inflate helpers can attach the row to a parent.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.CastItem;

public abstract class ItemCastBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final TextView nameText;
    protected CastItem mItem;

    protected ItemCastBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.nameText = nameText;
    }
    /**
     * The implementation stores the item, marks it dirty and requests a rebind.
     */
    public abstract void setItem(CastItem item);

    public static ItemCastBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCastBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Passing a parent with attachToRoot false still lets that parent supply layout params for
        // the inflated row.
        return (ItemCastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_cast, root, attachToRoot, component);
    }
}
