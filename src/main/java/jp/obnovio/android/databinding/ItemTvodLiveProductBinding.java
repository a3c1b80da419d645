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
 */
public abstract class ItemTvodLiveProductBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.FrameLayout itemLayout2;

    @NonNull
    public final android.widget.FrameLayout itemLayout3;

    @NonNull
    public final android.widget.FrameLayout itemLayout4;

    @NonNull
    public final android.widget.FrameLayout itemLayout5;

    @NonNull
    public final android.widget.FrameLayout itemLayout6;

    @NonNull
    public final android.widget.FrameLayout itemLayout7;

    protected ItemTvodLiveProductBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView titleText, android.widget.FrameLayout itemLayout2, android.widget.FrameLayout itemLayout3, android.widget.FrameLayout itemLayout4, android.widget.FrameLayout itemLayout5, android.widget.FrameLayout itemLayout6, android.widget.FrameLayout itemLayout7) {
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
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_product, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTvodLiveProductBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_tvod_live_product, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTvodLiveProductBinding bind(@NonNull View view) {
        return (ItemTvodLiveProductBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_tvod_live_product);
    }
}
