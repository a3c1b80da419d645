package jp.obnovio.android.ui.presenter;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HeaderItem;

/**
 * スライド一覧のヘッダーアイテム
 */
public class CanvasListRowHeaderItem extends HeaderItem {
    /**
     * Item count of the row, passed to the header's tray indicators in bind.
     */
    private final int listRowItemCount;

    public CanvasListRowHeaderItem(long id, long rowId, String name, int listRowItemCount) {
        super(id, rowId, name);
        this.listRowItemCount = listRowItemCount;
    }

    public int getListRowItemCount() {
        return listRowItemCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "ListRowHeaderItem{"+
                "name="+getName()+", "+
                "listRowItemCount="+listRowItemCount+
                "}";
    }
}
