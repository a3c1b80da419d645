/*
 * Keeps a Leanback row of cards and changes state on each CanvasCardItem in it, skipping entries
 * of other types. Brightness goes into each item's weight, and the row is refreshed only when some
 * value differed. The enabled flag can be set for one position, with no refresh, or for all items,
 * with a refresh.
 */
package jp.obnovio.android.adapter;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;

import jp.obnovio.android.model.CanvasCardItem;

public class CanvasCardItemListAdapter extends ArrayObjectAdapter {
    public CanvasCardItemListAdapter(Presenter presenter) {
        super(presenter);
    }

    /**
     * Float.compare is used, so NaN counts as equal to NaN and 0.0f differs from -0.0f. A single
     * notifyChanged() after the loop covers every changed item.
     */
    public void setAllBrightness(float brightness) {
        boolean changed = false;
        int itemCount = size();
        for (int i = 0; i < itemCount; ++i) {
            Object object = get(i);
            if (!(object instanceof CanvasCardItem)) {
                continue;
            }
            CanvasCardItem item = (CanvasCardItem)object;
            if (Float.compare(brightness, item.getWeight()) != 0) {
                item.setWeight(brightness);
                changed = true;
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    /**
     * Returns true only when the flag actually changed; out-of-range positions and other item
     * types return false. Nothing is notified here, so the caller must refresh the row.
     */
    public boolean setItemSelected(int pos,boolean b){
        if(pos>=0 && pos<size()) {
            Object object = get(pos);
            if (object instanceof CanvasCardItem) {
                CanvasCardItem cardItem = (CanvasCardItem) object;
              if(b != cardItem.isEnabled()) {
                  cardItem.setEnabled(b);
                  return true;
              }
            }
        }

        return false;
    }

    public void setAllSelected(boolean b){
        int itemCount = size();
        for (int i = 0; i < itemCount; ++i) {
            Object object = get(i);
            if (object instanceof CanvasCardItem) {
                CanvasCardItem cardItem = (CanvasCardItem) object;
                cardItem.setEnabled(b);
            }
        }
        // Notifies even when no item's flag changed.
        notifyChanged();

    };
}
