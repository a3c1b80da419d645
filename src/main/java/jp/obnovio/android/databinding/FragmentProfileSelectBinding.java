/*
 * Exposes the views of the profile selection screen as final public fields, with the offline
 * layout held as its own included binding in profileNoValue. A subclass locates each view and
 * passes it to the constructor, which stores it unchanged.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentProfileSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final ConstraintLayout profileContainer;

  @NonNull
  public final TextView profileNameText;

  @NonNull
  public final LayoutOfflineBinding profileNoValue;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments are matched by position, so a subclass must pass them in this parameter order. The
   * superclass receives only the component, the root and the observed-field count.
   */
  protected FragmentProfileSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, Group contentGroup, ImageView nextImage, TextView nextText,
      ConstraintLayout profileContainer, TextView profileNameText,
      LayoutOfflineBinding profileNoValue, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.contentGroup = contentGroup;
    this.nextImage = nextImage;
    this.nextText = nextText;
    this.profileContainer = profileContainer;
    this.profileNameText = profileNameText;
    this.profileNoValue = profileNoValue;
    this.recyclerView = recyclerView;
  }
}
