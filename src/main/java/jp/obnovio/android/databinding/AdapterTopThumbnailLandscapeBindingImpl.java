/*
 * Builds the landscape thumbnail binding by mapping fifteen views with IDs plus the root into a
 * sixteen-slot array and passing them to the parent. The layout has no variables or observed
 * fields, so the dirty flags only track whether a binding pass is due. invalidateAll() sets them
 * and requests a rebind, hasPendingBindings() reads them and executeBindings() clears them.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdapterTopThumbnailLandscapeBindingImpl extends AdapterTopThumbnailLandscapeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Keys are view IDs and values are the slots 1 to 15. Slot 0 is left for the root.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296954, 1);
    viewIdMap.put(2131297840, 2);
    viewIdMap.put(2131296900, 3);
    viewIdMap.put(2131297409, 4);
    viewIdMap.put(2131296404, 5);
    viewIdMap.put(2131296403, 6);
    viewIdMap.put(2131296402, 7);
    viewIdMap.put(2131297347, 8);
    viewIdMap.put(2131297995, 9);
    viewIdMap.put(2131297949, 10);
    viewIdMap.put(2131297947, 11);
    viewIdMap.put(2131297948, 12);
    viewIdMap.put(2131297946, 13);
    viewIdMap.put(2131297481, 14);
    viewIdMap.put(2131297466, 15);
  }

  /**
   * Starts at -1, so the binding counts as pending even before the constructor's invalidateAll()
   * call sets the value to 1.
   */
  private long dirtyFlags = -1;

  public AdapterTopThumbnailLandscapeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots: the root in slot 0 and the 15 mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
  }
  private AdapterTopThumbnailLandscapeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast picks a slot so that the parent gets its parameters in order. For example, slot 0
    // is the ConstraintLayout root and slot 9 is the ProgressBar.
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (ImageView) bindings[6]
        , (ImageView) bindings[5]
        , (View) bindings[3]
        , (FrameLayout) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[8]
        , (ImageView) bindings[4]
        , (View) bindings[15]
        , (ImageView) bindings[14]
        , (ImageView) bindings[2]
        , (TextView) bindings[13]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[10]
        , (ProgressBar) bindings[9]
        );
    // Clears the root's layout tag before setRootTag(root) attaches this binding to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for the first pass. Until that pass runs,
    // hasPendingBindings() returns true.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every ID is rejected.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the only bit this binding uses, and any nonzero value means a pass is pending.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true until executeBindings() clears the flags, including after the initial -1.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
    // Nothing is observed, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to bind. Clearing the flags makes hasPendingBindings() return false.
      dirtyFlags = 0;
    }
  }

}
