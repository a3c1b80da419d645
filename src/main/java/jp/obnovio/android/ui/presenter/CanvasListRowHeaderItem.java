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
    /**
     * Schema id of the palette shown in the row, kept so a rebuilt header carries it on.
     */
    private final long schemaId;

    public CanvasListRowHeaderItem(long id, long schemaId, String name, int listRowItemCount) {
        super(id, name);
        this.schemaId = schemaId;
        this.listRowItemCount = listRowItemCount;
    }

    public long getSchemaId() {
        return schemaId;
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
