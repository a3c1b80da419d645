/*
 * Keeps four views of a filter spinner row as public final fields that subclasses hand in once
 * through the protected constructor. That constructor also forwards the binding component, root
 * and local field count to ViewDataBinding; nothing is computed here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of one filter spinner row. The checkImage parameter is stored as checkView.
 */
public abstract class FilterSpinnerItemBinding extends ViewDataBinding {
    protected FilterSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView checkImage, ImageView iconView, LinearLayout rootLayout, AppCompatTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor takes checkImage before iconView while the fields list iconView first,
        // so callers must pass the check image first.
        this.iconView = iconView;
        this.checkView = checkImage;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }
    public final ImageView iconView;
    public final ImageView checkView;
    public final LinearLayout rootLayout;
    public final AppCompatTextView titleView;
}
