/*
 * Holds the title, description and icon-list views of the profile-icon editing screen in final
 * fields, each set once by the protected constructor that a subclass calls.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentEditProfileIconBinding extends ViewDataBinding {

    public final TextView descriptionLabel;

    public final RecyclerView iconList;

    public final TextView titleLabel;

    /**
     * The parameter order is descriptionLabel, titleLabel, iconList, which differs from the field
     * order.
     */
    protected FragmentEditProfileIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView descriptionLabel, TextView titleLabel, RecyclerView iconList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionLabel = descriptionLabel;
        this.iconList = iconList;
        this.titleLabel = titleLabel;
    }
}
