/*
 * Holds final references to the views of the edit-account layout. The seventeen fields cover text
 * rows such as name, email, birthday and address, a password section with its text, a delete text,
 * a root layout, an avatar frame, a form container, and a save frame with its text. The class
 * exposes no view model and no inflate helper. The constructor only stores what a subclass
 * resolves from the inflated view tree.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentEditAccountBinding extends ViewDataBinding {
  public final TextView nameText;

  public final TextView emailText;

  public final LinearLayout passwordSection;

  public final TextView passwordText;

  public final TextView deleteText;

  public final ConstraintLayout rootLayout;

  public final FrameLayout avatarFrame;

  public final LinearLayout formLayout;

  public final FrameLayout saveFrame;

  public final TextView saveText;

  public final TextView birthdayText;

  public final TextView genderText;

  public final TextView regionText;

  public final TextView languageText;

  public final TextView phoneText;

  public final TextView addressText;

  public final TextView noteText;

  /**
   * Views are assigned by position, and there are thirteen TextView parameters. Swapping two of
   * them in a subclass call would compile but bind the wrong views.
   */
  protected FragmentEditAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView emailText, LinearLayout passwordSection, TextView passwordText,
      TextView deleteText, ConstraintLayout rootLayout, FrameLayout avatarFrame,
      LinearLayout formLayout, FrameLayout saveFrame, TextView saveText, TextView birthdayText,
      TextView genderText, TextView regionText, TextView languageText, TextView phoneText,
      TextView addressText, TextView noteText) {
    // The local field count comes from the subclass and sets how many observed objects the base
    // class can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.emailText = emailText;
    this.passwordSection = passwordSection;
    this.passwordText = passwordText;
    this.deleteText = deleteText;
    this.rootLayout = rootLayout;
    this.avatarFrame = avatarFrame;
    this.formLayout = formLayout;
    this.saveFrame = saveFrame;
    this.saveText = saveText;
    this.birthdayText = birthdayText;
    this.genderText = genderText;
    this.regionText = regionText;
    this.languageText = languageText;
    this.phoneText = phoneText;
    this.addressText = addressText;
    this.noteText = noteText;
  }
}
