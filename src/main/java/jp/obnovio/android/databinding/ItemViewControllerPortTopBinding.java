/*
 * Holds final references to the views of a portrait controller's top bar, plus two included-layout
 * bindings, ViewCountdownTimerBinding and ViewSafetyLimitBinding.
 * ItemViewControllerPortTopBindingImpl maps a fifteen-slot array, passes slots 1 and 14 as those
 * bindings, and registers both with setContainedBinding. Only the countdown timer is observed,
 * which is why the Impl passes a local field count of 1.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public abstract class ItemViewControllerPortTopBinding extends ViewDataBinding {
    // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
    public final TextView watchPartyButton;
    public final TextView commentToggleButton;
    public final View headerBackground;
    public final TextView moreButton;
    public final TextView optionButton;
    /**
     * This is the binding of an included layout, not a View, so the badge's views are reached
     * through its own fields. The Impl forwards invalidateAll(), executeBindings() and
     * setLifecycleOwner() to countdownTimer but not to this binding.
     */
    public final jp.obnovio.android.databinding.ViewSafetyLimitBinding safetyModeBadge;


    /**
     * The first ImageView.
     */
    public final ImageView buttonClose;

    /**
     * The second ImageView.
     */
    public final ImageView buttonEpg;

    /**
     * The media route button.
     */
    public final MediaRouteButtonWrapper buttonMediaRoute;

    /**
     * The third ImageView.
     */
    public final ImageView buttonInfo;

    /**
     * The first TextView.
     */
    public final TextView buttonMiniPlayer;

    /**
     * The countdown timer binding.
     */
    public final ViewCountdownTimerBinding countdownTimer;

    /**
     * The first ConstraintLayout.
     */
    public final ConstraintLayout buttonScreenModeChange;

    /**
     * The second TextView.
     */
    public final TextView buttonSetting;

    /**
     * The Root layout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Besides the slots named in the Impl's table, buttonMediaRoute is slot 7, buttonMiniPlayer 5,
     * countdownTimer 1, buttonScreenModeChange 3, buttonSetting 4 and rootLayout 0. The six
     * trailing parameters take slots 9 to 14 in order.
     */
    protected ItemViewControllerPortTopBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView buttonClose, ImageView buttonEpg, MediaRouteButtonWrapper buttonMediaRoute, ImageView buttonInfo, TextView buttonMiniPlayer, ViewCountdownTimerBinding countdownTimer, ConstraintLayout buttonScreenModeChange, TextView buttonSetting, ConstraintLayout rootLayout, TextView watchPartyButton, TextView commentToggleButton, View headerBackground, TextView moreButton, TextView optionButton, jp.obnovio.android.databinding.ViewSafetyLimitBinding safetyModeBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.watchPartyButton = watchPartyButton;
        this.commentToggleButton = commentToggleButton;
        this.headerBackground = headerBackground;
        this.moreButton = moreButton;
        this.optionButton = optionButton;
        this.safetyModeBadge = safetyModeBadge;
        this.buttonClose = buttonClose;
        this.buttonEpg = buttonEpg;
        this.buttonMediaRoute = buttonMediaRoute;
        this.buttonInfo = buttonInfo;
        this.buttonMiniPlayer = buttonMiniPlayer;
        this.countdownTimer = countdownTimer;
        this.buttonScreenModeChange = buttonScreenModeChange;
        this.buttonSetting = buttonSetting;
        this.rootLayout = rootLayout;
    }
}
