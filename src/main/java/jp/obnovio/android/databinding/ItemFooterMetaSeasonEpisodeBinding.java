/*
 * Declares the season and episode footer binding, which exposes only its root frame layout
 * container. Its static inflate methods build the footer with no parent, so the caller must add
 * the returned root to a view group.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public abstract class ItemFooterMetaSeasonEpisodeBinding extends ViewDataBinding {

    public final FrameLayout container;

    protected ItemFooterMetaSeasonEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public static ItemFooterMetaSeasonEpisodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFooterMetaSeasonEpisodeBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false mean the root gets no layout params until the
        // caller adds it somewhere.
        return (ItemFooterMetaSeasonEpisodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_footer_meta_season_episode, null, false, component);
    }
}
