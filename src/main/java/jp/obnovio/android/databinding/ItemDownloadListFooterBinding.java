/*
 * Base binding for a download list footer. It exposes the root layout and the footer text view,
 * and holds footerText, which subclasses apply to that text view through setFooterText.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDownloadListFooterBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final TextView footerTextView;

  /**
   * Protected so the subclass can read it during a rebind.
   */
  protected String footerText;

  protected ItemDownloadListFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView footerTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.footerTextView = footerTextView;
  }

  public abstract void setFooterText(String footerText);
}
