/*
 * Holds the one RecyclerView of a layout as a public final field.
 * FragmentSettingDailogListBindingImpl fills it from mapped slot 1 and adds no variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSettingDailogListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    protected FragmentSettingDailogListBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount,
            final RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
