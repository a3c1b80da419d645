/*
 * Holds final references to eight views of an input layout: a title, a text field in a scroll
 * view, a list, and text views for info, supplement and two footers. A subclass supplies them; no
 * data is bound here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentInputNumberOnlyBinding extends ViewDataBinding {

  public final TextView footerSubText;

  public final TextView footerText;

  public final TextView infoText;

  public final RecyclerView recyclerView;

  public final EditText inputEditText;

  public final HorizontalScrollView inputScrollView;

  public final TextView titleText;

  public final TextView supplementText;

  /**
   * Forwards the component, root and observed-field count to ViewDataBinding, then keeps each
   * view. The parameter order differs from the subclass's slot order, so the subclass maps each
   * slot to its parameter explicitly.
   */
  protected FragmentInputNumberOnlyBinding(Object bindingComponent, View root, int localFieldCount, TextView footerSubText, TextView footerText, TextView infoText, RecyclerView recyclerView, EditText inputEditText, HorizontalScrollView inputScrollView, TextView titleText, TextView supplementText) {
    super(bindingComponent, root, localFieldCount);
    this.footerSubText = footerSubText;
    this.footerText = footerText;
    this.infoText = infoText;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.inputScrollView = inputScrollView;
    this.titleText = titleText;
    this.supplementText = supplementText;
  }
}
