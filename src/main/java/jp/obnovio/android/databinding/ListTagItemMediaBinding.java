/*
 * Typed access to the media tag list item, exposing only its label TextView. inflate and bind go
 * through ViewDataBinding with the default component, which supplies the concrete subclass for
 * this layout.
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
 * Binding for list_tag_item_media.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ListTagItemMediaBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the subclass's mapped views.
     */
    @NonNull
    public final android.widget.TextView label;

    protected ListTagItemMediaBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    @NonNull
    public static ListTagItemMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_tag_item_media, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListTagItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToRoot false; the root
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_tag_item_media, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListTagItemMediaBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from list_tag_item_media.
        return (ListTagItemMediaBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_tag_item_media);
    }
}
