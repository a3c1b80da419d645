/*
 * Concrete cast controller binding that wires views and three included layouts. The public
 * constructor lets mapBindings fill a 31-slot array, guided by sIncludes for the nested bindings
 * and sViewsWithIds for plain views. The private constructor casts each slot into the superclass
 * fields and registers the three children. Dirty flags use one bit per child change plus one bit
 * of its own. hasPendingBindings, invalidateAll and executeBindings each cover this binding and
 * then the three children, so the whole tree is checked, invalidated and bound together.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentCastcontrollerBindingImpl extends FragmentCastcontrollerBinding  {

    /**
     * Describes the three layouts included under slot 0: each entry gives the include name, the
     * slot its binding fills (2, 3 or 4) and the layout resource to inflate. The 31 matches the
     * bindings array size.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(
            0, new String[] {"item_view_controller_skip_ripple_layout", "item_view_rewind_forward_area_port", "view_countdown_timer"},
            new int[] {2, 3, 4},
            new int[] {R.layout.item_view_controller_skip_ripple_layout, R.layout.item_view_rewind_forward_area_port, R.layout.view_countdown_timer});
        // Fills slots 1 and 5 through 30. Slots 2 to 4 belong to the included bindings and slot 0
        // to the root, so no id maps to those.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296643, 1);
        sViewsWithIds.put(2131296551, 5);
        sViewsWithIds.put(2131296395, 6);
        sViewsWithIds.put(2131297415, 7);
        sViewsWithIds.put(2131296474, 8);
        sViewsWithIds.put(2131296461, 9);
        sViewsWithIds.put(2131296473, 10);
        sViewsWithIds.put(2131297353, 11);
        sViewsWithIds.put(2131296613, 12);
        sViewsWithIds.put(2131297609, 13);
        sViewsWithIds.put(2131297352, 14);
        sViewsWithIds.put(2131297846, 15);
        sViewsWithIds.put(2131297845, 16);
        sViewsWithIds.put(2131297847, 17);
        sViewsWithIds.put(2131297843, 18);
        sViewsWithIds.put(2131297844, 19);
        sViewsWithIds.put(2131297549, 20);
        sViewsWithIds.put(2131297613, 21);
        sViewsWithIds.put(2131297612, 22);
        sViewsWithIds.put(R.id.live_button, 23);
        sViewsWithIds.put(R.id.watch_party_button, 24);
        sViewsWithIds.put(R.id.player_layer_container, 25);
        sViewsWithIds.put(R.id.remaining_time_layout, 26);
        sViewsWithIds.put(R.id.remaining_time_text, 27);
        sViewsWithIds.put(R.id.scrub_thumbnail_layout, 28);
        sViewsWithIds.put(R.id.scrub_thumbnail_image, 29);
        sViewsWithIds.put(R.id.scrub_time_text, 30);
    }
    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentCastcontrollerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentCastcontrollerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 gives one observed field per included binding, matching the three
        // cases onFieldChange handles. Slot 0, the layout root, becomes rewindLayout.
        super(bindingComponent, root, 3
            , (jp.obnovio.android.widgets.MaskImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (jp.obnovio.android.ui.view.MediaRouteButtonWrapper) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (jp.obnovio.android.ui.view.ClickableLayout) bindings[12]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (jp.obnovio.android.widgets.CustomSeekBar) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (jp.obnovio.android.databinding.ItemViewRewindForwardAreaPortBinding) bindings[3]
            , (jp.obnovio.android.widgets.SafetyModeProgressBar) bindings[20]
            , (jp.obnovio.android.databinding.ViewCountdownTimerBinding) bindings[4]
            , (jp.obnovio.android.widgets.CustomSeekBar) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (jp.obnovio.android.databinding.ItemViewControllerSkipRippleLayoutBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[17], (ImageView) bindings[23], (ImageView) bindings[24], (FrameLayout) bindings[25], (LinearLayout) bindings[26], (TextView) bindings[27], (FrameLayout) bindings[28], (ImageView) bindings[29], (TextView) bindings[30]);
        // rewindLayout is the root view; its tag is cleared before setRootTag records this binding
        // on root.
        this.rewindLayout.setTag(null);
        // Makes this binding the container of each included binding, so rebinds requested by a
        // child go through this one.
        setContainedBinding(this.rewindForwardAreaPortBinding);
        setContainedBinding(this.countdownTimerBinding);
        setContainedBinding(this.skipRippleLayoutBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables exist, so every variable id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is this binding's own bit, above the child-change bits 0x1, 0x2 and 0x4; any
                // set bit makes hasPendingBindings true.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated as well, so a full rebind also covers the included layouts.
        skipRippleLayoutBinding.invalidateAll();
        rewindForwardAreaPortBinding.invalidateAll();
        countdownTimerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, then each child in turn, and returns true at
            // the first with pending work. It returns false only when all four are clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (skipRippleLayoutBinding.hasPendingBindings()) {
            return true;
        }
        if (rewindForwardAreaPortBinding.hasPendingBindings()) {
            return true;
        }
        if (countdownTimerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // localFieldId says which included binding changed: 0 is rewind/forward, 1 is skip ripple
        // and 2 is countdown timer. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onRewindForwardAreaPortBinding((jp.obnovio.android.databinding.ItemViewRewindForwardAreaPortBinding) variable, variableId);
            case 1 :
                return onSkipRippleLayoutBinding((jp.obnovio.android.databinding.ItemViewControllerSkipRippleLayoutBinding) variable, variableId);
            case 2 :
                return onCountdownTimerBinding((jp.obnovio.android.databinding.ViewCountdownTimerBinding) variable, variableId);
        }
        return false;
    }
    /**
     * A change on the child's field 0 sets bit 0x1 and returns true, which tells the base class to
     * schedule a rebind. Any other field id is ignored.
     */
    private boolean onRewindForwardAreaPortBinding(jp.obnovio.android.databinding.ItemViewRewindForwardAreaPortBinding RewindForwardAreaPortBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern as above, recording the skip ripple child with bit 0x2.
     */
    private boolean onSkipRippleLayoutBinding(jp.obnovio.android.databinding.ItemViewControllerSkipRippleLayoutBinding SkipRippleLayoutBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern again, with bit 0x4 for the countdown timer child.
     */
    private boolean onCountdownTimerBinding(jp.obnovio.android.databinding.ViewCountdownTimerBinding CountdownTimerBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before the children run. A change that arrives during
        // the pass sets a new bit and is left for the next pass.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // This binding has no expressions of its own, so the pass consists of running each
        // included binding, in the same order as invalidateAll.
        executeBindingsOn(skipRippleLayoutBinding);
        executeBindingsOn(rewindForwardAreaPortBinding);
        executeBindingsOn(countdownTimerBinding);
    }

}
