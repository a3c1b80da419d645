/*
 * Exposes ten views of the season episode row: the title, subtitle, short-name and description
 * texts, the item and overlay frames, the thumbnail and its frame, a tag list and a progress bar.
 * It also holds six variables that subclasses turn into view content. Five of them have abstract
 * setters. resources has an abstract setter and a getter here. inflate() and
 * inflateWithComponent() build a new view from layout item_meta_seaseon_episode without attaching
 * it to a parent.
 */
package jp.obnovio.android.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.widget.TagListView;

public abstract class ItemMetaSeaseonEpisodeBinding extends ViewDataBinding {

    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView shortNameText;
    public final FrameLayout itemLayout;
    public final FrameLayout overlayLayout;
    public final TagListView tagListView;
    public final TextView titleText;
    public final ImageView thumbnail;
    public final FrameLayout thumbnailLayout;
    public final ProgressBar progressBar;
    protected Resources resources;
    /**
     * The Integer type allows null, and the subclass shows 0 on the progress bar in that case.
     */
    protected Integer progress;
    protected SeasonEpisodeMetaItemAdapter adapter;
    protected Meta meta;
    protected String shortName;
    protected String subtitle;

    /**
     * Subclasses pass the views by position, so the ten view arguments must stay in this order.
     */
    protected ItemMetaSeaseonEpisodeBinding(Object bindingComponent, View root, int localFieldCount, TextView subtitleText, TextView descriptionText, TextView shortNameText, FrameLayout itemLayout, FrameLayout overlayLayout, TagListView tagListView, TextView titleText, ImageView thumbnail, FrameLayout thumbnailLayout, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.shortNameText = shortNameText;
        this.itemLayout = itemLayout;
        this.overlayLayout = overlayLayout;
        this.tagListView = tagListView;
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.thumbnailLayout = thumbnailLayout;
        this.progressBar = progressBar;
    }

    public Resources getResources() {
        return resources;
    }

    public abstract void setAdapter(SeasonEpisodeMetaItemAdapter adapter);

    public abstract void setSubtitle(String subtitle);

    public abstract void setShortName(String shortName);

    public abstract void setMeta(Meta meta);

    public abstract void setProgress(Integer progress);

    public static ItemMetaSeaseonEpisodeBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMetaSeaseonEpisodeBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Passing a null parent and false for attach means the new root is not added to any
        // ViewGroup and is inflated without parent layout params.
        return (ItemMetaSeaseonEpisodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_meta_seaseon_episode, null, false, bindingComponent);
    }

    public abstract void setResources(Resources resources);

}
