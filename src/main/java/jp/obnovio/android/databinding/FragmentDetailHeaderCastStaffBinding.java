/*
 * Abstract binding for the detail header's cast and staff section. It exposes a list layout and
 * five header item bindings, and keeps a CastStaffViewModel field that subclasses manage through
 * setViewModel. Its static inflate helpers inflate R.layout.fragment_detail_header_cast_staff and
 * return the binding created for it.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.detail.header.caststaff.CastStaffViewModel;

public abstract class FragmentDetailHeaderCastStaffBinding extends ViewDataBinding {
    /**
     * Five fields share the ItemDetailHeaderBinding type and are numbered 1 to 5. The constructor
     * takes them in that order, with castListLayout between the second and third, so swapped
     * arguments would still compile.
     */
    @NonNull
    public final ItemDetailHeaderBinding castHeader1;
    @NonNull
    public final ItemDetailHeaderBinding castHeader2;
    @NonNull
    public final LinearLayout castListLayout;
    @NonNull
    public final ItemDetailHeaderBinding castHeader3;
    @NonNull
    public final ItemDetailHeaderBinding castHeader4;
    @NonNull
    public final ItemDetailHeaderBinding castHeader5;
    /**
     * Starts as null and is protected so a subclass can store and read the model set through
     * setViewModel.
     */
    @Nullable
    protected CastStaffViewModel mViewModel;

    protected FragmentDetailHeaderCastStaffBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ItemDetailHeaderBinding castHeader1
        , ItemDetailHeaderBinding castHeader2
        , LinearLayout castListLayout
        , ItemDetailHeaderBinding castHeader3
        , ItemDetailHeaderBinding castHeader4
        , ItemDetailHeaderBinding castHeader5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.castHeader1 = castHeader1;
        this.castHeader2 = castHeader2;
        this.castListLayout = castListLayout;
        this.castHeader3 = castHeader3;
        this.castHeader4 = castHeader4;
        this.castHeader5 = castHeader5;
    }
    /**
     * Left abstract so the concrete subclass decides how a new model is stored and applied; the
     * annotation allows null.
     */
    public abstract void setViewModel(@Nullable CastStaffViewModel viewModel);

    @NonNull
    public static FragmentDetailHeaderCastStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, then delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDetailHeaderCastStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds its binding; the cast relies on that
        // layout producing this binding type.
        return (FragmentDetailHeaderCastStaffBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_detail_header_cast_staff, root, attachToRoot, component);
    }
}
