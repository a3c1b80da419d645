/*
 * Holds final references to the playback overlay's views, guidelines and four included bindings,
 * all assigned once in the constructor, plus a nullable Integer state variable. A subclass
 * supplies the views from its bindings array and implements setState; getState returns whatever
 * was last stored.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPlaybackOverlayBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageButton playButton;
    public final ImageView thumbnailView;
    public final TextView durationText;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final LinearLayout bottomBar;
    public final FrameLayout fullscreenContainer;
    public final TextView timeText;
    public final ImageButton nextButton;
    public final ConstraintLayout overlayContainer;
    public final FrameLayout videoContainer;
    public final FrameLayout adContainer;
    /**
     * Included layouts are held as their bindings, not as views, so callers reach their views and
     * variables through these objects.
     */
    public final ViewPlayerButtonsLinearBinding linearButtons;
    public final ViewPlayerButtonsVodBinding vodButtons;
    public final ViewRealtimeDetailHeaderBinding realtimeHeader;
    public final ImageButton prevButton;
    public final FrameLayout controlBar;
    public final SeekBar seekBar;
    public final ConstraintLayout controlsLayout;
    public final LinearLayout infoContainer;
    public final RecyclerView episodeList;
    public final FrameLayout multiViewContainer;
    public final ViewDetailHeaderBinding detailHeader;
    /**
     * A boxed Integer, so it is null until a value is set; it is protected so the subclass setter
     * can write it.
     */
    protected Integer state;

    /**
     * The parameter order must match the order of casts in the subclass's super call; a view in
     * the wrong slot fails with ClassCastException when the subclass is built.
     */
    protected FragmentPlaybackOverlayBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, TextView titleText, TextView subtitleText, ImageButton playButton, ImageView thumbnailView, TextView durationText, Guideline guidelineStart, Guideline guidelineEnd, LinearLayout bottomBar, FrameLayout fullscreenContainer, TextView timeText, ImageButton nextButton, ConstraintLayout overlayContainer, FrameLayout videoContainer, FrameLayout adContainer, ViewPlayerButtonsLinearBinding linearButtons, ViewPlayerButtonsVodBinding vodButtons, ViewRealtimeDetailHeaderBinding realtimeHeader, ImageButton prevButton, FrameLayout controlBar, SeekBar seekBar, ConstraintLayout controlsLayout, LinearLayout infoContainer, RecyclerView episodeList, FrameLayout multiViewContainer, ViewDetailHeaderBinding detailHeader) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.playButton = playButton;
        this.thumbnailView = thumbnailView;
        this.durationText = durationText;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.bottomBar = bottomBar;
        this.fullscreenContainer = fullscreenContainer;
        this.timeText = timeText;
        this.nextButton = nextButton;
        this.overlayContainer = overlayContainer;
        this.videoContainer = videoContainer;
        this.adContainer = adContainer;
        this.linearButtons = linearButtons;
        this.vodButtons = vodButtons;
        this.realtimeHeader = realtimeHeader;
        this.prevButton = prevButton;
        this.controlBar = controlBar;
        this.seekBar = seekBar;
        this.controlsLayout = controlsLayout;
        this.infoContainer = infoContainer;
        this.episodeList = episodeList;
        this.multiViewContainer = multiViewContainer;
        this.detailHeader = detailHeader;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Abstract, so the subclass decides whether a new state leads to any rebinding.
     */
    public abstract void setState(Integer state);
}
