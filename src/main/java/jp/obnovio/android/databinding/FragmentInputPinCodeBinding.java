/*
 * Declares the fourteen views of a PIN layout plus a protected view model field, and offers static
 * inflate methods that build the binding from R.layout.fragment_input_pin_code. Four numbered
 * frame and text pairs sit beside title, message, confirm, info and footer texts and a list.
 * Callers inflate first and then call setViewModel; the subclass reads viewModel when it rebinds.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.pincode.InputPinCodeViewModel;

public abstract class FragmentInputPinCodeBinding extends ViewDataBinding {

  /**
   * Written by the subclass's setViewModel and read during rebinds; it may be null, in which case
   * the bound texts become null.
   */
  protected InputPinCodeViewModel viewModel;

  public final TextView titleText;

  public final TextView footerText;

  public final TextView infoText;

  public final FrameLayout pinDigitFrame1;

  public final FrameLayout pinDigitFrame2;

  public final FrameLayout pinDigitFrame3;

  public final FrameLayout pinDigitFrame4;

  public final TextView pinDigitText1;

  public final TextView pinDigitText2;

  public final TextView pinDigitText3;

  public final TextView pinDigitText4;

  public final RecyclerView recyclerView;

  public final TextView confirmText;

  public final TextView messageText;

  /**
   * Stores the views in parameter order after ViewDataBinding records the root. The four
   * frame/text pairs are numbered 1 to 4, and their slot mapping is fixed by the subclass.
   */
  protected FragmentInputPinCodeBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView footerText, TextView infoText, FrameLayout pinDigitFrame1, FrameLayout pinDigitFrame2, FrameLayout pinDigitFrame3, FrameLayout pinDigitFrame4, TextView pinDigitText1, TextView pinDigitText2, TextView pinDigitText3, TextView pinDigitText4, RecyclerView recyclerView, TextView confirmText, TextView messageText) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.footerText = footerText;
    this.infoText = infoText;
    this.pinDigitFrame1 = pinDigitFrame1;
    this.pinDigitFrame2 = pinDigitFrame2;
    this.pinDigitFrame3 = pinDigitFrame3;
    this.pinDigitFrame4 = pinDigitFrame4;
    this.pinDigitText1 = pinDigitText1;
    this.pinDigitText2 = pinDigitText2;
    this.pinDigitText3 = pinDigitText3;
    this.pinDigitText4 = pinDigitText4;
    this.recyclerView = recyclerView;
    this.confirmText = confirmText;
    this.messageText = messageText;
  }

  /**
   * Uses DataBindingUtil's default component; z says whether the inflated root is attached to
   * viewGroup.
   */
  public static FragmentInputPinCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
    return FragmentInputPinCodeBinding.inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInputPinCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
    // Inflates the PIN layout through inflateInternal and casts the result to this type; obj is
    // passed on as the binding component.
    return (FragmentInputPinCodeBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_input_pin_code, viewGroup, z, obj);
  }

  /**
   * Implementations store the model and schedule a rebind so its texts reach the views.
   */
  public abstract void setViewModel(InputPinCodeViewModel inputPinCodeViewModel);
}
