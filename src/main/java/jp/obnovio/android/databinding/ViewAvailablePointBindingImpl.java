/*
 * Binds the point-availability panel's nine values to its views. Each setter stores its value, ORs
 * a distinct bit into dirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, computes visibilities from available, hintVisible and hintText, and writes
 * only the views whose bits are set. Hint-icon clicks are routed through one click handler that
 * calls the current listener.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.feature.point.HintIconClickListener;
import jp.obnovio.android.generated.callback.OnClickListener;

public class ViewAvailablePointBindingImpl extends ViewAvailablePointBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 12 to 16 come from this id table; slots 1 to 11 are found by mapBindings from the
    // layout itself, and slot 0 is the root, giving 17 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297424, 12);
    sViewsWithIds.put(2131297429, 13);
    sViewsWithIds.put(2131297778, 14);
    sViewsWithIds.put(2131297472, 15);
    sViewsWithIds.put(2131296827, 16);
  }

  private final ConstraintLayout rootLayout;

  /**
   * Holds slot 9, a constraint Group, so one visibility call shows or hides every view in the hint
   * group.
   */
  private final Group hintGroup;

  private long dirtyFlags;

  /**
   * One click handler, created with source id 1, is reused; handleClick ignores the source id.
   */
  private final View.OnClickListener hintClickHandler;

  public ViewAvailablePointBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewAvailablePointBindingImpl.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ViewAvailablePointBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slot numbers map to parameters out of order. For example, slot 4 becomes eighthText,
    // slot 16 thirdText and slot 14 bottomDivider.
    super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[5], (View) bindings[6], (TextView) bindings[16], (TextView) bindings[11], (ImageView) bindings[1], (TextView) bindings[7], (TextView) bindings[8], (ImageView) bindings[12], (TextView) bindings[2], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[3], (TextView) bindings[10], (View) bindings[14]);
    dirtyFlags = -1;
    // Tags are cleared on the views that receive bound values or listeners, so they do not keep
    // their tags after mapping; the views found through the id table are only referenced and are
    // left as they are.
    this.eighthText.setTag(null);
    this.ninthText.setTag(null);
    this.divider.setTag(null);
    this.fourthText.setTag(null);
    this.firstIcon.setTag(null);
    rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    hintGroup = (Group) bindings[9];
    this.hintGroup.setTag(null);
    this.fifthText.setTag(null);
    this.sixthText.setTag(null);
    this.seventhText.setTag(null);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    setRootTag(root);
    // The handler is built before invalidateAll, so the first full pass can attach it to
    // firstIcon.
    hintClickHandler = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only when the id matches one of the nine variables. A null passed for available
    // or hintVisible fails when it is unboxed to boolean, and a value of the wrong type fails its
    // cast.
    boolean variableSet = true;
    if (BR.pointText == variableId) {
      setPointText((String) variable);
    }
    else if (BR.available == variableId) {
      setAvailable((boolean) variable);
    }
    else if (BR.hintIconClickListener == variableId) {
      setHintIconClickListener((HintIconClickListener) variable);
    }
    else if (BR.hintVisible == variableId) {
      setHintVisible((boolean) variable);
    }
    else if (BR.subtitle == variableId) {
      setSubtitle((String) variable);
    }
    else if (BR.expiryText == variableId) {
      setExpiryText((String) variable);
    }
    else if (BR.detailText == variableId) {
      setDetailText((String) variable);
    }
    else if (BR.hintText == variableId) {
      setHintText((String) variable);
    }
    else if (BR.noteText == variableId) {
      setNoteText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 512 is 0x200, the bit that only this method sets. Every mask in executeBindings includes
      // it, so a full pass writes every bound view and attaches the click handler.
      dirtyFlags = 512;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Bit layout: available 0x1, pointText 0x2, listener 0x4, hintText 0x8, noteText 0x10, subtitle
   * 0x20, hintVisible 0x40, detailText 0x80, expiryText 0x100.
   */
  @Override
  public void setPointText(String PointText) {
    this.mPointText = PointText;
    synchronized (this) {
      dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(BR.pointText);
    super.requestRebind();
  }

  @Override
  public void setAvailable(boolean Available) {
    this.mAvailable = Available;
    synchronized (this) {
      dirtyFlags |= 0x1;
    }
    notifyPropertyChanged(BR.available);
    super.requestRebind();
  }

  @Override
  public void setHintIconClickListener(
      HintIconClickListener HintIconClickListener) {
    // Bit 0x4 appears in no mask in executeBindings. A new listener still takes effect at once
    // because handleClick reads this field on every click.
    this.mHintIconClickListener = HintIconClickListener;
    synchronized (this) {
      dirtyFlags |= 0x4;
    }
    notifyPropertyChanged(BR.hintIconClickListener);
    super.requestRebind();
  }

  @Override
  public void setHintVisible(boolean HintVisible) {
    this.mHintVisible = HintVisible;
    synchronized (this) {
      dirtyFlags |= 0x40;
    }
    notifyPropertyChanged(BR.hintVisible);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(String Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized (this) {
      dirtyFlags |= 0x20;
    }
    notifyPropertyChanged(BR.subtitle);
    super.requestRebind();
  }

  @Override
  public void setExpiryText(String ExpiryText) {
    this.mExpiryText = ExpiryText;
    synchronized (this) {
      dirtyFlags |= 0x100;
    }
    notifyPropertyChanged(BR.expiryText);
    super.requestRebind();
  }

  @Override
  public void setDetailText(String DetailText) {
    this.mDetailText = DetailText;
    synchronized (this) {
      dirtyFlags |= 0x80;
    }
    notifyPropertyChanged(BR.detailText);
    super.requestRebind();
  }

  @Override
  public void setHintText(String HintText) {
    this.mHintText = HintText;
    synchronized (this) {
      dirtyFlags |= 0x8;
    }
    notifyPropertyChanged(BR.hintText);
    super.requestRebind();
  }

  @Override
  public void setNoteText(String NoteText) {
    this.mNoteText = NoteText;
    synchronized (this) {
      dirtyFlags |= 0x10;
    }
    notifyPropertyChanged(BR.noteText);
    super.requestRebind();
  }

  @Override
  public final void handleClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    HintIconClickListener hintIconClickListener = mHintIconClickListener;
    boolean hintIconClickListenerJavaLangObjectNull = (hintIconClickListener) != (null);
    if (hintIconClickListenerJavaLangObjectNull) {
      hintIconClickListener.onHintIconClick();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Takes the flags and clears them under the lock, so a setter that runs during this pass sets
    // fresh bits and schedules another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Values are read once into locals, so every view in this pass sees the same snapshot.
    boolean available = mAvailable;
    java.lang.String pointText = mPointText;
    java.lang.String detailText = mDetailText;
    java.lang.String noteText = mNoteText;
    java.lang.String subtitle = mSubtitle;
    java.lang.String hintText = mHintText;
    boolean hintVisible = mHintVisible;
    java.lang.String expiryText = mExpiryText;
    // visibility values: 0 is VISIBLE, 8 is GONE
    int availableViewVISIBLEViewGONE = 0;
    int availableViewGONEViewVISIBLE = 0;
    int hintGroupViewVISIBLEHintGroupViewGONE = 0;
    int androidBooleanFalseHintVisibleViewVISIBLEViewGONE = 0;

    // Mask 0x241 is the invalidate bit 0x200, hintVisible 0x40 and available 0x1. The visibility
    // values are computed only when one of these has changed; otherwise they stay 0 but are never
    // written, because the writes below use the same masks.
    if ((dirtyFlags & 0x241L) != 0) {
      if ((dirtyFlags & 0x241L) != 0) {
        if (available) {
            dirtyFlags |= 0x8000L;
        }
        else {
            dirtyFlags |= 0x4000L;
        }
      }
      if ((dirtyFlags & 0x201L) != 0) {
        if (available) {
            dirtyFlags |= 0x80000L;
        }
        else {
            dirtyFlags |= 0x40000L;
        }
      }
      if ((dirtyFlags & 0x201L) != 0) {
        boolean notAvailable = !available;
        // Example: setAvailable(false) sets bit 0x1. The pass gives 8 here and 0 for the opposite
        // value, so eighthText and ninthText become GONE while fifthText and sixthText become
        // VISIBLE.
        availableViewVISIBLEViewGONE = available ? 0 : 8;
        if ((dirtyFlags & 0x201L) != 0) {
          if (notAvailable) {
              dirtyFlags |= 0x20000L;
          }
          else {
              dirtyFlags |= 0x10000L;
          }
        }
        availableViewGONEViewVISIBLE = notAvailable ? 0 : 8;
      }
    }
    if ((dirtyFlags & 0x208L) != 0) {
      boolean hintTextJavaLangObjectNull = (hintText) != (null);
      if ((dirtyFlags & 0x208L) != 0) {
        if (hintTextJavaLangObjectNull) {
            dirtyFlags |= 0x800L;
        }
        else {
            dirtyFlags |= 0x400L;
        }
      }
      // The hint group is shown whenever hintText is non-null, even if it is empty. For example,
      // setHintText(null) sets 0x8, and the group becomes GONE (8) while fourthText is given null.
      hintGroupViewVISIBLEHintGroupViewGONE = hintTextJavaLangObjectNull ? 0 : 8;
    }
    if ((dirtyFlags & 0x241L) != 0) {
      // Uses hintVisible only when available is true; otherwise the result is false.
      boolean androidBooleanFalseAvailableHintVisible = !available ? false : hintVisible;
      if ((dirtyFlags & 0x241L) != 0) {
        if (androidBooleanFalseAvailableHintVisible) {
            dirtyFlags |= 0x2000L;
        }
        else {
            dirtyFlags |= 0x1000L;
        }
      }
      // The divider is VISIBLE (0) only when available and hintVisible are both true. For
      // example, available=false with hintVisible=true gives GONE.
      androidBooleanFalseHintVisibleViewVISIBLEViewGONE = androidBooleanFalseAvailableHintVisible ? 0 : 8;
    }
      if ((dirtyFlags & 0x201L) != 0) {
          this.eighthText.setVisibility(availableViewVISIBLEViewGONE);
          this.ninthText.setVisibility(availableViewVISIBLEViewGONE);
          this.fifthText.setVisibility(availableViewGONEViewVISIBLE);
          this.sixthText.setVisibility(availableViewGONEViewVISIBLE);
      }
      if ((dirtyFlags & 0x202L) != 0) {
          TextViewBindingAdapter.setText(this.ninthText, pointText);
      }
      if ((dirtyFlags & 0x241L) != 0) {
          this.divider.setVisibility(androidBooleanFalseHintVisibleViewVISIBLEViewGONE);
      }
      if ((dirtyFlags & 0x208L) != 0) {
          TextViewBindingAdapter.setText(this.fourthText, hintText);
          this.hintGroup.setVisibility(hintGroupViewVISIBLEHintGroupViewGONE);
      }
      if ((dirtyFlags & 0x200L) != 0) {
          // Runs only on a full pass, since 0x200 is set only by invalidateAll, so the handler is
          // attached once and not re-set on each change.
          this.firstIcon.setOnClickListener(hintClickHandler);
      }
      if ((dirtyFlags & 0x210L) != 0) {
          TextViewBindingAdapter.setText(this.sixthText, noteText);
      }
      if ((dirtyFlags & 0x220L) != 0) {
          TextViewBindingAdapter.setText(this.seventhText, subtitle);
      }
      if ((dirtyFlags & 0x300L) != 0) {
          // Each text write is guarded by its value's bit plus 0x200. For example, setExpiryText
          // sets 0x100, so only firstText is rewritten here.
          TextViewBindingAdapter.setText(this.firstText, expiryText);
      }
      if ((dirtyFlags & 0x280L) != 0) {
          TextViewBindingAdapter.setText(this.secondText, detailText);
      }
  }
}
