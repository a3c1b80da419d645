/*
 * Describes a point-availability panel: fifteen view references plus nine bindable values covering
 * texts, flags and a hint-icon listener. Callers set values through the abstract setters. The
 * subclass stores each value in its protected field, marks it dirty and writes it into the views
 * on the next binding pass. The fields are protected so the subclass can read them when it binds.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.point.HintIconClickListener;

public abstract class ViewAvailablePointBinding extends ViewDataBinding {
  public final View bottomDivider;

  public final View divider;

  public final TextView eighthText;

  public final TextView eleventhText;

  public final TextView fifthText;

  public final ImageView firstIcon;

  public final TextView firstText;

  public final TextView fourthText;

  public final TextView ninthText;

  public final TextView secondText;

  public final ImageView secondIcon;

  public final TextView seventhText;

  public final TextView sixthText;

  public final TextView tenthText;

  public final TextView thirdText;

  /**
   * Bindable values that the subclass's setters store and its binding pass reads. The two booleans
   * start false and the rest start null until they are set.
   */
  protected boolean mAvailable;

  protected String mDetailText;

  protected String mExpiryText;

  protected HintIconClickListener mHintIconClickListener;

  protected String mHintText;

  protected boolean mHintVisible;

  protected String mNoteText;

  protected String mPointText;

  protected String mSubtitle;

  /**
   * Takes eleven text views, two icons and two plain views in a fixed order that differs from
   * field order. Because many parameters share the TextView type, a swapped argument would not be
   * caught by the compiler.
   */
  protected ViewAvailablePointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView eighthText, TextView ninthText, View divider, TextView thirdText,
      TextView fourthText, ImageView firstIcon, TextView fifthText, TextView sixthText,
      ImageView secondIcon, TextView seventhText, TextView eleventhText, TextView tenthText,
      TextView firstText, TextView secondText, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.divider = divider;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.firstIcon = firstIcon;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.secondIcon = secondIcon;
    this.seventhText = seventhText;
    this.eleventhText = eleventhText;
    this.tenthText = tenthText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Each setter is implemented by the subclass and only schedules view updates; the views change
   * on the next binding pass, not during the call.
   */
  public abstract void setAvailable(boolean available);

  public abstract void setDetailText(String detailText);

  public abstract void setExpiryText(String expiryText);

  public abstract void setHintIconClickListener(HintIconClickListener hintIconClickListener);

  public abstract void setHintText(String hintText);

  public abstract void setHintVisible(boolean hintVisible);

  public abstract void setNoteText(String noteText);

  public abstract void setPointText(String pointText);

  public abstract void setSubtitle(String subtitle);
}
