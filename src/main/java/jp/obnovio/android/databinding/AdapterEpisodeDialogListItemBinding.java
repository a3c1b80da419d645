/*
 * Holds direct references to the views of one episode dialog list item, so callers use these
 * fields instead of looking views up. A concrete subclass maps the views and passes them to the
 * constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.CircleProgressView;

public abstract class AdapterEpisodeDialogListItemBinding extends ViewDataBinding {
    public final android.widget.ImageView badgeIcon;
    public final android.widget.LinearLayout bottomLayout;
    public final CircleProgressView downloadProgress;
    public final ImageView checkIcon;
    public final FrameLayout progressFrame;
    public final TextView durationText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final LinearLayout infoLayout;
    public final ImageView playIcon;
    public final ImageView lockIcon;
    public final ImageView newIcon;
    public final FrameLayout thumbnailFrame;
    public final ImageView thumbnailImage;

    /**
     * Parameters come in a different order from the field declarations, with titleText first and
     * bottomLayout last. A subclass must pass views in this parameter order, because each one is
     * stored in the field of the same name.
     */
    protected AdapterEpisodeDialogListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  TextView titleText, LinearLayout infoLayout, FrameLayout thumbnailFrame,
                                                  ImageView thumbnailImage, ImageView playIcon, ImageView lockIcon,
                                                  ImageView newIcon, CircleProgressView downloadProgress,
                                                  ImageView checkIcon, FrameLayout progressFrame, TextView durationText,
                                                  TextView subtitleText, ImageView badgeIcon, LinearLayout bottomLayout) {
        // The local field count tells the base class how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);

        this.downloadProgress = downloadProgress;
        this.checkIcon = checkIcon;
        this.progressFrame = progressFrame;
        this.durationText = durationText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.thumbnailFrame = thumbnailFrame;
        this.thumbnailImage = thumbnailImage;
        this.playIcon = playIcon;
        this.lockIcon = lockIcon;
        this.newIcon = newIcon;
        this.badgeIcon = badgeIcon;
        this.bottomLayout = bottomLayout;
    }
}
