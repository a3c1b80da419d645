/*
 * Wires an episode header row's views to one binding object. mapBindings walks the inflated tree
 * once and fills a 43-slot array. The private constructor hands those slots to the superclass
 * fields and registers seven included layouts as child bindings. This binding has no variables of
 * its own, so its dirty-flag bookkeeping only passes invalidation, pending checks and execution on
 * to the children. A change reported by the child in local slot i sets bit i of mDirtyFlags.
 * invalidateAll sets bit 7 and invalidates every child, and executeBindings clears the flags and
 * runs each child's pending work.
 */
package jp.obnovio.android.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdapterLinearEpisodeHeaderItemBindingImpl extends AdapterLinearEpisodeHeaderItemBinding  {

    /**
     * For each container slot, lists the includes it holds and the slots their bindings occupy, so
     * mapBindings stores a child binding there rather than a bare view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array so mapBindings can place views it finds by
     * id; these slots must match the indices the private constructor reads.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // 43 is the array length; every slot used below, 0 through 42, must stay under it.
        sIncludes = new ViewDataBinding.IncludedLayouts(43);
        // Slot 0 is the root header layout, and its two unplayable includes land in slots 2 and 3.
        // The three arrays are parallel: the i-th name, slot and layout belong together.
        sIncludes.setIncludes(0
            , new String[] {"layout_unplayable", "layout_unplayable_fire_os"}
            , new int[] {2, 3}
            , new int[] {R.layout.layout_unplayable, R.layout.layout_unplayable_fire_os});
        // Slot 1 is the second header layout, which holds five icon includes in slots 4 to 8.
        sIncludes.setIncludes(1
            , new String[] {"favorite_icon_layout", "share_icon_layout", "precaution_icon_layout", "notify_icon_layout", "camera_icon_layout"}
            , new int[] {4, 5, 6, 7, 8}
            , new int[] {R.layout.favorite_icon_layout, R.layout.share_icon_layout, R.layout.precaution_icon_layout, R.layout.notify_icon_layout, R.layout.camera_icon_layout});
        sViewsWithIds = new SparseIntArray();
        // Ids written as raw numbers and as R.id constants are handled the same way. Each id must
        // appear once, because a repeated put replaces the earlier slot.
        sViewsWithIds.put(2131297840, 9);
        sViewsWithIds.put(2131297870, 10);
        sViewsWithIds.put(2131297830, 11);
        sViewsWithIds.put(2131297829, 12);
        sViewsWithIds.put(2131296463, 13);
        sViewsWithIds.put(2131296462, 14);
        sViewsWithIds.put(2131296734, 15);
        sViewsWithIds.put(2131296402, 16);
        sViewsWithIds.put(2131297374, 17);
        sViewsWithIds.put(2131296647, 18);
        sViewsWithIds.put(2131297274, 19);
        sViewsWithIds.put(2131296739, 20);
        sViewsWithIds.put(2131297275, 21);
        sViewsWithIds.put(2131297276, 22);
        sViewsWithIds.put(2131296733, 23);
        sViewsWithIds.put(2131296915, 24);
        sViewsWithIds.put(2131296706, 25);
        sViewsWithIds.put(2131297558, 26);
        sViewsWithIds.put(2131296556, 27);
        sViewsWithIds.put(2131297615, 28);
        sViewsWithIds.put(2131297614, 29);
        sViewsWithIds.put(2131296916, 30);
        sViewsWithIds.put(R.id.tab_layout, 31);
        sViewsWithIds.put(R.id.title_divider, 32);
        sViewsWithIds.put(R.id.message_divider, 33);
        sViewsWithIds.put(R.id.short_message_text, 34);
        sViewsWithIds.put(R.id.copyright_text, 35);
        sViewsWithIds.put(R.id.master_art_image, 36);
        sViewsWithIds.put(R.id.related_layout, 37);
        sViewsWithIds.put(R.id.footer_layout, 38);
        sViewsWithIds.put(R.id.button_layout, 39);
        sViewsWithIds.put(R.id.title_layout, 40);
        sViewsWithIds.put(R.id.delivery_text, 41);
        sViewsWithIds.put(R.id.badge_text, 42);
    }
    // views
    private final LinearLayout headerLayout2;

    /**
     * mapBindings returns the filled 43-slot array, which the private constructor then unpacks.
     */
    public AdapterLinearEpisodeHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private AdapterLinearEpisodeHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 7 gives one observable slot per included binding, matching the localFieldId
        // cases in onFieldChange. Arguments are matched by position against the superclass
        // parameter list, so a wrong slot among same-typed views still compiles but points a field
        // at the wrong view.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[16]
            , (android.widget.HorizontalScrollView) bindings[14]
            , (android.view.View) bindings[13]
            , (jp.obnovio.android.databinding.CameraIconLayoutBinding) bindings[8]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.view.View) bindings[30]
            , (jp.obnovio.android.databinding.PrecautionIconLayoutBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (jp.obnovio.android.ui.view.MultiAngleLayout) bindings[22]
            , (jp.obnovio.android.databinding.FavoriteIconLayoutBinding) bindings[4]
            , (jp.obnovio.android.databinding.NotifyIconLayoutBinding) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[28]
            , (jp.obnovio.android.databinding.ShareIconLayoutBinding) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (jp.obnovio.android.databinding.LayoutUnplayableBinding) bindings[2]
            , (jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding) bindings[3], (LinearLayout) bindings[31], (View) bindings[32], (View) bindings[33], (TextView) bindings[34], (TextView) bindings[35], (ImageView) bindings[36], (LinearLayout) bindings[37], (LinearLayout) bindings[38], (LinearLayout) bindings[39], (LinearLayout) bindings[40], (TextView) bindings[41], (TextView) bindings[42]);
        // Makes the include a child of this binding, so a rebind request from the include is
        // forwarded here instead of being scheduled on its own.
        setContainedBinding(this.cameraIconLayout);
        // Clears the marker tag mapBindings used to find the root header view.
        this.headerLayout.setTag(null);
        setContainedBinding(this.precautionIconLayout);
        // Slot 1 has no superclass field, so it is kept here; it is the container of the five icon
        // includes.
        this.headerLayout2 = (android.widget.LinearLayout) bindings[1];
        this.headerLayout2.setTag(null);
        setContainedBinding(this.favoriteIconLayout);
        setContainedBinding(this.notifyIconLayout);
        setContainedBinding(this.shareIconLayout);
        setContainedBinding(this.layoutUnplayable);
        setContainedBinding(this.layoutUnplayableFireOs);
        // Stores this binding as the root's tag so it can later be looked up from the view.
        setRootTag(root);
        // Must come after every child field is set, because it invalidates each child before
        // scheduling the first pass.
        invalidateAll();
    }

    /**
     * All seven child handlers share this shape. Only fieldId 0 sets the child's bit and returns
     * true to request a rebind; any other fieldId returns false. The bits are camera 0x1, share
     * 0x2, precaution 0x4, second unplayable 0x8, notify 0x10, unplayable 0x20 and favorite 0x40,
     * matching the slot numbers in onFieldChange.
     */
    private boolean onCameraIconLayoutChanged(jp.obnovio.android.databinding.CameraIconLayoutBinding CameraIconLayout, int fieldId) {
        switch (fieldId) {
        case 0: {
            // Flags change under the instance lock, the same lock hasPendingBindings and
            // executeBindings take.
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onPrecautionIconLayoutChanged(jp.obnovio.android.databinding.PrecautionIconLayoutBinding PrecautionIconLayout, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onFavoriteIconLayoutChanged(jp.obnovio.android.databinding.FavoriteIconLayoutBinding FavoriteIconLayout, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onNotifyIconLayoutChanged(jp.obnovio.android.databinding.NotifyIconLayoutBinding NotifyIconLayout, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onShareIconLayoutChanged(jp.obnovio.android.databinding.ShareIconLayoutBinding ShareIconLayout, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onLayoutUnplayableChanged(jp.obnovio.android.databinding.LayoutUnplayableBinding LayoutUnplayable, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        }
        return false;
    }
    private boolean onLayoutUnplayableFireOsChanged(jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding LayoutUnplayableFireOs, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first; if they are clear, any child with pending work still makes
        // the header report pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutUnplayable.hasPendingBindings()) {
            return true;
        }
        if (layoutUnplayableFireOs.hasPendingBindings()) {
            return true;
        }
        if (favoriteIconLayout.hasPendingBindings()) {
            return true;
        }
        if (shareIconLayout.hasPendingBindings()) {
            return true;
        }
        if (precautionIconLayout.hasPendingBindings()) {
            return true;
        }
        if (notifyIconLayout.hasPendingBindings()) {
            return true;
        }
        if (cameraIconLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: bit 7 alone marks a full rebind and drops any single-child
                // bits, since the full pass covers them.
                mDirtyFlags = 0x80l;
        }
        layoutUnplayable.invalidateAll();
        layoutUnplayableFireOs.invalidateAll();
        favoriteIconLayout.invalidateAll();
        shareIconLayout.invalidateAll();
        precautionIconLayout.invalidateAll();
        notifyIconLayout.invalidateAll();
        cameraIconLayout.invalidateAll();
        // Schedules executeBindings for later rather than running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the flag mapping: 0 camera, 1 share, 2 precaution, 3 second unplayable, 4
        // notify, 5 unplayable, 6 favorite. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onCameraIconLayoutChanged((jp.obnovio.android.databinding.CameraIconLayoutBinding) object, fieldId);
            case 1 :
                return onShareIconLayoutChanged((jp.obnovio.android.databinding.ShareIconLayoutBinding) object, fieldId);
            case 2 :
                return onPrecautionIconLayoutChanged((jp.obnovio.android.databinding.PrecautionIconLayoutBinding) object, fieldId);
            case 3 :
                return onLayoutUnplayableFireOsChanged((jp.obnovio.android.databinding.LayoutUnplayableFireOsBinding) object, fieldId);
            case 4 :
                return onNotifyIconLayoutChanged((jp.obnovio.android.databinding.NotifyIconLayoutBinding) object, fieldId);
            case 5 :
                return onLayoutUnplayableChanged((jp.obnovio.android.databinding.LayoutUnplayableBinding) object, fieldId);
            case 6 :
                return onFavoriteIconLayoutChanged((jp.obnovio.android.databinding.FavoriteIconLayoutBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change raised while they execute leaves
        // a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each call runs that child's pending bindings at once, in the same order
        // hasPendingBindings checks them.
        ViewDataBinding.executeBindingsOn(layoutUnplayable);
        ViewDataBinding.executeBindingsOn(layoutUnplayableFireOs);
        ViewDataBinding.executeBindingsOn(favoriteIconLayout);
        ViewDataBinding.executeBindingsOn(shareIconLayout);
        ViewDataBinding.executeBindingsOn(precautionIconLayout);
        ViewDataBinding.executeBindingsOn(notifyIconLayout);
        ViewDataBinding.executeBindingsOn(cameraIconLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cameraIconLayout
        flag 1 (0x2L): shareIconLayout
        flag 2 (0x4L): precautionIconLayout
        flag 3 (0x8L): layoutUnplayableFireOs
        flag 4 (0x10L): notifyIconLayout
        flag 5 (0x20L): layoutUnplayable
        flag 6 (0x40L): favoriteIconLayout
        flag 7 (null)
    flag mapping end*/
}
