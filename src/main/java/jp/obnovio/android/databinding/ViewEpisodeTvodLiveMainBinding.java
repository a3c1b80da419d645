/*
 * Holds typed references to the views and nested bindings of the episode live layout, and offers
 * static ways to obtain them. inflate builds a fresh view tree through the library's default
 * binding component, while bind attaches to a tree that already exists. The constructor only
 * stores what the subclass hands it; the subclass finds each view and decides which entries are
 * nested bindings for included layouts. Callers reach views through these final fields instead of
 * looking them up by id.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_episode_tvod_live_main.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewEpisodeTvodLiveMainBinding extends ViewDataBinding {

    /**
     * The first six fields are bindings in their own right for included layouts, each with its own
     * root view and pending work, rather than plain views.
     */
    @NonNull
    public final jp.obnovio.android.databinding.ShareIconLayoutBinding shareIcon;

    @NonNull
    public final jp.obnovio.android.databinding.FavoriteIconLayoutBinding favoriteIcon;

    @NonNull
    public final jp.obnovio.android.databinding.PrecautionIconLayoutBinding precautionIcon;

    @NonNull
    public final jp.obnovio.android.databinding.WatchPartyIconLayoutBinding watchPartyIcon;

    @NonNull
    public final jp.obnovio.android.databinding.DownloadIconLayoutBinding downloadIcon;

    @NonNull
    public final jp.obnovio.android.databinding.LayoutNextEpisodePortalBinding nextEpisodePortal;

    @NonNull
    public final android.widget.TextView castText;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.FrameLayout buttonRow;

    @NonNull
    public final android.widget.FrameLayout controlLayout;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final jp.obnovio.android.ui.view.TextViewEx descriptionText;

    @NonNull
    public final android.widget.TextView genreText;

    @NonNull
    public final android.widget.TextView broadcastText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView durationText;

    @NonNull
    public final android.widget.FrameLayout infoLayout;

    @NonNull
    public final jp.obnovio.android.ui.view.MultiAngleLayout multiAngleLayout;

    @NonNull
    public final android.widget.ImageView iconRow;

    /**
     * Unlike the first six, the implementing class makes this one by calling its static bind on a
     * plain view. It also never passes it through invalidateAll, hasPendingBindings,
     * setLifecycleOwner or executeBindings.
     */
    @NonNull
    public final jp.obnovio.android.databinding.LayoutTvodLiveUnplayableBinding unplayableLayout;

    /**
     * _localFieldCount tells the base class how many observable slots to track, and the
     * implementation passes 6. Every other argument is stored as given, in the same order as the
     * fields.
     */
    protected ViewEpisodeTvodLiveMainBinding(Object _bindingComponent, View _root, int _localFieldCount, jp.obnovio.android.databinding.ShareIconLayoutBinding shareIcon, jp.obnovio.android.databinding.FavoriteIconLayoutBinding favoriteIcon, jp.obnovio.android.databinding.PrecautionIconLayoutBinding precautionIcon, jp.obnovio.android.databinding.WatchPartyIconLayoutBinding watchPartyIcon, jp.obnovio.android.databinding.DownloadIconLayoutBinding downloadIcon, jp.obnovio.android.databinding.LayoutNextEpisodePortalBinding nextEpisodePortal, android.widget.TextView castText, android.widget.TextView titleText, android.widget.FrameLayout buttonRow, android.widget.FrameLayout controlLayout, android.widget.TextView statusText, jp.obnovio.android.ui.view.TextViewEx descriptionText, android.widget.TextView genreText, android.widget.TextView broadcastText, android.widget.TextView subtitleText, android.widget.TextView durationText, android.widget.FrameLayout infoLayout, jp.obnovio.android.ui.view.MultiAngleLayout multiAngleLayout, android.widget.ImageView iconRow, jp.obnovio.android.databinding.LayoutTvodLiveUnplayableBinding unplayableLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shareIcon = shareIcon;
        this.favoriteIcon = favoriteIcon;
        this.precautionIcon = precautionIcon;
        this.watchPartyIcon = watchPartyIcon;
        this.downloadIcon = downloadIcon;
        this.nextEpisodePortal = nextEpisodePortal;
        this.castText = castText;
        this.titleText = titleText;
        this.buttonRow = buttonRow;
        this.controlLayout = controlLayout;
        this.statusText = statusText;
        this.descriptionText = descriptionText;
        this.genreText = genreText;
        this.broadcastText = broadcastText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.infoLayout = infoLayout;
        this.multiAngleLayout = multiAngleLayout;
        this.iconRow = iconRow;
        this.unplayableLayout = unplayableLayout;
    }

    /**
     * Inflates the layout using root's context. When attachToRoot is false, root still supplies
     * layout parameters for the new root view, but the view is not added to it.
     */
    @NonNull
    public static ViewEpisodeTvodLiveMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_episode_tvod_live_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewEpisodeTvodLiveMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root view gets no layout parameters from a container and stays
        // detached until the caller adds it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_episode_tvod_live_main, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewEpisodeTvodLiveMainBinding bind(@NonNull View view) {
        // The result is cast to this type, so view is expected to be the root of a tree inflated
        // from view_episode_tvod_live_main.
        return (ViewEpisodeTvodLiveMainBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_episode_tvod_live_main);
    }
}
