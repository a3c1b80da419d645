/*
 * Maps the inflated profile view tree into a 17-slot array, hands the slots to
 * FragmentProfileBinding, and keeps a dirty-flag word that decides what executeBindings must
 * refresh. Nine nested layout bindings are driven from here: invalidation, lifecycle owner,
 * pending checks and execution all fan out to each of them. Bits 0–8 of mDirtyFlags record a
 * whole-object change that one nested binding reports through onFieldChange. Bit 9 marks a full
 * refresh that also sets five labels from string resources. executeBindings takes and clears the
 * flags under the instance lock before touching any view.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seventeen slots. Index 0 is the root ScrollView, 1–3 are the containers holding includes,
    // 4–12 are included layouts and 13–16 are views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    // Includes inside container slot 1 land at slots 4–7 and 10–12 in list order. For example, the
    // fifth name, layout_simple_button, goes to slot 10, which the constructor passes on as
    // profileDeleteButton.
    sIncludes.setIncludes(1, 
            new String[] {"layout_simple_button", "layout_input_text", "layout_input_birthday", "layout_input_header", "layout_simple_button", "layout_simple_button", "layout_simple_button"},
            new int[] {4, 5, 6, 7, 10, 11, 12},
            new int[] {R.layout.layout_simple_button, R.layout.layout_input_text, R.layout.layout_input_birthday, R.layout.layout_input_header, R.layout.layout_simple_button, R.layout.layout_simple_button, R.layout.layout_simple_button});
    // Slot 2, the ConstraintLayout, holds the pass code input include at slot 9; slot 3 holds the
    // arrow text row at slot 8.
    sIncludes.setIncludes(2, 
            new String[] {"layout_input_pass_code"},
            new int[] {9},
            new int[] {R.layout.layout_input_pass_code});
    sIncludes.setIncludes(3, 
            new String[] {"layout_text_view_with_arrow"},
            new int[] {8},
            new int[] {R.layout.layout_text_view_with_arrow});
    // Views found by id rather than by include; each id maps to its slot in the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.user_profile_icon, 13);
    sViewsWithIds.put(R.id.gender_layout, 14);
    sViewsWithIds.put(R.id.pass_code_setting_layout, 15);
    sViewsWithIds.put(R.id.pass_code_title, 16);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
  @NonNull
  private final android.widget.LinearLayout mboundView3;

  /**
   * mapBindings walks root and fills the array described by sIncludes and sViewsWithIds before the
   * private constructor reads it.
   */
  public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Nine observable local fields, one for each nested binding, matching cases 0–8 of
    // onFieldChange. Arguments follow the base constructor order, not slot order, so slot 11 goes
    // to profileAddButton and slot 10 to profileDeleteButton.
    super(bindingComponent, root, 9
      , (jp.obnovio.android.databinding.LayoutInputBirthdayBinding) bindings[6]
      , (jp.obnovio.android.databinding.LayoutInputHeaderBinding) bindings[7]
      , (jp.obnovio.android.ui.view.select.SelectableLayout) bindings[14]
      , (jp.obnovio.android.databinding.LayoutSimpleButtonBinding) bindings[4]
      , (jp.obnovio.android.databinding.LayoutInputTextBinding) bindings[5]
      , (jp.obnovio.android.databinding.LayoutInputPassCodeBinding) bindings[9]
      , (android.widget.LinearLayout) bindings[15]
      , (jp.obnovio.android.databinding.LayoutTextViewWithArrowBinding) bindings[8]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
      , (jp.obnovio.android.databinding.LayoutSimpleButtonBinding) bindings[11]
      , (jp.obnovio.android.databinding.LayoutSimpleButtonBinding) bindings[10]
      , (jp.obnovio.android.databinding.LayoutSimpleButtonBinding) bindings[12]
      , (android.widget.ImageView) bindings[13]
      );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // The containers were found during mapping; their tags are reset to null once the array is
    // built.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    // Stores this binding on the root view so that a later bind call on the same view can find it.
    setRootTag(root);
    // Replaces the all-ones starting flag value with 0x200 and schedules the first pass, which
    // sets the five labels.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned rather than ORed: a full refresh supersedes any single-child bits still
        // pending.
        mDirtyFlags = 0x200L;
    }
    // Each nested binding is invalidated as well, so its own next pass redraws everything.
    iconEditButton.invalidateAll();
    nicknameInputLayout.invalidateAll();
    birthdayInputLayout.invalidateAll();
    genderHeaderLayout.invalidateAll();
    passCodeSettingText.invalidateAll();
    passCodeInputLayout.invalidateAll();
    profileDeleteButton.invalidateAll();
    profileAddButton.invalidateAll();
    profileSaveButton.invalidateAll();
    // Schedules executeBindings instead of running it now; the flags set above tell that pass what
    // to do.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Checks its own flags first under the lock, then each nested binding in turn, stopping at
        // the first with work pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (iconEditButton.hasPendingBindings()) {
        return true;
    }
    if (nicknameInputLayout.hasPendingBindings()) {
        return true;
    }
    if (birthdayInputLayout.hasPendingBindings()) {
        return true;
    }
    if (genderHeaderLayout.hasPendingBindings()) {
        return true;
    }
    if (passCodeSettingText.hasPendingBindings()) {
        return true;
    }
    if (passCodeInputLayout.hasPendingBindings()) {
        return true;
    }
    if (profileDeleteButton.hasPendingBindings()) {
        return true;
    }
    if (profileAddButton.hasPendingBindings()) {
        return true;
    }
    if (profileSaveButton.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id is answered with true and nothing is stored; no field of this class holds a variable.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Forwarded to every nested binding so that their observers follow the same owner as this one.
    super.setLifecycleOwner(lifecycleOwner);
    iconEditButton.setLifecycleOwner(lifecycleOwner);
    nicknameInputLayout.setLifecycleOwner(lifecycleOwner);
    birthdayInputLayout.setLifecycleOwner(lifecycleOwner);
    genderHeaderLayout.setLifecycleOwner(lifecycleOwner);
    passCodeSettingText.setLifecycleOwner(lifecycleOwner);
    passCodeInputLayout.setLifecycleOwner(lifecycleOwner);
    profileDeleteButton.setLifecycleOwner(lifecycleOwner);
    profileAddButton.setLifecycleOwner(lifecycleOwner);
    profileSaveButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // localFieldId picks the nested binding (0 birthday, 1 nickname, 2 add button, and so on up to
    // 8 pass code input), and each case sets the bit of the same number. For example, a
    // whole-object change from profileSaveButton arrives as 6 and sets 0x40.
    switch (localFieldId) {
      case 0 :
        return onChangeBirthdayInputLayout((jp.obnovio.android.databinding.LayoutInputBirthdayBinding) object, fieldId);
      case 1 :
        return onChangeNicknameInputLayout((jp.obnovio.android.databinding.LayoutInputTextBinding) object, fieldId);
      case 2 :
        return onChangeProfileAddButton((jp.obnovio.android.databinding.LayoutSimpleButtonBinding) object, fieldId);
      case 3 :
        return onChangeGenderHeaderLayout((jp.obnovio.android.databinding.LayoutInputHeaderBinding) object, fieldId);
      case 4 :
        return onChangeIconEditButton((jp.obnovio.android.databinding.LayoutSimpleButtonBinding) object, fieldId);
      case 5 :
        return onChangePassCodeSettingText((jp.obnovio.android.databinding.LayoutTextViewWithArrowBinding) object, fieldId);
      case 6 :
        return onChangeProfileSaveButton((jp.obnovio.android.databinding.LayoutSimpleButtonBinding) object, fieldId);
      case 7 :
        return onChangeProfileDeleteButton((jp.obnovio.android.databinding.LayoutSimpleButtonBinding) object, fieldId);
      case 8 :
        return onChangePassCodeInputLayout((jp.obnovio.android.databinding.LayoutInputPassCodeBinding) object, fieldId);
    }
    // Any other localFieldId reports the change as not handled.
    return false;
  }
  private boolean onChangeBirthdayInputLayout(jp.obnovio.android.databinding.LayoutInputBirthdayBinding BirthdayInputLayout, int fieldId) {
    // Only a whole-object change (BR._all) marks this binding dirty. A change to a single property
    // of the nested binding returns false and leaves the flags untouched; the same holds in every
    // handler below.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNicknameInputLayout(jp.obnovio.android.databinding.LayoutInputTextBinding NicknameInputLayout, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileAddButton(jp.obnovio.android.databinding.LayoutSimpleButtonBinding ProfileAddButton, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeGenderHeaderLayout(jp.obnovio.android.databinding.LayoutInputHeaderBinding GenderHeaderLayout, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIconEditButton(jp.obnovio.android.databinding.LayoutSimpleButtonBinding IconEditButton, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePassCodeSettingText(jp.obnovio.android.databinding.LayoutTextViewWithArrowBinding PassCodeSettingText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileSaveButton(jp.obnovio.android.databinding.LayoutSimpleButtonBinding ProfileSaveButton, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeProfileDeleteButton(jp.obnovio.android.databinding.LayoutSimpleButtonBinding ProfileDeleteButton, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePassCodeInputLayout(jp.obnovio.android.databinding.LayoutInputPassCodeBinding PassCodeInputLayout, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing in one locked step means that a change arriving while views are being
    // updated sets fresh bits for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Labels are set only on a full refresh. For example, dirtyFlags 0x10 from iconEditButton
    // alone skips this block, while 0x200 from invalidateAll runs it.
    if ((dirtyFlags & 0x200L) != 0) {

      // Strings come from the root view's current resources, so they follow the configuration in
      // effect at binding time.
      this.iconEditButton.setText(getRoot().getResources().getString(R.string.profile_edit_icon_button_text));
      this.passCodeSettingText.setText(getRoot().getResources().getString(R.string.profile_pass_code_set_text));
      this.profileAddButton.setText(getRoot().getResources().getString(R.string.profile_add_profile_button_text));
      this.profileDeleteButton.setText(getRoot().getResources().getString(R.string.profile_delete_profile_button_text));
      this.profileSaveButton.setText(getRoot().getResources().getString(R.string.profile_save_profile_button_text));
    }
    // Runs every nested binding's pending work whichever bits were set, so each child decides from
    // its own flags.
    executeBindingsOn(iconEditButton);
    executeBindingsOn(nicknameInputLayout);
    executeBindingsOn(birthdayInputLayout);
    executeBindingsOn(genderHeaderLayout);
    executeBindingsOn(passCodeSettingText);
    executeBindingsOn(passCodeInputLayout);
    executeBindingsOn(profileDeleteButton);
    executeBindingsOn(profileAddButton);
    executeBindingsOn(profileSaveButton);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): birthdayInputLayout
      flag 1 (0x2L): nicknameInputLayout
      flag 2 (0x4L): profileAddButton
      flag 3 (0x8L): genderHeaderLayout
      flag 4 (0x10L): iconEditButton
      flag 5 (0x20L): passCodeSettingText
      flag 6 (0x40L): profileSaveButton
      flag 7 (0x80L): profileDeleteButton
      flag 8 (0x100L): passCodeInputLayout
      flag 9 (0x200L): invalidateAll
    flag mapping end*/
}
