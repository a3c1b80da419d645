/*
 * Keeps the icon, root and title views of an episode dialog list row as public final fields, set
 * once by subclasses through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EpisodeDialogListSpinnerItemBinding extends ViewDataBinding {
    protected EpisodeDialogListSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView episodeDialogActiveIcon, RelativeLayout episodeDialogList, TextView episodeDialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        // The episodeDialog-prefixed parameters are stored as iconView, rootLayout and titleView.
        this.iconView = episodeDialogActiveIcon;
        this.rootLayout = episodeDialogList;
        this.titleView = episodeDialogTitle;
    }
    public final ImageView iconView;
    public final RelativeLayout rootLayout;
    public final TextView titleView;
}
