/*
 * Declares the views of a verification code layout, a protected view model field, and static
 * inflate methods that create the binding from R.layout.fragment_input_verification_code. Seven
 * ordinally named text views sit alongside a header and a footer LinearLayout and a list. Callers
 * inflate through the static methods and then hand a model to setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.signup.inputverificationcode.InputVerificationCodeViewModel;

public abstract class FragmentInputVerificationCodeBinding extends ViewDataBinding {

  /**
   * Protected so the subclass can read it when rebinding; it is null until a model is set.
   */
  protected InputVerificationCodeViewModel viewModel;

  public final LinearLayout headerLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final RecyclerView recyclerView;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  public final TextView seventhText;

  public final LinearLayout footerLayout;

  /**
   * ViewDataBinding records the component and root first; then each view is stored in parameter
   * order. The seven text views share one type, so a swapped argument compiles without error.
   */
  protected FragmentInputVerificationCodeBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout headerLayout, TextView firstText, TextView secondText, TextView thirdText, RecyclerView recyclerView, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, LinearLayout footerLayout) {
    super(bindingComponent, root, localFieldCount);
    this.headerLayout = headerLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.recyclerView = recyclerView;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.footerLayout = footerLayout;
  }

  /**
   * Delegates with DataBindingUtil's default component; z controls whether the new root is
   * attached to viewGroup.
   */
  public static FragmentInputVerificationCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
    return FragmentInputVerificationCodeBinding.inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInputVerificationCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
    // obj is the binding component handed to inflateInternal; the result is cast to this abstract
    // type.
    return (FragmentInputVerificationCodeBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_input_verification_code, viewGroup, z, obj);
  }

  /**
   * Implementations are expected to keep the model in viewModel so later rebinds can read it.
   */
  public abstract void setViewModel(InputVerificationCodeViewModel inputVerificationCodeViewModel);
}
