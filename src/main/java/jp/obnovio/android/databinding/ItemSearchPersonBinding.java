/*
 * Declares the search person item binding. It exposes the thumbnail, badge, horizontal list and
 * name views, and a subclass keeps the PersonListItem passed to setPersonListItem, with null
 * allowed. The views are fixed once at construction and never replaced.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.feature.search.list.personlist.PersonListItem;
import jp.obnovio.android.widgets.HorizontalListView;

public abstract class ItemSearchPersonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final HorizontalListView horizontalList;
    @NonNull
    public final TextView nameText;

    /**
     * The constructor only stores the views and sets no content.
     */
    protected ItemSearchPersonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnail
        , ImageView badge
        , HorizontalListView horizontalList
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.badge = badge;
        this.horizontalList = horizontalList;
        this.nameText = nameText;
    }
    public abstract void setPersonListItem(@Nullable PersonListItem personListItem);
    @Nullable
    protected PersonListItem mPersonListItem;

}
