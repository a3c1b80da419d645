/*
 * Maps the portrait thumbnail layout's six views with IDs and its root into a seven-slot array and
 * hands them to the parent constructor. With no variables or observed fields, binding comes down
 * to one dirty-flag word. invalidateAll() sets it and requests a rebind, hasPendingBindings()
 * reports it, and executeBindings() clears it.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdapterTopThumbnailPortraitBindingImpl extends AdapterTopThumbnailPortraitBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Slots 1 to 6 go to the views with IDs, and the root takes slot 0.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296953, 1);
    viewIdMap.put(2131296404, 2);
    viewIdMap.put(2131296403, 3);
    viewIdMap.put(2131296402, 4);
    viewIdMap.put(2131297481, 5);
    viewIdMap.put(2131297466, 6);
  }

  /**
   * -1 keeps hasPendingBindings() true from construction until the first executeBindings().
   */
  private long dirtyFlags = -1;

  public AdapterTopThumbnailPortraitBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 slots: the root slot plus the six mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }
  private AdapterTopThumbnailPortraitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent's parameter order. For example, slot 4 becomes titleText and
    // slot 0 becomes the rootLayout root.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (View) bindings[6]
        , (ImageView) bindings[5]
        );
    // Clears the root's layout tag, tags the root with this binding, then marks everything dirty
    // so a first pass is scheduled.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every ID returns false.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
    // No fields are observed, so nothing is reported as changed.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole binding pass, and it makes hasPendingBindings() return false.
      dirtyFlags = 0;
    }
  }

}
