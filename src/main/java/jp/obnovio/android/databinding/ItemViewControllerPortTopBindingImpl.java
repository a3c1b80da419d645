package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

/**
 * Unlike the other controller bindings, this one tracks one local field, the included countdown
 * timer. It uses two flag bits: 0x1 for timer changes and 0x2 set by invalidateAll().
 */
public class ItemViewControllerPortTopBindingImpl extends ItemViewControllerPortTopBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);

    private static final SparseIntArray sViewsWithIds;

    static {
        // The include occupies slot 1, which the private constructor casts to
        // ViewCountdownTimerBinding. The id map below therefore starts at 2, and slot 1 must not
        // be reused there.
        sIncludes.setIncludes(0, new String[]{"view_countdown_timer", "view_safety_limit"}, new int[]{1, 14}, new int[]{R.layout.view_countdown_timer, R.layout.view_safety_limit});
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 2 to 8 must match the private constructor, for example 2 is buttonInfo, 6 is
        // buttonClose and 8 is buttonEpg. Slot 0 is rootLayout.
        viewsWithIds.put(2131296474, 2);
        viewsWithIds.put(2131297808, 3);
        viewsWithIds.put(2131297872, 4);
        viewsWithIds.put(2131296673, 5);
        viewsWithIds.put(2131296461, 6);
        viewsWithIds.put(2131296473, 7);
        viewsWithIds.put(2131296466, 8);
        viewsWithIds.put(R.id.watch_party_button, 9);
        viewsWithIds.put(R.id.comment_toggle_button, 10);
        viewsWithIds.put(R.id.header_background, 11);
        viewsWithIds.put(R.id.more_button, 12);
        viewsWithIds.put(R.id.option_button, 13);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;


    /**
     * Instantiates a new Item view controller port top binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerPortTopBindingImpl(DataBindingComponent _bindingComponent, View _view) {
        // The count 15 equals the IncludedLayouts size and the highest index read, 14, plus one.
        this(_bindingComponent, _view, ViewDataBinding.mapBindings(_bindingComponent, _view, 15, sIncludes, sViewsWithIds));
    }

    private ItemViewControllerPortTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Super receives 1 here because the countdown timer is the one observed local field, with
        // id 0 in onFieldChange().
        super(bindingComponent, root, 1, (ImageView) bindings[6], (ImageView) bindings[8], (MediaRouteButtonWrapper) bindings[7], (ImageView) bindings[2], (TextView) bindings[5], (ViewCountdownTimerBinding) bindings[1], (ConstraintLayout) bindings[3], (TextView) bindings[4], (ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (jp.obnovio.android.databinding.ViewSafetyLimitBinding) bindings[14]
        );
        // Runs on the included binding before the root tag is cleared and before invalidateAll() marks
        // everything dirty.
        setContainedBinding(this.countdownTimer);
        this.rootLayout.setTag(null);
        setContainedBinding(this.safetyModeBadge);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included binding also counts as dirty, even when this
        // binding's own flags are clear.
        if (countdownTimer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2, not 0x1, so that bit 0 stays reserved for timer change notifications. The
            // included binding is then invalidated as well.
            mDirtyFlags = 0x2L;
        }
        countdownTimer.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Only local field 0, the countdown timer, is observed. Any other id is reported as not
        // handled.
        switch (localFieldId) {
            case 0:
                return onCountdownTimerChanged((ViewCountdownTimerBinding) variable, variableId);
        }
        return false;
    }

    private boolean onCountdownTimerChanged(ViewCountdownTimerBinding CountdownTimer, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the timer sets bit 0x1 and returns true. Every other id is
            // ignored and returns false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner is passed to this binding and to the included timer, so both follow one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        countdownTimer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Own flags are cleared first under the lock, and the included binding is handed to z
        // after the lock is released.
        ViewDataBinding.executeBindingsOn(countdownTimer);
    }
}
