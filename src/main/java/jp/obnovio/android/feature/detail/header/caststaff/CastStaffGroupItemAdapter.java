/*
 * RecyclerView adapter that shows a raw list of strings, one name per row inflated from
 * group_view_item_text, and reports each tap with its row position to a
 * HorizontalListView.OnItemClickListener. The inflater and listener must be non-null by the time
 * rows are created and tapped, since onCreateViewHolder and the click handler use them without
 * null checks.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.widgets.HorizontalListView;

public class CastStaffGroupItemAdapter extends RecyclerView.Adapter<CastStaffGroupItemAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList items;
    private HorizontalListView.OnItemClickListener clickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_textview);
        }

    }

    private void dispatchItemClick(int i, View v) {
        clickListener.onItemClick(v, i);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null && items.size() > position && items.get(position) != null) {
            // Elements are cast to CharSequence, so the raw list must hold text; a missing or null
            // element leaves the row's text unchanged.
            holder.nameView.setText((CharSequence) items.get(position));
        }
        // Captures the bound position, so an insert or removal that is not followed by a rebind
        // would report a stale index.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.group_view_item_text, parent, false));
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        else return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

}
