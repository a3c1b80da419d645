/*
 * Declares the views of the item_tvod_live_product layout that other code reaches: a RecyclerView,
 * a title TextView and six nested row bindings. The protected constructor stores each of them
 * once, in a final field. Instances come from the static inflate and bind methods. These hand the
 * layout id and the default binding component to ViewDataBinding, whose mapper builds the concrete
 * subclass.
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
 * Binding for item_tvod_live_product.xml, written from its callers: the views they reach and the variables they set.
 * itemLayout2 to itemLayout7 are included live_item_layout rows.
 */
public abstract class ItemTvodLiveProductBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Each itemLayoutN holds a whole binding, not a view. Its views and root are reached through
     * that binding.
     */
    @NonNull
    public final LiveItemLayoutBinding itemLayout2;

    @NonNull
    public final LiveItemLayoutBinding itemLayout3;

    @NonNull
    public final LiveItemLayoutBinding itemLayout4;

    @NonNull
    public final LiveItemLayoutBinding itemLayout5;

    @NonNull
    public final LiveItemLayoutBinding itemLayout6;

    @NonNull
    public final LiveItemLayoutBinding itemLayout7;

    /**
     * The concrete binding calls this with views it has already located. _localFieldCount is the
     * number of observable fields the subclass watches, and that subclass passes 0.
     */
    protected ItemTvodLiveProductBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView titleText, LiveItemLayoutBinding itemLayout2, LiveItemLayoutBinding itemLayout3, LiveItemLayoutBinding itemLayout4, LiveItemLayoutBinding itemLayout5, LiveItemLayoutBinding itemLayout6, LiveItemLayoutBinding itemLayout7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemLayout6 = itemLayout6;
        this.itemLayout7 = itemLayout7;
    }

    @NonNull
    public static ItemTvodLiveProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters, and the caller must
        // add the returned binding's root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_product, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTvodLiveProductBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent, so nothing is attached, and the root element's layout
        // parameters wait until a caller adds the view to a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_product, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTvodLiveProductBinding bind(@NonNull View view) {
        // This binds a view that already exists. The result is cast to this type, so the view must
        // have been inflated from item_tvod_live_product.
        return (ItemTvodLiveProductBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_tvod_live_product);
    }
}
