/*
 * Declares the binding for the simple document screen. It holds references to a container, a
 * scroll view and two text views, plus a view model that the subclass binds into the text views.
 * The inflate overloads load fragment_document_simple and cast the result to this type; the
 * three-argument overload supplies the library's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.textdoc.SimpleDocumentViewModel;

public abstract class FragmentDocumentSimpleBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final ScrollView scrollView;

  public final TextView titleText;

  public final TextView bodyText;

  /**
   * Set through setViewModel. executeBindings reads its document to fill the title and body.
   */
  protected SimpleDocumentViewModel mViewModel;

  protected FragmentDocumentSimpleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLayout, ScrollView scrollView, TextView titleText,
      TextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  /**
   * The subclass stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(SimpleDocumentViewModel viewModel);

  public static FragmentDocumentSimpleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDocumentSimpleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentDocumentSimpleBinding) inflateInternal(inflater, R.layout.fragment_document_simple, root, attachToRoot, component);
  }
}
