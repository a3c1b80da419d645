/*
 * Binds the playback overlay layout. The constructor unpacks 26 slots into the base-class fields
 * and registers four included bindings. The only binding work is a setup on full rebind that
 * points the linear buttons' selected button and the VOD buttons' focus-up target at the same view
 * id. After that, every executeBindings only flushes the included bindings. A change notified by
 * an included binding sets a bit that keeps hasPendingBindings true until the next pass.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;

public class FragmentPlaybackOverlayBindingImpl extends FragmentPlaybackOverlayBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray        sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // Slots 1 to 4 take the included layouts in the order of these names, which the super call
        // relies on: slot 1 is cast to ViewRealtimeDetailHeaderBinding and slot 4 to
        // ViewPlayerButtonsLinearBinding.
        sIncludes.setIncludes(0, new String[]{"view_realtime_detail_header", "view_detail_header", "view_player_buttons_vod", "view_player_buttons_linear"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.view_realtime_detail_header, R.layout.view_detail_header, R.layout.view_player_buttons_vod, R.layout.view_player_buttons_linear});
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 25 are views with ids but no expressions; each number is the index the
        // constructor casts.
        sViewsWithIds.put(R.id.G3, 5);
        sViewsWithIds.put(R.id.g2, 6);
        sViewsWithIds.put(R.id.l2, 7);
        sViewsWithIds.put(R.id.d6, 8);
        sViewsWithIds.put(R.id.F4, 9);
        sViewsWithIds.put(R.id.E4, 10);
        sViewsWithIds.put(R.id.N5, 11);
        sViewsWithIds.put(R.id.C4, 12);
        sViewsWithIds.put(R.id.B4, 13);
        sViewsWithIds.put(R.id.t7, 14);
        sViewsWithIds.put(R.id.u7, 15);
        sViewsWithIds.put(R.id.J1, 16);
        sViewsWithIds.put(R.id.K1, 17);
        sViewsWithIds.put(R.id.P5, 18);
        sViewsWithIds.put(R.id.O5, 19);
        sViewsWithIds.put(R.id.r3, 20);
        sViewsWithIds.put(R.id.J0, 21);
        sViewsWithIds.put(R.id.c1, 22);
        sViewsWithIds.put(R.id.t5, 23);
        sViewsWithIds.put(R.id.I1, 24);
        sViewsWithIds.put(R.id.u3, 25);
    }

    /**
     * Bits 0x1 to 0x8 track the included bindings by local field id, and 0x20 is the full-rebind
     * bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPlaybackOverlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private FragmentPlaybackOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 4 is the number of local fields, the four included bindings handled in
        // onFieldChange; slot 0, the root, also serves as rootLayout.
        super(bindingComponent, root, 4, (ConstraintLayout) bindings[0], (TextView) bindings[21], (TextView) bindings[22], (ImageButton) bindings[24], (ImageView) bindings[16], (TextView) bindings[17], (Guideline) bindings[6], (Guideline) bindings[7], (LinearLayout) bindings[20], (FrameLayout) bindings[25], (TextView) bindings[5], (ImageButton) bindings[13], (ConstraintLayout) bindings[12], (FrameLayout) bindings[10], (FrameLayout) bindings[9], (ViewPlayerButtonsLinearBinding) bindings[4], (ViewPlayerButtonsVodBinding) bindings[3], (ViewRealtimeDetailHeaderBinding) bindings[1], (ImageButton) bindings[23], (FrameLayout) bindings[11], (SeekBar) bindings[19], (ConstraintLayout) bindings[18], (LinearLayout) bindings[8], (RecyclerView) bindings[14], (FrameLayout) bindings[15], (ViewDetailHeaderBinding) bindings[2]);

        this.rootLayout.setTag(null);
        setContainedBinding(linearButtons);
        setContainedBinding(vodButtons);
        setContainedBinding(realtimeHeader);
        setContainedBinding(detailHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.state == variableId) {
            setState((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        realtimeHeader.invalidateAll();
        detailHeader.invalidateAll();
        vodButtons.invalidateAll();
        linearButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (realtimeHeader.hasPendingBindings()) {
            return true;
        }
        if (detailHeader.hasPendingBindings()) {
            return true;
        }
        if (vodButtons.hasPendingBindings()) {
            return true;
        }
        if (linearButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVodButtons((ViewPlayerButtonsVodBinding) object, fieldId);
            case 1 :
                return onChangeLinearButtons((ViewPlayerButtonsLinearBinding) object, fieldId);
            case 2 :
                return onChangeDetailHeader((ViewDetailHeaderBinding) object, fieldId);
            case 3 :
                return onChangeRealtimeHeader((ViewRealtimeDetailHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVodButtons(ViewPlayerButtonsVodBinding VodButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLinearButtons(ViewPlayerButtonsLinearBinding LinearButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailHeader(ViewDetailHeaderBinding DetailHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRealtimeHeader(ViewRealtimeDetailHeaderBinding RealtimeHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x20 is only set by invalidateAll
        if ((dirtyFlags & 0x20L) != 0) {
            // Both included bindings get R.id.B4, the id that slot 13 maps to nextButton.
            this.linearButtons.setSelectedButton(R.id.B4);
            this.vodButtons.setFocusUpId(R.id.B4);
        }
        // These run on every pass, whatever the flags, so pending changes inside the headers and
        // button bars take effect now.
        ViewDataBinding.executeBindingsOn(this.realtimeHeader);
        ViewDataBinding.executeBindingsOn(this.detailHeader);
        ViewDataBinding.executeBindingsOn(this.vodButtons);
        ViewDataBinding.executeBindingsOn(this.linearButtons);
    }
}
