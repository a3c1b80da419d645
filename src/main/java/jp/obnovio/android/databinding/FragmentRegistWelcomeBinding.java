/*
 * Declares the views and included item bindings of the registration welcome layout as final
 * fields, along with the entry points that inflate that layout into a binding. A subclass fills
 * the fields through the constructor and keeps the view model in mViewModel after setViewModel.
 * The static inflate methods cast whatever binding the library builds for the layout to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.welcome.RegisterWelcomeViewModel;

/**
 * Abstract: setViewModel and the binding passes come from a subclass such as
 * FragmentRegistWelcomeBindingImpl.
 */
public abstract class FragmentRegistWelcomeBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineCenter;

    @NonNull
    public final Guideline guidelineTop;

    /**
     * Five fields share the same item binding type; the subclass constructor shows which array
     * slot feeds each one.
     */
    @NonNull
    public final ItemRegisterWelcomeBinding itemFifth;

    @NonNull
    public final ItemRegisterWelcomeBinding itemFirst;

    @NonNull
    public final ItemRegisterWelcomeBinding itemFourth;

    @NonNull
    public final ItemRegisterWelcomeBinding itemSecond;

    @NonNull
    public final ItemRegisterWelcomeBinding itemThird;

    /**
     * Stays null until a subclass's setViewModel stores a value; this class offers no getter for
     * it.
     */
    protected RegisterWelcomeViewModel mViewModel;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Only assigns fields. The base constructor records localFieldCount, the number of observed
     * fields a subclass may register.
     */
    protected FragmentRegistWelcomeBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, View separatorView, Guideline guidelineTop, Guideline guidelineCenter, Guideline guidelineBottom, ItemRegisterWelcomeBinding itemFirst, ItemRegisterWelcomeBinding itemSecond, ItemRegisterWelcomeBinding itemThird, ItemRegisterWelcomeBinding itemFourth, ItemRegisterWelcomeBinding itemFifth, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.separatorView = separatorView;
        this.guidelineTop = guidelineTop;
        this.guidelineCenter = guidelineCenter;
        this.guidelineBottom = guidelineBottom;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.itemThird = itemThird;
        this.itemFourth = itemFourth;
        this.itemFifth = itemFifth;
        this.contentLayout = contentLayout;
    }

    public abstract void setViewModel(@Nullable RegisterWelcomeViewModel viewModel);

    /**
     * Uses the app-wide default binding component; root and attachToRoot are passed on unchanged.
     */
    @NonNull
    public static FragmentRegistWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRegistWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException unless R.layout.fragment_regist_welcome inflates to a subclass of this
        // binding.
        return (FragmentRegistWelcomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_regist_welcome,root, attachToRoot, bindingComponent);
    }
}
