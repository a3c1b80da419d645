/*
 * Shows one palette item in a banner section. setPaletteItem stores the item, marks bit 0 dirty
 * and schedules a rebind. executeBindings later copies the item's banner, name, theme color,
 * service type and two flags onto the views. Bit 1 is the full-rebind mark from invalidateAll: it
 * reruns the palette block and also sets the banner's block-icon flag, which a palette change
 * alone does not touch. All six views are found by binding tags, because no ids or includes are
 * mapped.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdapterTopBannerSectionBindingImpl extends AdapterTopBannerSectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout bannerLayout;
    private final android.view.View divider;
    private final android.widget.TextView captionText;

    public AdapterTopBannerSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 root, 1 banner layout, 2 logo, 3 divider, 4 caption, 5 banner.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AdapterTopBannerSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.obnovio.android.ui.view.BannerView) bindings[5]
            , (jp.obnovio.android.ui.view.HuluLogoView) bindings[2]
            );
        // Each mapped view carried a marker tag, so each one is cleared here.
        this.banner.setTag(null);
        this.logo.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bannerLayout = (android.widget.LinearLayout) bindings[1];
        this.bannerLayout.setTag(null);
        this.divider = (android.view.View) bindings[3];
        this.divider.setTag(null);
        this.captionText = (android.widget.TextView) bindings[4];
        this.captionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the paletteItem id is accepted; any other id returns false and leaves the item
        // unchanged. A value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.paletteItem == variableId) {
            setPaletteItem((jp.obnovio.android.adapter.holder.BannerPaletteViewItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPaletteItem(jp.obnovio.android.adapter.holder.BannerPaletteViewItem PaletteItem) {
        // Stored before the flag is set, so the scheduled pass reads the new item.
        this.mPaletteItem = PaletteItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners on this binding under the paletteItem id.
        notifyPropertyChanged(BR.paletteItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a change made during binding sets fresh bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.obnovio.android.model.BannerAdvertising paletteItemBanner = null;
        // Read once into a local so every value below comes from the same item.
        jp.obnovio.android.adapter.holder.BannerPaletteViewItem paletteItem = mPaletteItem;
        boolean paletteItemHasName = false;
        boolean paletteItemHasServiceLogo = false;
        java.lang.String paletteItemName = null;
        int androidColorBlackPaletteItemResolveThemeColorViewGetContext = 0;
        int paletteItemServiceType = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, every local keeps its default (null banner and name, color 0,
                // service type 0, both flags false), and those defaults are still applied below.
                if (paletteItem != null) {
                    // read paletteItem.banner
                    paletteItemBanner = paletteItem.getBanner();
                    // read paletteItem.name
                    paletteItemName = paletteItem.getName();
                    // read paletteItem.resolveThemeColor(getRoot().getContext())
                    androidColorBlackPaletteItemResolveThemeColorViewGetContext = paletteItem.resolveThemeColor(getRoot().getContext());
                    // read paletteItem.hasServiceLogo
                    paletteItemHasServiceLogo = paletteItem.hasServiceLogo();
                    // read paletteItem.hasName
                    paletteItemHasName = paletteItem.hasName();
                    // read paletteItem.serviceType
                    paletteItemServiceType = paletteItem.getServiceType();
                }
        }
        // Example: after construction and one setPaletteItem before the first pass, dirtyFlags is
        // 0x3 and all three blocks run. A later setPaletteItem gives 0x1, which passes this test
        // but not the 0x2 test.
        if ((dirtyFlags & 0x3L) != 0) {

            jp.obnovio.android.ui.view.BannerView.bindBannerAdvertising(this.banner, paletteItemBanner);
            jp.obnovio.android.ui.view.HuluLogoView.applyLogoTint(this.logo, androidColorBlackPaletteItemResolveThemeColorViewGetContext);
            jp.obnovio.android.ui.view.HuluLogoView.applyServiceType(this.logo, paletteItemServiceType);
            // hasName controls the whole banner layout and hasServiceLogo the divider; each value
            // is passed to setVisibleOrGone as it is.
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.bannerLayout, paletteItemHasName);
            jp.obnovio.android.utils.BindingAdapters.setVisibleOrGone(this.divider, paletteItemHasServiceLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionText, paletteItemName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

                // The argument is the constant true, so it is applied only on a full invalidation,
                // never on a palette change alone.
                jp.obnovio.android.ui.view.BannerView.bindBlockIconVisible(this.banner, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paletteItem
        flag 1 (0x2L): null
    flag mapping end*/
}
