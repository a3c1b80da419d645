package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.adapter.holder.BillBoardPaletteViewItem;
import jp.obnovio.android.model.BannerAdvertising;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.widgets.BillBoardAutoLoopViewPager;
import jp.obnovio.android.widgets.ViewPagerIndicator;

/**
 * Binds the billboard section layout. Only the banner takes data: the masthead banner of
 * mPaletteItem.
 */
public class AdapterTopBillboardSectionBindingImpl extends AdapterTopBillboardSectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // Each value is a slot in the bindings array that the private constructor casts. Slots 0 and 1
    // are not listed here; the constructor clears their tags instead.
    viewIdMap.put(2131297886, 2);
    viewIdMap.put(2131297887, 3);
    viewIdMap.put(2131297888, 4);
    viewIdMap.put(2131296425, 5);
    viewIdMap.put(2131297358, 6);
    viewIdMap.put(2131296958, 7);
    viewIdMap.put(2131296442, 8);
    viewIdMap.put(2131296443, 9);
    viewIdMap.put(2131296444, 10);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;
  // bit 0: mPaletteItem changed, bit 1: invalidate all
  private long dirtyFlags = -1;

  public AdapterTopBillboardSectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is one past the highest slot read below, which is 10.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
  }
  private AdapterTopBillboardSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not the slot order. A slot passed to a
    // parameter of the wrong type fails only at runtime, as a ClassCastException.
    super(bindingComponent, root, 0
        , (BannerView) bindings[1]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[9]
        , (ImageView) bindings[10]
        , (ViewPagerIndicator) bindings[7]
        , (BillBoardAutoLoopViewPager) bindings[6]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        );
    this.banner.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.paletteItem == variableId) {
      setPaletteItem((BillBoardPaletteViewItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A plain assignment sets bit 1 and drops bit 0. executeBindings() still rebinds the banner, because its
      // mask covers both bits.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending work, including the initial -1.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
    // No observable fields are tracked, so a field change never marks this binding dirty.
    return false;
  }

  @Override
  public void setPaletteItem(@Nullable BillBoardPaletteViewItem mPaletteItem) {
    // The item is stored before bit 0 is set, so executeBindings() reads the new item once it sees the bit.
    this.mPaletteItem = mPaletteItem;
    synchronized (this) {
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.paletteItem);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are copied and cleared under the lock. A change that arrives during binding then
      // sets fresh bits for the next pass and is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    BannerAdvertising paletteItemMastheadBanner = null;
    BillBoardPaletteViewItem mPaletteItem = this.mPaletteItem;

    // Mask 3 covers both bits. For example, after invalidateAll() the flags are 2, and 2 & 3 = 2, so the
    // banner is rebound.
    if (((dirtyFlags & 3) != 0)) {
        if (mPaletteItem != null) {
          // read mPaletteItem.mastheadBanner
        paletteItemMastheadBanner = mPaletteItem.getMastheadBanner();
        }
    }

    if (((dirtyFlags & 3) != 0)) {
      // If mPaletteItem is null, the banner is bound with null.
      BannerView.bindBannerAdvertising(this.banner, paletteItemMastheadBanner);
    }
  }

}
