/*
 * Base binding that exposes a single season number text view. It has no variables, so callers set
 * the text on that view directly.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDownloadListSeasonNumberBinding extends ViewDataBinding {
  public final AppCompatTextView seasonNumberText;

  protected ItemDownloadListSeasonNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView seasonNumberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seasonNumberText = seasonNumberText;
  }
}
