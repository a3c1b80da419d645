/*
 * Binds a list of strings into compact rows, showing each string in the row's title view and
 * showing or hiding every row's icon by one adapter-wide flag. A row click passes the row's view
 * and position to the listener given to the constructor. The items list is untyped, and each
 * element is cast to CharSequence when it is bound.
 */
package jp.obnovio.android.feature.search.list.personlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.widgets.HorizontalListView;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private final ArrayList items;
    private final HorizontalListView.OnItemClickListener itemClickListener;
    /**
     * Read only inside onBindViewHolder and false by default, so setShowImage must run before rows
     * bind to affect them.
     */
    private boolean showImage;
    private final LayoutInflater inflater;

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public GroupListAdapter(Context context, ArrayList items, HorizontalListView.OnItemClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener is not null-checked, so a null listener given to the constructor throws when a
     * row is clicked.
     */
    private void dispatchItemClick(int position, View view){
        itemClickListener.onItemClick(view,position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title is set only for an in-range, non-null element, otherwise the holder keeps its
        // earlier text; a non-CharSequence element throws ClassCastException at the cast.
        if(items != null && items.size() > position && items.get(position)!=null){
            holder.title.setText((CharSequence) items.get(position));
        }

        holder.icon.setVisibility(showImage? View.VISIBLE : View.GONE);

        // The lambda captures the position at bind time, and that is the position reported on
        // click.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position,view));
    }

    @NonNull
    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_horizontal_list,parent,false));
    }

    public void setShowImage(boolean showImage){
        this.showImage = showImage;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if(items != null){
            return items.size();
        }else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
