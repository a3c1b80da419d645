/*
 * Base binding exposing the four views of a download quality row: a thumbnail and three text views
 * for title, detail and label. It declares no variables, so any content must be set on these views
 * directly.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemDownloadVideoQualityListBinding extends ViewDataBinding {
  public final ImageView thumbnailImage;

  public final TextView qualityTitle;

  public final TextView qualityDetail;

  public final TextView qualityLabel;

  protected ItemDownloadVideoQualityListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView thumbnailImage, TextView qualityTitle,
      TextView qualityDetail, TextView qualityLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailImage = thumbnailImage;
    this.qualityTitle = qualityTitle;
    this.qualityDetail = qualityDetail;
    this.qualityLabel = qualityLabel;
  }
}
