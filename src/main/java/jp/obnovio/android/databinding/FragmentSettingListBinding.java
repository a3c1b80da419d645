/*
 * Holds typed references to the views of a settings list layout: a content view, a spacer, a
 * recycler view and an included toolbar binding. A subclass constructor passes them in once, and
 * they are stored in final fields that are never reassigned.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingListBinding extends ViewDataBinding {

    public final android.view.View contentView;

    public final android.widget.Space spacer;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final jp.obnovio.android.databinding.ToolbarPagerItemChildBinding toolbarPagerItem;

    /**
     * _localFieldCount is the number of observed local fields the base class tracks. The subclass
     * passes 1, which is the included toolbar binding.
     */
    protected FragmentSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.view.View contentView, android.widget.Space spacer, androidx.recyclerview.widget.RecyclerView recyclerView, jp.obnovio.android.databinding.ToolbarPagerItemChildBinding toolbarPagerItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.spacer = spacer;
        this.recyclerView = recyclerView;
        this.toolbarPagerItem = toolbarPagerItem;
    }

}
