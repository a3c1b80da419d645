/*
 * Holds final references to eight views of an input layout: a title, a text field and its scroll
 * view, a main list, a secondary list with its container frame, and two footer texts. A subclass
 * looks the views up and passes them in; nothing here binds data.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentInputNameBinding extends ViewDataBinding {

  public final TextView footerSubText;

  public final TextView footerText;

  public final RecyclerView secondaryList;

  public final FrameLayout secondaryListContainer;

  public final RecyclerView recyclerView;

  public final EditText inputEditText;

  public final HorizontalScrollView inputScrollView;

  public final TextView titleText;

  /**
   * Hands the component, root and observed-field count to ViewDataBinding first, then stores each
   * view in the order received. Callers must pass the views in exactly this parameter order, since
   * several share a type and a swap would still compile.
   */
  protected FragmentInputNameBinding(Object bindingComponent, View root, int localFieldCount, TextView footerSubText, TextView footerText, RecyclerView secondaryList, FrameLayout secondaryListContainer, RecyclerView recyclerView, EditText inputEditText, HorizontalScrollView inputScrollView, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.footerSubText = footerSubText;
    this.footerText = footerText;
    this.secondaryList = secondaryList;
    this.secondaryListContainer = secondaryListContainer;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.inputScrollView = inputScrollView;
    this.titleText = titleText;
  }
}
