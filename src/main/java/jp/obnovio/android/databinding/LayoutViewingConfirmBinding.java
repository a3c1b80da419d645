/*
 * Exposes the one play button of a layout as a final field; a subclass supplies it through the
 * constructor after the base class receives the component, root and observed-field count.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ViewingConfirmPlayButton;

public abstract class LayoutViewingConfirmBinding extends ViewDataBinding {
  public final ViewingConfirmPlayButton playButton;

  protected LayoutViewingConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewingConfirmPlayButton playButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
  }
}
