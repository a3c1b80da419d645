/*
 * Abstract binding for a progress dialog layout. It exposes the root constraint layout, a progress
 * bar and a message text view, and has no variables, so callers set text and visibility on these
 * views directly.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LandingLayoutProgressDialogBinding extends ViewDataBinding {
  /**
   * This is the layout's root view itself, mapped from slot 0.
   */
  @NonNull
  public final ConstraintLayout progressRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  protected LandingLayoutProgressDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout progressRoot, ProgressBar progressBar,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressRoot = progressRoot;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

}
