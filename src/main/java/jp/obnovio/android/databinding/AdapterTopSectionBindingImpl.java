/*
 * Locates the top section's views by ID once, passes them to the abstract parent and keeps one
 * dirty-flag word that drives the rebind cycle. The layout declares no variables, so setVariable()
 * rejects every ID and executeBindings() only clears the flags. The constructor ends with
 * invalidateAll(), which marks the binding dirty and requests a rebind, so hasPendingBindings()
 * returns true until the first pass runs.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prileno.ellipsizedtextview.EllipsizedTextView;

public class AdapterTopSectionBindingImpl extends AdapterTopSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Maps each view ID to its slot in the bindings array, using slots 1 to 12. The root takes
    // slot 0 and is not listed here.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296670, 1);
    viewIdMap.put(2131297359, 2);
    viewIdMap.put(2131297361, 3);
    viewIdMap.put(2131297603, 4);
    viewIdMap.put(2131297487, 5);
    viewIdMap.put(2131297490, 6);
    viewIdMap.put(2131297488, 7);
    viewIdMap.put(2131297489, 8);
    viewIdMap.put(2131297491, 9);
    viewIdMap.put(2131296554, 10);
    viewIdMap.put(2131296683, 11);
    viewIdMap.put(2131297502, 12);
  }

  /**
   * -1 sets every bit, so hasPendingBindings() reports pending work until the first executeBindings().
   */
  private long dirtyFlags = -1;

  public AdapterTopSectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the array size: slot 0 for the root plus the 12 mapped views. mapBindings fills each
    // slot by walking the view tree under root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
  }
  private AdapterTopSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast picks a slot so that the parent receives its parameters in order. For example,
    // slot 10 becomes arrowImage and slot 0 becomes the containerLayout root.
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[11]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[0]
        , (EllipsizedTextView) bindings[3]
        , (ConstraintLayout) bindings[5]
        , (TextView) bindings[7]
        , (View) bindings[8]
        , (TextView) bindings[6]
        , (View) bindings[9]
        , (RecyclerView) bindings[12]
        , (ImageView) bindings[4]
        );
    // Clears the root's layout tag, and setRootTag(root) then tags the root with this binding.
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable IDs are accepted, so any call returns false and changes nothing.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only one bit is used, and any nonzero value makes hasPendingBindings() true.
      dirtyFlags = 1;
    }
    // requestRebind() schedules executeBindings() instead of running it here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Stays true until executeBindings() clears the flags.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
    // No observable fields are registered because localFieldCount is 0, so no change is ever
    // reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind. Clearing the flags is what makes hasPendingBindings() return false afterwards.
      dirtyFlags = 0;
    }
  }

}
