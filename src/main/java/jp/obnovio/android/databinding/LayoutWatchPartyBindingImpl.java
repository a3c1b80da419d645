/*
 * Builds the thirty-nine-view binding. The public constructor has mapBindings scan the root into
 * an array sized from the id table, and the private constructor casts every slot into the field
 * the base class expects. The root, slot 0, becomes touchLayout. With no variables or observed
 * fields, the dirty flag only records whether a rebind is pending, and executeBindings clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.repro.android.R;

import jp.obnovio.android.ui.view.TouchEventCallbackLayout;

public class LayoutWatchPartyBindingImpl extends LayoutWatchPartyBinding {
  /**
   * Null, so mapBindings gets no included-layout table and creates no nested bindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * 38 ids occupy slots 1 to 38 and the root takes slot 0. That gives the array size 39 passed to
   * mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The first twenty-two entries use numeric ids and the rest use R.id constants; both are plain
    // int keys, and only the slot value decides which field a view reaches.
    sViewsWithIds.put(2131296915, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(2131297049, 4);
    sViewsWithIds.put(2131297854, 5);
    sViewsWithIds.put(2131297052, 6);
    sViewsWithIds.put(2131297959, 7);
    sViewsWithIds.put(2131297314, 8);
    sViewsWithIds.put(2131296731, 9);
    sViewsWithIds.put(2131297679, 10);
    sViewsWithIds.put(2131296785, 11);
    sViewsWithIds.put(2131296440, 12);
    sViewsWithIds.put(2131297320, 13);
    sViewsWithIds.put(2131297693, 14);
    sViewsWithIds.put(2131297111, 15);
    sViewsWithIds.put(2131297436, 16);
    sViewsWithIds.put(2131296977, 17);
    sViewsWithIds.put(2131296976, 18);
    sViewsWithIds.put(2131296623, 19);
    sViewsWithIds.put(2131297437, 20);
    sViewsWithIds.put(2131296624, 21);
    sViewsWithIds.put(2131297299, 22);
    // Slots 23 to 38 feed, in order, the sixteen fields from subtitleText to joinedContainer at
    // the end of the base constructor.
    sViewsWithIds.put(R.id.subtitle_text, 23);
    sViewsWithIds.put(R.id.user_info_container, 24);
    sViewsWithIds.put(R.id.join_room_button, 25);
    sViewsWithIds.put(R.id.login_button, 26);
    sViewsWithIds.put(R.id.signup_button, 27);
    sViewsWithIds.put(R.id.term_button, 28);
    sViewsWithIds.put(R.id.share_button, 29);
    sViewsWithIds.put(R.id.profile_edit_button, 30);
    sViewsWithIds.put(R.id.scroll_to_latest_button, 31);
    sViewsWithIds.put(R.id.login_prompt_layout, 32);
    sViewsWithIds.put(R.id.room_info_layout, 33);
    sViewsWithIds.put(R.id.tvod_controller_linear, 34);
    sViewsWithIds.put(R.id.tvod_loading_view, 35);
    sViewsWithIds.put(R.id.comment_count_text, 36);
    sViewsWithIds.put(R.id.start_container, 37);
    sViewsWithIds.put(R.id.joined_container, 38);
  }

  /**
   * Nonzero at start; every method below reads or writes it only inside synchronized(this).
   */
  private long mDirtyFlags = -1;

  public LayoutWatchPartyBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size must be one more than the highest slot, so adding an id with slot 39 or more also
    // means raising this number.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
  }

  private LayoutWatchPartyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, slot 12 becomes commentContainer, slot 21 becomes commentList, and slot 0, the
    // root, becomes touchLayout. A type mismatch at any slot throws ClassCastException during
    // construction.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[12]
        , (TextView) bindings[19]
        , (RecyclerView) bindings[21]
        , (View) bindings[9]
        , (AppCompatImageView) bindings[11]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[2]
        , (AppCompatEditText) bindings[18]
        , (ConstraintLayout) bindings[17]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[15]
        , (LinearLayout) bindings[22]
        , (TextView) bindings[8]
        , (LinearLayout) bindings[13]
        , (TouchEventCallbackLayout) bindings[0]
        , (TextView) bindings[16]
        , (AppCompatCheckBox) bindings[20]
        , (AppCompatImageView) bindings[10]
        , (TextView) bindings[14]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ProgressBar) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[38]
        );
    // touchLayout is the root here, so its tag is cleared before setRootTag stores this binding on
    // root.
    this.touchLayout.setTag(null);
    setRootTag(root);
    // Marks the new binding dirty so the first scheduled rebind runs.
    invalidateAll();
  }

  /**
   * Accepts no variable; any id returns false.
   */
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

  /**
   * No fields are observed, so a change notification never triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There is nothing to write into views; only the flag is cleared.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
