/*
 * Creates the binding for the nine-view layout. The public constructor has mapBindings scan the
 * root into an array, and the private one casts each slot into a typed field. The dirty flag
 * drives the bind cycle, and with no variables or observed fields a rebind just clears that flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutUnplayableBindingImpl extends LayoutUnplayableBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the mapBindings array; nine ids fill slots 1 to 9 and the
   * root takes slot 0, hence the size 10.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297798, 1);
    sViewsWithIds.put(R.id.text2, 2);
    sViewsWithIds.put(2131297196, 3);
    sViewsWithIds.put(2131297800, 4);
    sViewsWithIds.put(2131297109, 5);
    sViewsWithIds.put(2131297956, 6);
    sViewsWithIds.put(2131297118, 7);
    sViewsWithIds.put(2131297111, 8);
        sViewsWithIds.put(R.id.description_text, 9);
  }

  // views
  private final LinearLayout rootLayout;

  /**
   * Starts nonzero, so hasPendingBindings is true before the first bind; invalidateAll sets it to
   * 1 and executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  public LayoutUnplayableBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private LayoutUnplayableBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots do not follow field order: slot 5 becomes imageView and slot 1 becomes subtitleText. A
    // view whose type differs from its cast throws ClassCastException.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[5]
        , (TextView) bindings[8]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (AppCompatTextView) bindings[6], (TextView) bindings[9]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
