/*
 * Abstract binding for a navigation layout that holds eleven references. These are frames,
 * dividers and spacers typed as plain Views, a menu LinearLayout, a CustomFrameLayout, a
 * SafetyTimeLimitView, and two nested bindings for included progress dialogs. The constructor
 * passes the component, the root and the observed-field count to ViewDataBinding and assigns every
 * field once. Callers can read the fields directly after construction.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widget.CustomFrameLayout;
import jp.obnovio.android.widget.SafetyTimeLimitView;

public abstract class ActivityGlovalNavigationBinding extends ViewDataBinding {

    public final FrameLayout navFrame;

    public final View topDivider;

    public final View bottomDivider;

    public final FrameLayout contentFrame;

    public final LinearLayout menuList;

    /**
     * These are nested bindings, not views. The subclass observes them as local fields 0 and 1 to
     * learn when they change.
     */
    public final LayoutProgressDialogBinding progressDialog;

    public final LayoutProgressDialogRightBinding progressDialogRight;

    public final CustomFrameLayout customFrame;

    public final SafetyTimeLimitView safetyTimeLimit;

    public final View bottomSpacer;

    public final View transitionOverlay;
    /**
     * Each view is typed only as narrowly as its field. topDivider, bottomDivider, bottomSpacer
     * and transitionOverlay accept any View.
     */
    protected ActivityGlovalNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout navFrame, View topDivider, View bottomDivider, FrameLayout contentFrame,
            LinearLayout menuList, LayoutProgressDialogBinding progressDialog,
            LayoutProgressDialogRightBinding progressDialogRight, CustomFrameLayout customFrame,
            SafetyTimeLimitView safetyTimeLimit, View bottomSpacer, View transitionOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navFrame = navFrame;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentFrame = contentFrame;
        this.menuList = menuList;
        this.progressDialog = progressDialog;
        this.progressDialogRight = progressDialogRight;
        this.customFrame = customFrame;
        this.safetyTimeLimit = safetyTimeLimit;
        this.bottomSpacer = bottomSpacer;
        this.transitionOverlay = transitionOverlay;
    }
}
