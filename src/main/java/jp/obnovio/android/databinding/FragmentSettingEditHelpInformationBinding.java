/*
 * Declares the abstract binding that holds seventeen views of one layout. These are five text
 * views, a radio group, three radio buttons, two AppCompat buttons, two more text views, a switch,
 * an image, the root constraint layout and a linear layout. A generated subclass looks the views
 * up in the inflated tree and passes them to the constructor. Callers then read them through the
 * public final fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingEditHelpInformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton optionOne;

  @NonNull
  public final RadioButton optionTwo;

  @NonNull
  public final RadioButton optionThree;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Parameters arrive in the order the subclass casts its mapped views. Swapping two arguments of
   * the same type, such as two text views, would still compile but would bind the wrong views. The
   * local field count goes straight to ViewDataBinding; the subclass gives 0 because nothing is
   * observed.
   */
  protected FragmentSettingEditHelpInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText, TextView fifthText, RadioGroup optionGroup, RadioButton optionOne,
      RadioButton optionTwo, RadioButton optionThree, AppCompatButton saveButton,
      TextView captionText, TextView descriptionText, Switch toggleSwitch, ImageView iconImage,
      ConstraintLayout rootLayout, AppCompatButton closeButton, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.optionGroup = optionGroup;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.saveButton = saveButton;
    this.captionText = captionText;
    this.descriptionText = descriptionText;
    this.toggleSwitch = toggleSwitch;
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
  }
}
