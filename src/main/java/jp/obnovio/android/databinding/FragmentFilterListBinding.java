/*
 * Exposes a single RecyclerView from the fragment_filter_list layout and provides inflate methods.
 * The three-argument form supplies the default component and calls the four-argument form, which
 * inflates the layout through inflateInternal and casts the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentFilterListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView filterList;
    protected FragmentFilterListBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView filterList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterList = filterList;
    }

    @NonNull
    public static FragmentFilterListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFilterListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return ((FragmentFilterListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_filter_list, root, attachToRoot, bindingComponent));
    }

}
