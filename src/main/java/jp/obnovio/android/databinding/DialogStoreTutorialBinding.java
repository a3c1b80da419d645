/*
 * Base binding for the store tutorial layout. It holds final references to its image, action
 * button, two text views and content layout. The static inflate methods build a binding by
 * inflating R.layout.dialog_store_tutorial, and subclasses hand the located views to the protected
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class DialogStoreTutorialBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final AppCompatButton actionButton;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout contentLayout;

    protected DialogStoreTutorialBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, AppCompatButton actionButton, TextView firstTextView, TextView secondTextView, LinearLayout contentLayout) {
        // localFieldCount sets how many observed-object slots ViewDataBinding keeps for this
        // binding.
        super(bindingComponent, root, localFieldCount);

        this.imageView = imageView;
        this.actionButton = actionButton;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.contentLayout = contentLayout;
    }

    public static DialogStoreTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses whatever default DataBindingComponent is set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogStoreTutorialBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                     Object bindingComponent) {
        // The cast expects the inflated layout to yield a DialogStoreTutorialBinding. With
        // attachToRoot true, the new view is added to root.
        return (DialogStoreTutorialBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_store_tutorial, root, attachToRoot, bindingComponent);
    }

}
