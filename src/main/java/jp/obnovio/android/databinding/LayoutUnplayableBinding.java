/*
 * Holds direct references to nine views of one layout so callers reach them without id lookups; a
 * subclass finds the views and passes them in, and the fields never change after construction.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutUnplayableBinding extends ViewDataBinding {
  public final AppCompatImageView imageView;

  public final TextView messageText;

  public final LinearLayout containerLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView durationText;

  public final TextView genreText;

  public final AppCompatTextView actionText;

    public final TextView descriptionText;
  /**
   * Passes the binding component, root view and count of observed fields to the base class, then
   * stores each view; nothing here checks the arguments, so a null view leaves its field null.
   */
  protected LayoutUnplayableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView, TextView messageText, LinearLayout containerLayout,
      TextView titleText, TextView subtitleText, TextView durationText, TextView genreText,
      AppCompatTextView actionText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.messageText = messageText;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.genreText = genreText;
    this.actionText = actionText;
        this.descriptionText = descriptionText;
    }
}
