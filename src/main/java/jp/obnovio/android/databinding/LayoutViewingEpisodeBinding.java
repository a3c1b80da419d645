/*
 * Keeps final references to seven views of one layout: a container, an image, a progress bar and
 * four text views. A subclass hands them in once through the constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutViewingEpisodeBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final ImageView thumbnailView;

  public final TextView durationText;

  public final TextView descriptionText;

  public final TextView episodeTitleText;

  public final ProgressBar progressBar;

    public final TextView playButtonTitle;
  /**
   * Hands the component, root and observed-field count to the base class, then stores each view in
   * its field; nothing is checked, so a null view gives a null field.
   */
  protected LayoutViewingEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ImageView thumbnailView, TextView durationText,
      TextView descriptionText, TextView episodeTitleText, ProgressBar progressBar, TextView playButtonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.thumbnailView = thumbnailView;
    this.durationText = durationText;
    this.descriptionText = descriptionText;
    this.episodeTitleText = episodeTitleText;
    this.progressBar = progressBar;
        this.playButtonTitle = playButtonTitle;
    }
}
