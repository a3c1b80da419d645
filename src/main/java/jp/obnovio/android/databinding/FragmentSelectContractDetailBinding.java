/*
 * Abstract binding for the fragment_select_contract_detail layout that exposes each view as a
 * public final field. These include three parallel sets of image, banner, divider, container,
 * label and group, plus two nested button-layout bindings. The concrete subclass passes the views
 * to the constructor, and the static inflate methods build the binding from the layout through the
 * data binding library.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class FragmentSelectContractDetailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final TextViewEx contractText;
    /**
     * This is a nested binding, not a view. Its views are reached through its own fields, and its
     * root view through getRoot.
     */
    @NonNull
    public final LayoutRegisterSelectDefaultButtonBinding defaultButtonLayout;
    @NonNull
    public final View eighthDivider;
    @NonNull
    public final BannerView firstBanner;
    /**
     * The three ConstraintLayout containers are separate from the layout's root views, which the
     * concrete subclass keeps privately.
     */
    @NonNull
    public final ConstraintLayout firstContainer;
    @NonNull
    public final Group firstGroup;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View fifthDivider;
    @NonNull
    public final TextView fifthLabel;
    @NonNull
    public final TextView fourthLabel;
    @NonNull
    public final View fourthDivider;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final View seventhDivider;
    @NonNull
    public final BannerView secondBanner;
    @NonNull
    public final ConstraintLayout secondContainer;
    @NonNull
    public final Group secondGroup;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final LayoutRegisterSelectRentalButtonBinding rentalButtonLayout;
    @NonNull
    public final View sixthDivider;
    @NonNull
    public final BannerView thirdBanner;
    @NonNull
    public final ConstraintLayout thirdContainer;
    @NonNull
    public final Group thirdGroup;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final View thirdDivider;

    /**
     * Thirty references follow localFieldCount, taken by position in an order that differs from
     * the field declarations. Many share a type, such as eight plain Views and five TextViews, so
     * a wrong order in the subclass would still compile. Each reference is stored exactly once.
     */
    protected FragmentSelectContractDetailBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, ImageView leftImage, ImageView centerImage, ImageView rightImage, BannerView firstBanner, BannerView secondBanner, BannerView thirdBanner, View firstDivider, View secondDivider, View thirdDivider, ConstraintLayout firstContainer, View fourthDivider, TextView firstLabel, TextView secondLabel, ConstraintLayout secondContainer, View fifthDivider, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, ConstraintLayout thirdContainer, View sixthDivider, TextViewEx contractText, View seventhDivider, Group firstGroup, Group secondGroup, Group thirdGroup, View eighthDivider, Button actionButton, ScrollView scrollView, LayoutRegisterSelectDefaultButtonBinding defaultButtonLayout, LayoutRegisterSelectRentalButtonBinding rentalButtonLayout) {
        // localFieldCount sizes the base class's table of observed local fields; the subclass
        // passes 2.
        super(bindingComponent, root, localFieldCount);
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.firstBanner = firstBanner;
        this.secondBanner = secondBanner;
        this.thirdBanner = thirdBanner;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.firstContainer = firstContainer;
        this.fourthDivider = fourthDivider;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.secondContainer = secondContainer;
        this.fifthDivider = fifthDivider;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.thirdContainer = thirdContainer;
        this.sixthDivider = sixthDivider;
        this.contractText = contractText;
        this.seventhDivider = seventhDivider;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.eighthDivider = eighthDivider;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.defaultButtonLayout = defaultButtonLayout;
        this.rentalButtonLayout = rentalButtonLayout;
    }

    @NonNull
    public static FragmentSelectContractDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever default DataBindingComponent DataBindingUtil holds, which is null when
        // none has been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectContractDetailBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException at runtime if the binding created for this layout is
        // of another type.
        return (FragmentSelectContractDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_contract_detail, root, attachToRoot, component);
    }
}
