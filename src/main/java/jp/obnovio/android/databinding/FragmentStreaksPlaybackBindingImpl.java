/*
 * Connects the views of the playback layout to the base binding and keeps the included debug panel
 * binding in this binding's passes. The root is slot 0, and the aspect-ratio frame in slot 1 hosts
 * the view_player_debug include in slot 2. Eight views found by id fill slots 3 to 10. No values
 * are computed here: a rebind pass only clears the flags and runs the debug panel's own bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class FragmentStreaksPlaybackBindingImpl extends FragmentStreaksPlaybackBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots. The include is attached to host slot 1, not the root, so the debug layout
        // sits inside the aspect-ratio frame.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[] {"view_player_debug"}, new int[] {2}, new int[] {R.layout.view_player_debug});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obnovio.android.R.id.p6, 3);
        sViewsWithIds.put(jp.obnovio.android.R.id.w6, 4);
        sViewsWithIds.put(jp.obnovio.android.R.id.f6, 5);
        sViewsWithIds.put(jp.obnovio.android.R.id.H4, 6);
        sViewsWithIds.put(jp.obnovio.android.R.id.G4, 7);
        sViewsWithIds.put(jp.obnovio.android.R.id.I4, 8);
        sViewsWithIds.put(jp.obnovio.android.R.id.v3, 9);
        sViewsWithIds.put(jp.obnovio.android.R.id.t3, 10);
    }
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public FragmentStreaksPlaybackBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentStreaksPlaybackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the debug panel binding, handled as id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (jp.obnovio.android.databinding.ViewPlayerDebugBinding) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.SurfaceView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // The aspect-ratio frame was mapped through its layout tag rather than an id, so that tag
        // is cleared here as the root's is.
        this.aspectRatioLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.debugPanel);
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
                // 0x4 marks a full pass. The debug panel is invalidated too, so its values are
                // bound again.
                mDirtyFlags = 0x4L;
        }
        debugPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Unfinished work in the debug panel counts as pending for this binding.
        if (debugPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDebugPanel((jp.obnovio.android.databinding.ViewPlayerDebugBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for any change of the contained binding
    private boolean onChangeDebugPanel(jp.obnovio.android.databinding.ViewPlayerDebugBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Any change of the debug panel binding sets 0x1, which makes the next pass
                    // run the panel's bindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPlaybackFlag(@Nullable java.lang.Boolean PlaybackFlag) {
        this.mPlaybackFlag = PlaybackFlag;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The only work in a pass is to delegate to the debug panel after clearing the flags.
        executeBindingsOn(this.debugPanel);
    }

}
