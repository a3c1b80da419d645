/*
 * Declares the view fields and bindable variables for a set of player buttons. Six buttons are
 * supplied by a subclass constructor from its binding slots. Six more are looked up with
 * findViewById on the root after the ViewDataBinding constructor runs. The variables meta,
 * isEnabled, relatedMeta and focusUpId are stored here but written through abstract setters, so
 * the subclass decides which views each one refreshes. Only meta and relatedMeta have getters.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.widget.PreventMultipleClickButton;

public abstract class ViewPlayerButtonsVodBinding extends ViewDataBinding {

    public final PreventMultipleClickButton buttonBack;
    public final PreventMultipleClickButton buttonPlay;
    public final PreventMultipleClickButton buttonSkipBack;
    public final PreventMultipleClickButton buttonSkipForward;
    public final PreventMultipleClickButton buttonNext;
    public final PreventMultipleClickButton buttonSettings;
    /** The overlay's VOD row, each found by its own id in the layout. */
    public final PreventMultipleClickButton settingButton;
    public final PreventMultipleClickButton playFromBeginningButton;
    public final PreventMultipleClickButton seasonEpisodeButton;
    public final PreventMultipleClickButton nextEpisodeButton;
    public final PreventMultipleClickButton prevEpisodeButton;
    public final PreventMultipleClickButton returnToCurrentButton;
    protected Meta meta;
    /**
     * Written by the subclass setters. There is no getter for isEnabled or for focusUpId.
     */
    protected Boolean isEnabled;
    protected Meta relatedMeta;
    protected Integer focusUpId;

    protected ViewPlayerButtonsVodBinding(Object bindingComponent, View root, int localFieldCount
            , PreventMultipleClickButton buttonBack
            , PreventMultipleClickButton buttonPlay
            , PreventMultipleClickButton buttonSkipBack
            , PreventMultipleClickButton buttonSkipForward
            , PreventMultipleClickButton buttonNext
            , PreventMultipleClickButton buttonSettings
    ) {
        super(bindingComponent, root, localFieldCount);
        this.buttonBack = buttonBack;
        this.buttonPlay = buttonPlay;
        this.buttonSkipBack = buttonSkipBack;
        this.buttonSkipForward = buttonSkipForward;
        this.buttonNext = buttonNext;
        this.buttonSettings = buttonSettings;
        // findViewById returns null when the layout holds no view with the given id, so any of
        // these six fields may be null. Callers must check before use. The subclass shown never
        // writes to these six views.
        this.settingButton = root.findViewById(R.id.setting_button);
        this.playFromBeginningButton = root.findViewById(R.id.play_from_beginning_button);
        this.seasonEpisodeButton = root.findViewById(R.id.season_episode_button);
        this.nextEpisodeButton = root.findViewById(R.id.next_episode_button);
        this.prevEpisodeButton = root.findViewById(R.id.prev_episode_button);
        this.returnToCurrentButton = root.findViewById(R.id.return_to_current_button);
    }

    public abstract void setMeta(Meta Meta);

    public Meta getMeta() {
        return meta;
    }

    public abstract void setEnabled(Boolean Enabled);

    public abstract void setRelatedMeta(Meta RelatedMeta);

    public Meta getRelatedMeta() {
        return relatedMeta;
    }

    public abstract void setFocusUpId(Integer FocusUpId);
}
