/*
 * Holds typed references to the views of a profile input screen, together with the view model they
 * show, for a concrete subclass that fills the views in and keeps them in step with the model. The
 * constructor receives every view already looked up and stores each one in a public final field.
 * Callers then reach the views directly instead of looking them up by id. The subclass sets the
 * model through setViewModel and keeps it in mViewModel, which its binding code and text-change
 * code read.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.profile.ProfileInformationViewModel;

public abstract class FragmentInputInformationBinding extends ViewDataBinding {
  public final TextView hiddenLabel;

  public final TextView addressValue;

  public final TextView sexTitle;

  public final TextView sexValue;

  public final ConstraintLayout contentLayout;

  public final FrameLayout sexRow;

  public final FrameLayout birthdayRow;

  public final FrameLayout prefectureRow;

  /**
   * Visible only while the view model reports isMale. birthdayArrow follows isOther in the same
   * way, and prefectureArrow follows isFemale.
   */
  public final ImageView sexArrow;

  public final ImageView birthdayArrow;

  public final ImageView prefectureArrow;

  public final FrameLayout birthdayButtonRow;

  /**
   * Shows the view model's form error text and is visible only when that text is non-empty. Edits
   * to its text are passed back through updateFormError.
   */
  public final TextView nameInput;

  /**
   * Shows the name error text and passes edits back through setNameError. firstNameInput is bound
   * the same way.
   */
  public final TextView kanaInput;

  public final TextView firstNameInput;

  /**
   * Shows the kana error text and passes edits back through setKanaError. lastKanaInput is bound
   * the same way.
   */
  public final TextView lastNameInput;

  public final TextView lastKanaInput;

  public final RelativeLayout headerLayout;

  public final RelativeLayout subHeaderLayout;

  public final FrameLayout kanaRow;

  public final FrameLayout firstNameRow;

  public final FrameLayout lastNameRow;

  public final FrameLayout lastKanaRow;

  public final FrameLayout addressRowButton;

  public final TextView nameLabel;

  public final TextView sexLabel;

  public final TextView cityLabel;

  public final TextView prefectureLabel;

  public final TextView addressTitle;

  public final TextView kanaTitle;

  public final TextView nameFirstValue;

  public final TextView nameLastValue;

  public final TextView subHeaderTitle;

  public final TextView headerDescription;

  public final TextView cityValue;

  public final TextView kanaFirstValue;

  public final TextView kanaLastValue;

  public final TextView subHeaderDescription;

  public final TextView headerTitle;

  public final TextView addressInput;

  public final FrameLayout nameRow;

    public final FrameLayout addressRow;
  /**
   * Null until setViewModel runs. The subclass's binding pass and text listeners check it for null
   * before using it.
   */
  protected ProfileInformationViewModel mViewModel;

  /**
   * Every view argument must already be resolved from the inflated layout. Each one is stored
   * exactly as given. _localFieldCount tells the parent class how many observable slots to track;
   * the subclass passes 1, which is used for the view model.
   */
  protected FragmentInputInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hiddenLabel, TextView addressValue, TextView sexTitle,
      TextView sexValue, ConstraintLayout contentLayout, FrameLayout sexRow,
      FrameLayout birthdayRow, FrameLayout prefectureRow, ImageView sexArrow,
      ImageView birthdayArrow, ImageView prefectureArrow, FrameLayout birthdayButtonRow,
      TextView nameInput, TextView kanaInput, TextView firstNameInput, TextView lastNameInput,
      TextView lastKanaInput, RelativeLayout headerLayout, RelativeLayout subHeaderLayout,
      FrameLayout kanaRow, FrameLayout firstNameRow, FrameLayout lastNameRow,
      FrameLayout lastKanaRow, FrameLayout addressRowButton, TextView nameLabel,
      TextView sexLabel, TextView cityLabel, TextView prefectureLabel, TextView addressTitle,
      TextView kanaTitle, TextView nameFirstValue, TextView nameLastValue,
      TextView subHeaderTitle, TextView headerDescription, TextView cityValue,
      TextView kanaFirstValue, TextView kanaLastValue, TextView subHeaderDescription,
      TextView headerTitle, TextView addressInput, FrameLayout nameRow, FrameLayout addressRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hiddenLabel = hiddenLabel;
    this.addressValue = addressValue;
    this.sexTitle = sexTitle;
    this.sexValue = sexValue;
    this.contentLayout = contentLayout;
    this.sexRow = sexRow;
    this.birthdayRow = birthdayRow;
    this.prefectureRow = prefectureRow;
    this.sexArrow = sexArrow;
    this.birthdayArrow = birthdayArrow;
    this.prefectureArrow = prefectureArrow;
    this.birthdayButtonRow = birthdayButtonRow;
    this.nameInput = nameInput;
    this.kanaInput = kanaInput;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.lastKanaInput = lastKanaInput;
    this.headerLayout = headerLayout;
    this.subHeaderLayout = subHeaderLayout;
    this.kanaRow = kanaRow;
    this.firstNameRow = firstNameRow;
    this.lastNameRow = lastNameRow;
    this.lastKanaRow = lastKanaRow;
    this.addressRowButton = addressRowButton;
    this.nameLabel = nameLabel;
    this.sexLabel = sexLabel;
    this.cityLabel = cityLabel;
    this.prefectureLabel = prefectureLabel;
    this.addressTitle = addressTitle;
    this.kanaTitle = kanaTitle;
    this.nameFirstValue = nameFirstValue;
    this.nameLastValue = nameLastValue;
    this.subHeaderTitle = subHeaderTitle;
    this.headerDescription = headerDescription;
    this.cityValue = cityValue;
    this.kanaFirstValue = kanaFirstValue;
    this.kanaLastValue = kanaLastValue;
    this.subHeaderDescription = subHeaderDescription;
    this.headerTitle = headerTitle;
    this.addressInput = addressInput;
    this.nameRow = nameRow;
        this.addressRow = addressRow;
    }

  /**
   * The implementation stores the model, registers it for change notifications and schedules a
   * rebind. Passing null makes the next pass clear texts and click listeners and hide the arrows
   * and error views.
   */
  public abstract void setViewModel(ProfileInformationViewModel viewModel);
}
