package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the password-input layout, including an icon image inside its own frame and a
 * separate note text. All fields are set once in the constructor.
 */
public abstract class FragmentInputPasswordBinding extends ViewDataBinding {

  public final TextView footerText;

  public final FrameLayout iconFrame;

  public final ImageView iconImage;

  public final TextView infoText;

  public final RecyclerView recyclerView;

  public final EditText inputEditText;

  public final HorizontalScrollView inputScrollView;

  public final TextView titleText;

  public final TextView noteText;

  /**
   * Views are positional. Reordering parameters without updating the subclass's casts silently
   * swaps widgets of the same type.
   */
  protected FragmentInputPasswordBinding(Object bindingComponent, View root, int localFieldCount, TextView footerText, FrameLayout iconFrame, ImageView iconImage, TextView infoText, RecyclerView recyclerView, EditText inputEditText, HorizontalScrollView inputScrollView, TextView titleText, TextView noteText) {
    super(bindingComponent, root, localFieldCount);
    this.footerText = footerText;
    this.iconFrame = iconFrame;
    this.iconImage = iconImage;
    this.infoText = infoText;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.inputScrollView = inputScrollView;
    this.titleText = titleText;
    this.noteText = noteText;
  }
}
