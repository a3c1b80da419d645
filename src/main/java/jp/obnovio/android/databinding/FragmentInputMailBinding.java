/*
 * Holds final references to five views of an input layout (a title, a footer, a text field inside
 * a horizontal scroll view, and a list) so callers reach them without lookups.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentInputMailBinding extends ViewDataBinding {

  public final TextView footerText;

  public final EditText inputEditText;

  public final HorizontalScrollView inputScrollView;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  /**
   * Passes the component, root and observed-field count up to ViewDataBinding before storing each
   * view. The subclass passes 0 here because no observable fields are bound.
   */
  protected FragmentInputMailBinding(Object bindingComponent, View root, int localFieldCount, TextView footerText, EditText inputEditText, HorizontalScrollView inputScrollView, RecyclerView recyclerView, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.footerText = footerText;
    this.inputEditText = inputEditText;
    this.inputScrollView = inputScrollView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
}
