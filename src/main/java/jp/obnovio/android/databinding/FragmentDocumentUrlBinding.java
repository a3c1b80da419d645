/*
 * Declares the binding for the URL document screen: a progress bar, an InteractiveScrollView and a
 * view model that the subclass observes. inflate loads fragment_document_url, and the
 * three-argument form supplies the default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.textdoc.UrlDocumentViewModel;
import jp.obnovio.android.widget.InteractiveScrollView;

public abstract class FragmentDocumentUrlBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final InteractiveScrollView scrollView;

  /**
   * Source of the content text and the loading state. The subclass subscribes to its LiveData
   * fields when binding.
   */
  protected UrlDocumentViewModel mViewModel;

  protected FragmentDocumentUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, InteractiveScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.scrollView = scrollView;
  }

  public abstract void setViewModel(UrlDocumentViewModel viewModel);

  public static FragmentDocumentUrlBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDocumentUrlBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentDocumentUrlBinding) inflateInternal(inflater, R.layout.fragment_document_url, root, attachToRoot, component);
  }
}
