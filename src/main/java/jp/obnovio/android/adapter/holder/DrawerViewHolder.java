/*
 * Binds one drawer menu entry to its row, where the check box mirrors its checked flag, the icon
 * shows its drawable resource and the description is shown or hidden through Utils. Tapping the
 * row root pushes that same entry into the shared PublishSubject, so subscribers learn which entry
 * was chosen.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.subjects.PublishSubject;

import jp.obnovio.android.R;
import jp.obnovio.android.model.DrawerMenu;
import jp.obnovio.android.utils.Utils;

public class DrawerViewHolder extends RecyclerView.ViewHolder {

    private CheckBox checkBox;
    private ImageView iconView;
    private TextView description;
    private ViewGroup rootView;

    public DrawerViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.drawer_item_select);
        iconView = itemView.findViewById(R.id.drawer_item_icon);
        description = itemView.findViewById(R.id.drawer_item_description);
        rootView = itemView.findViewById(R.id.drawer_item_root);
    }

    public void bind(DrawerMenu menu, PublishSubject<DrawerMenu> menuPublishSubject) {
        // Binding is skipped when the check box, icon or root view is missing from the layout, or
        // when menu is null; the description view is not checked.
        if ((checkBox != null)
                && (iconView != null)
                && (rootView != null)) {
            if (menu == null) {
                return;
            }
            checkBox.setChecked(menu.isChecked());
            iconView.setImageResource(menu.getDrawableResId());
            Utils.setTextOrHide(description, menu.getDescription());
            // The listener captures this menu, so each rebind replaces it; with no subject a tap
            // does nothing.
            rootView.setOnClickListener(view -> {
                if (menuPublishSubject == null) {
                    return;
                }
                menuPublishSubject.onNext(menu);
            });
        }
    }
}
