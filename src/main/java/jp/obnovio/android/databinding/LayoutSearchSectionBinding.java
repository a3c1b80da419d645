/*
 * Typed access to the search-section layout, which pairs a title TextView with a FrameLayout list
 * container. inflate and bind delegate to ViewDataBinding with the default component, which builds
 * the concrete subclass; the views are then reached through the two final fields.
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
 * Binding for layout_search_section.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutSearchSectionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView sectionTitle;

    @NonNull
    public final android.widget.FrameLayout sectionList;

    /**
     * The subclass must pass the title first and the container second; because their types differ,
     * a swap fails at compile time.
     */
    protected LayoutSearchSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView sectionTitle, android.widget.FrameLayout sectionList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionTitle = sectionTitle;
        this.sectionList = sectionList;
    }

    @NonNull
    public static LayoutSearchSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_section, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSearchSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the inflated root unattached; the caller adds it to a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_section, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutSearchSectionBinding bind(@NonNull View view) {
        return (LayoutSearchSectionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_section);
    }
}
