/*
 * Binds the player layout. Static tables let mapBindings fill a 23-slot array: the root at slot 0,
 * the skip-to-main-story include at slot 1, and ID-matched views at slots 2 through 22. The
 * constructor passes those slots to the superclass, adopts the include and asks for a first full
 * rebind. invalidateAll, the field-change callback and executeBindings share the dirty bits under
 * the instance lock. A rebind only clears the bits and runs the include's pending bindings, since
 * setVariable accepts no variable.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.ClickableLayout;
import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.obnovio.android.widgets.CustomSeekBar;
import jp.obnovio.android.widgets.SafetyModeProgressBar;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public class FragmentStreaksPlayerBindingImpl extends FragmentStreaksPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // The include sits inside the root at slot 0, and its binding lands in slot 1.
        includes = new ViewDataBinding.IncludedLayouts(23);
        includes.setIncludes(0, new String[]{"view_skip_to_main_story_button"}, new int[]{1}, new int[]{R.layout.view_skip_to_main_story_button});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297420, 2);
        viewsWithIds.put(2131296381, 3);
        viewsWithIds.put(2131297751, 4);
        viewsWithIds.put(2131297760, 5);
        viewsWithIds.put(2131297417, 6);
        viewsWithIds.put(2131297415, 7);
        viewsWithIds.put(2131297549, 8);
        viewsWithIds.put(2131297513, 9);
        viewsWithIds.put(2131297981, 10);
        viewsWithIds.put(2131297845, 11);
        viewsWithIds.put(2131297847, 12);
        viewsWithIds.put(2131297843, 13);
        viewsWithIds.put(2131297844, 14);
        viewsWithIds.put(2131297613, 15);
        viewsWithIds.put(2131297612, 16);
        viewsWithIds.put(2131297353, 17);
        viewsWithIds.put(2131296613, 18);
        viewsWithIds.put(2131297609, 19);
        viewsWithIds.put(2131297352, 20);
        viewsWithIds.put(R.id.poster_image, 21);
        viewsWithIds.put(R.id.subtitle_view, 22);
    }

    /**
     * Bit 1 marks the skip button changed and bit 2 a full rebind. The all-ones value lasts only
     * until the constructor's invalidateAll sets 2.
     */
    private long dirtyFlags = -1L;

    public FragmentStreaksPlayerBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 23, includes, viewsWithIds));
    }

    private FragmentStreaksPlayerBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // There is one observed local field, the skip button at id 0. Slot 0, the layout root, is
        // passed as bottomLayout and slot 2 as topLayout. Slots do not follow parameter order, so
        // each index must be checked against its field whenever the layout changes.
        super(dataBindingComponent, view, 1, (StreaksAspectRatioFrameLayout) objects[3], (ViewSkipToMainStoryButtonBinding) objects[1], (ClickableLayout) objects[18], (ImageView) objects[20], (CustomSeekBar) objects[17], (ConstraintLayout) objects[7], (View) objects[6], (ConstraintLayout) objects[0], (ConstraintLayout) objects[2], (ImageView) objects[9], (SafetyModeProgressBar) objects[8], (CustomSeekBar) objects[19], (TextView) objects[16], (FrameLayout) objects[15], (SurfaceView) objects[4], (RelativeLayout) objects[5], (FrameLayout) objects[13], (ImageView) objects[14], (LinearLayout) objects[11], (TextView) objects[12], (PlayerControllerView) objects[10], (ImageView) objects[21], (FrameLayout) objects[22]);
        this.setContainedBinding(skipToMainStoryButton);
        // bottomLayout holds slot 0, the root, so this clears the root's tag.
        this.bottomLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }

        // The include is invalidated after this binding's bit is set, so hasPendingBindings
        // reports true from either check.
        this.skipToMainStoryButton.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.skipToMainStoryButton.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    /**
     * Only field id 0 sets bit 1. Other field ids return false and are left unhandled.
     */
    private boolean onChangeSkipButton(ViewSkipToMainStoryButtonBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int id, Object obj, int fieldId) {
        if (id != 0) {
            return false;
        }
        // Local id 0 is the only observed field. The cast assumes the object is the skip button
        // binding.
        return this.onChangeSkipButton((ViewSkipToMainStoryButtonBinding) obj, fieldId);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Bits are cleared without being read, and the include's pending work then runs
            // directly.
            this.dirtyFlags = 0L;
        }

        executeBindingsOn(this.skipToMainStoryButton);
    }
}
