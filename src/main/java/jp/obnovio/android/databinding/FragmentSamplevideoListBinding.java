/*
 * Exposes the list view of the fragment_samplevideo_list layout as a typed field and offers static
 * factories that inflate or bind that layout through ViewDataBinding with the default binding
 * component. Callers get a concrete subclass instance back from the library and then reach the
 * list through sampleList.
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
 * Binding for fragment_samplevideo_list.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSamplevideoListBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the view the subclass mapped, so it keeps pointing at
     * the same RecyclerView for the binding's lifetime.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView sampleList;

    protected FragmentSamplevideoListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView sampleList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sampleList = sampleList;
    }

    @NonNull
    public static FragmentSamplevideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_samplevideo_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSamplevideoListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root detached, and the caller
        // must add it to a container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_samplevideo_list, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSamplevideoListBinding bind(@NonNull View view) {
        return (FragmentSamplevideoListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_samplevideo_list);
    }
}
