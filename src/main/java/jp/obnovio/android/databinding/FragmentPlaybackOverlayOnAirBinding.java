/*
 * Base binding for the on-air overlay layout; it holds a single RecyclerView that a subclass
 * constructor passes in.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPlaybackOverlayOnAirBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected FragmentPlaybackOverlayOnAirBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
