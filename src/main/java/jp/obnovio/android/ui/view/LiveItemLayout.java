/*
 * Stacks one inflated title/subtitle row per map entry vertically inside a ConstraintLayout.
 * setItems removes old rows and inflates each new row attached to this layout. Each row then gets
 * a generated id and is constrained to the parent's start and to either the parent's top or the
 * row before it.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.LiveItemLayoutBinding;

public class LiveItemLayout extends ConstraintLayout {

    public LiveItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindItem(LiveItemLayoutBinding itemBinding, String title, String subtitle) {
        itemBinding.titleText.setText(title);
        itemBinding.subtitleText.setText(subtitle);
        // ConstraintSet addresses views by id, so each row needs a unique id before setConstraint
        // runs.
        itemBinding.getRoot().setId(View.generateViewId());
    }

    private void setChildren(View newView) {
        setConstraint(newView);
    }

    private void setConstraint(View newView) {
        ConstraintSet set = new ConstraintSet();
        set.clone(LiveItemLayout.this);
        set.connect(newView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The new row is already the last child. One child means it is the first row, and index
        // count minus 2 is the row above. With three entries, row one sits at the top, row two
        // under row one, and row three under row two.
        if (getChildCount() <= 1) {
            set.connect(newView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            int previousId = getChildAt(getChildCount() - 2).getId();
            set.connect(newView.getId(), ConstraintSet.TOP, previousId, ConstraintSet.BOTTOM);
        }
        set.applyTo(LiveItemLayout.this);
    }

    public void setItems(Map liveListData) {
        removeAllViews();

        // Rows follow the map's key iteration order; every key and value is cast to String.
        for (Object key : liveListData.keySet()) {
            String title = (String) key;
            String subtitle = (String) liveListData.get(key);
            LiveItemLayoutBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.live_item_layout, this, true);
            if (itemBinding != null) {
                bindItem(itemBinding, title, subtitle);
                setChildren(itemBinding.getRoot());
            }
        }
    }

}
