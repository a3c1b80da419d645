/*
 * Builds the seven-view binding. The public constructor asks mapBindings for an eight-slot array,
 * and the private one casts each slot into its field and records the root. The bind cycle only
 * clears a dirty flag, since nothing is observed or bound.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutViewingEpisodeBindingImpl extends LayoutViewingEpisodeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Seven ids fill slots 1 to 7, plus the root in slot 0, so the array size is 8.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(2131297756, 2);
    sViewsWithIds.put(2131297995, 3);
    sViewsWithIds.put(2131297406, 4);
    sViewsWithIds.put(2131297407, 5);
    sViewsWithIds.put(2131297408, 6);
        sViewsWithIds.put(R.id.play_button_title, 7);
  }

  // views
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public LayoutViewingEpisodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private LayoutViewingEpisodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, slot 4 becomes containerLayout and slot 1 becomes episodeTitleText. Reordering
    // slots in sViewsWithIds without matching these casts would put views in the wrong fields or
    // throw ClassCastException.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (ProgressBar) bindings[3], (TextView) bindings[7]);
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

  /**
   * Reads the flag under the same lock the writers take, so a flag set on another thread is seen.
   */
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
