/*
 * Base binding for the multi-view overlay layout; it holds the layout's one RecyclerView, which a
 * subclass supplies from its bindings array.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPlaybackOverlayMultiViewBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected FragmentPlaybackOverlayMultiViewBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
