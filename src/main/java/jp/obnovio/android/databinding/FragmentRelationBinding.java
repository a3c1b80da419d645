/*
 * Holds the relation layout's views as final fields: a BrowseFrameLayout, two FrameLayouts, a
 * VerticalIndicatorsView and a ConstraintLayout. It also provides the inflate entry points. It
 * declares no variables, so a subclass only wires these views and has nothing to bind.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.BrowseFrameLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

/**
 * Abstract base; the views are final, so they are assigned once in the constructor and never
 * change.
 */
public abstract class FragmentRelationBinding extends ViewDataBinding {

    @NonNull
    public final BrowseFrameLayout browseLayout;

    @NonNull
    public final FrameLayout frameFirst;

    @NonNull
    public final FrameLayout frameSecond;

    @NonNull
    public final VerticalIndicatorsView indicatorsView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Stores the views it is given; localFieldCount goes to the base class, and the subclass shown
     * passes 0.
     */
    protected FragmentRelationBinding(Object bindingComponent, View root, int localFieldCount, BrowseFrameLayout browseLayout, FrameLayout frameFirst, FrameLayout frameSecond, VerticalIndicatorsView indicatorsView, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.browseLayout = browseLayout;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.indicatorsView = indicatorsView;
        this.rootLayout = rootLayout;
    }

    /**
     * Delegates to the four-argument form with the default binding component.
     */
    @NonNull
    public static FragmentRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException unless R.layout.fragment_relation inflates to a subclass of this
        // binding.
        return (FragmentRelationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_relation,root, attachToRoot, bindingComponent);
    }
}
