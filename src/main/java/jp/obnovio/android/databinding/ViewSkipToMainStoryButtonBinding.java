/*
 * Holds the single text view of a small layout for a subclass to fill, and declares no variables
 * or view model.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSkipToMainStoryButtonBinding extends ViewDataBinding {
  public final TextView skipButton;

  protected ViewSkipToMainStoryButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView skipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skipButton = skipButton;
  }
}
