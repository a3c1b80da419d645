/*
 * Drives the two included layouts of the Epg screen, which has no variables or bound expressions
 * of its own. The constructor maps six views, fills the base fields, clears their tags and
 * schedules a first bind. Include changes set bit 0 or 1 and invalidateAll sets bit 2.
 * executeBindings ignores which bits are set: it clears the mask and runs the toolbar and tutorial
 * bindings every time.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentEpgBindingImpl extends FragmentEpgBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots. The root frame at slot 0 holds the tutorial include at slot 3, and slot 1
        // (contentLayout) holds the toolbar include at slot 2. The ids fill slots 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0, new String[] {"layout_schedule_tutorial"}, new int[] {3}, new int[] {R.layout.layout_schedule_tutorial});
        sIncludes.setIncludes(
            1, new String[] {"toolbar_epg"}, new int[] {2}, new int[] {R.layout.toolbar_epg});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296591, 4);
        sViewsWithIds.put(2131296804, 5);
    }
    private final android.widget.FrameLayout mboundView0;

    public FragmentEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observable slot 0 for the toolbar and slot 1 for the tutorial, matching
        // onFieldChange.
        super(bindingComponent, root, 2
            , (jp.obnovio.android.widgets.ChannelRootFrameLayout) bindings[4]
            , (jp.obnovio.android.ui.view.EpgView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (jp.obnovio.android.databinding.ToolbarEpgBinding) bindings[2]
            , (jp.obnovio.android.databinding.LayoutScheduleTutorialBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentLayout.setTag(null);
        setContainedBinding(this.toolbarBinding);
        setContainedBinding(this.tutorialBinding);
        setRootTag(root);
        // Runs after the field initializers, so the mask goes from all ones to 0x4, and
        // hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Bit 2 carries no text to set here. It only marks the binding as pending so that the next
        // pass runs the includes.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        toolbarBinding.invalidateAll();
        tutorialBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (tutorialBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots return false, so no rebind is requested for them.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBinding((jp.obnovio.android.databinding.ToolbarEpgBinding) object, fieldId);
            case 1 :
                return onChangeTutorialBinding((jp.obnovio.android.databinding.LayoutScheduleTutorialBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarBinding(jp.obnovio.android.databinding.ToolbarEpgBinding ToolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTutorialBinding(jp.obnovio.android.databinding.LayoutScheduleTutorialBinding TutorialBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is cleared without being read because no step depends on it. Anything set after
        // this point waits for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
        ViewDataBinding.executeBindingsOn(this.tutorialBinding);
    }
    // Bit 0: toolbar binding, bit 1: tutorial binding, bit 2: initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
