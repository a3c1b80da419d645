/*
 * Declares the binding type for the fragment_plan_select layout. It holds a title, a plan
 * container, two PlanCheckView selectors, three plan-description bindings and an image-block
 * binding. It also holds the PlanSelectViewModel variable, whose setter is left abstract for the
 * concrete subclass. Callers create instances through the static inflate methods, which pass
 * R.layout.fragment_plan_select to ViewDataBinding.inflateInternal.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.planselect.PlanCheckView;
import jp.obnovio.android.feature.signup.planselect.PlanSelectViewModel;

public abstract class FragmentPlanSelectBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ViewPlanDescriptionBinding basicPlanDescription;
  /**
   * A nested binding, like the three plan descriptions, rather than a plain view.
   */
  @NonNull
  public final ViewPlanSelectImageBinding imageLayout;
  @NonNull
  public final LinearLayout planContainer;
  @NonNull
  public final PlanCheckView premiumPlanCheck;
  @NonNull
  public final ViewPlanDescriptionBinding premiumPlanDescription;
  @NonNull
  public final PlanCheckView standardPlanCheck;
  @NonNull
  public final ViewPlanDescriptionBinding standardPlanDescription;
  @NonNull
  public final TextView titleText;
  // variables
  @Nullable
  protected PlanSelectViewModel viewModel;

  /**
   * _root is marked nullable here. The parameter order also differs from the field order:
   * titleText and planContainer come first and imageLayout comes last.
   */
  protected FragmentPlanSelectBinding(Object _bindingComponent, @Nullable View _root,
      int _localFieldCount, TextView titleText, LinearLayout planContainer,
      ViewPlanDescriptionBinding basicPlanDescription, PlanCheckView standardPlanCheck,
      PlanCheckView premiumPlanCheck, ViewPlanDescriptionBinding standardPlanDescription,
      ViewPlanDescriptionBinding premiumPlanDescription, ViewPlanSelectImageBinding imageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLayout = imageLayout;
    this.titleText = titleText;
    this.planContainer = planContainer;
    this.basicPlanDescription = basicPlanDescription;
    this.standardPlanCheck = standardPlanCheck;
    this.premiumPlanCheck = premiumPlanCheck;
    this.standardPlanDescription = standardPlanDescription;
    this.premiumPlanDescription = premiumPlanDescription;
  }

  public static FragmentPlanSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the application's default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlanSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlanSelectBinding>inflateInternal(inflater, R.layout.fragment_plan_select, root, attachToRoot,
        component);
  }

  /**
   * Null is accepted; the concrete subclass decides how the views respond to it.
   */
  public abstract void setViewModel(@Nullable PlanSelectViewModel viewModel);
}
