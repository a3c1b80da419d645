/*
 * Base for fragments shown inside PointFragment's child container. It lets them hand focus back to
 * the parent's tab row and ask whether that row holds focus, and gives false when the parent is
 * anything else.
 */
package jp.obnovio.android.feature.point;

import androidx.fragment.app.Fragment;

import jp.obnovio.android.ui.fragment.BaseFragment;

public abstract class PointChildFragment extends BaseFragment {
    protected void focusParentItem() {
        final Fragment parent = getParentFragment();
        if (parent instanceof PointFragment) {
            ((PointFragment) parent).restoreFocus();
        }
    }

    protected boolean hasParentFocus() {
        final Fragment parent = getParentFragment();
        if (parent instanceof PointFragment) {
            return ((PointFragment) parent).hasChildFocus();
        }
        return false;
    }

    /**
     * Called by PointFragment on its focusChild event to move focus into this child's content.
     */
    public abstract void focusContent();
}
