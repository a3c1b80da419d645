/*
 * Holds the player's button row. Eight positional buttons are passed in by the subclass, and eight
 * named buttons are looked up by id on the root view at construction. The selected-button value
 * changes only through setSelectedButton, which subclasses implement; setFocusUpId forwards to it,
 * so both names set the same value. The named buttons are not marked non-null, and each one is
 * null when the root's hierarchy has no view with that id.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.PreventMultipleClickButton;

public abstract class ViewPlayerButtonsLinearBinding extends ViewDataBinding {
    @NonNull
    public final PreventMultipleClickButton firstButton;
    @NonNull
    public final PreventMultipleClickButton secondButton;
    @NonNull
    public final PreventMultipleClickButton thirdButton;
    @NonNull
    public final PreventMultipleClickButton fourthButton;
    @NonNull
    public final PreventMultipleClickButton fifthButton;
    @NonNull
    public final PreventMultipleClickButton sixthButton;
    @NonNull
    public final PreventMultipleClickButton seventhButton;
    @NonNull
    public final PreventMultipleClickButton eighthButton;
    /** The overlay's live row, each found by its own id in the layout. */
    public final PreventMultipleClickButton settingButton;
    public final PreventMultipleClickButton playFromBeginningButton;
    public final PreventMultipleClickButton seasonEpisodeButton;
    public final PreventMultipleClickButton returnToCurrentButton;
    public final PreventMultipleClickButton liveScheduleButton;
    public final PreventMultipleClickButton detailButton;
    public final PreventMultipleClickButton epgButton;
    public final PreventMultipleClickButton onAirListButton;
    /**
     * Boxed and nullable. It is written through setSelectedButton, which setFocusUpId also calls.
     */
    protected Integer selectedButton;

    protected ViewPlayerButtonsLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PreventMultipleClickButton firstButton, PreventMultipleClickButton secondButton, PreventMultipleClickButton thirdButton,
            PreventMultipleClickButton fourthButton, PreventMultipleClickButton fifthButton,
            PreventMultipleClickButton sixthButton, PreventMultipleClickButton seventhButton,
            PreventMultipleClickButton eighthButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        // Looked up only once, here, so a later change to the view tree does not refresh these
        // fields.
        this.settingButton = _root.findViewById(R.id.setting_button);
        this.playFromBeginningButton = _root.findViewById(R.id.play_from_beginning_button);
        this.seasonEpisodeButton = _root.findViewById(R.id.season_episode_button);
        this.returnToCurrentButton = _root.findViewById(R.id.return_to_current_button);
        this.liveScheduleButton = _root.findViewById(R.id.live_schedule_button);
        this.detailButton = _root.findViewById(R.id.detail_button);
        this.epgButton = _root.findViewById(R.id.epg_button);
        this.onAirListButton = _root.findViewById(R.id.on_air_list_button);
    }

    public abstract void setSelectedButton(@Nullable Integer selectedButton);

    /**
     * The row's focus-up target, which the selectedButton variable holds.
     */
    public void setFocusUpId(@Nullable Integer focusUpId) {
        // Adds no state of its own. The value ends up wherever setSelectedButton stores it.
        setSelectedButton(focusUpId);
    }
}
