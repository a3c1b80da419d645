/*
 * Declares the views that the fragment_event layout exposes, plus the static inflate entry points
 * that build a binding for it. The three-argument inflate fills in the default binding component
 * and defers to the four-argument form. That form inflates R.layout.fragment_event through
 * inflateInternal and casts the result to this type.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentEventBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView eventList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final jp.obnovio.android.databinding.ToolbarEventBinding toolbar;
    /**
     * Stores each view or include binding as a public final field after the superclass has taken
     * the component, the root and the local field count.
     */
    protected FragmentEventBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView eventList
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , jp.obnovio.android.databinding.ToolbarEventBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventList = eventList;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentEventBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEventBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        return ((FragmentEventBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_event, root, attachToRoot, bindingComponent));
    }

}
