/*
 * Shows article paragraphs collapsed to the first one until expanded, then all of them.
 * allParagraphs keeps the full set, while visibleParagraphs is what the list displays and counts.
 * Expansion happens through setParagraphs with true or through the see-more listener handed to
 * every holder, which calls expandAll. Once expanded, later setParagraphs calls are ignored, so
 * the content is fixed from then on.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.ExpandableDescriptionViewHolder;
import jp.obnovio.android.model.Article;

public class ExpandableDescriptionAdapter extends RecyclerView.Adapter<ExpandableDescriptionViewHolder> {
    private final List visibleParagraphs;
    private final List allParagraphs;
    private final SeeMoreClickListener seeMoreClickListener;
    private final Context context;
    private boolean expanded;

    public ExpandableDescriptionAdapter(Context context) {
        this.context = context;
        this.visibleParagraphs = new ArrayList();
        this.allParagraphs = new ArrayList();
        // One listener is shared by all holders; a see-more click from any row expands the whole
        // list.
        this.seeMoreClickListener = new SeeMoreClickListener() {
            @Override
            public void onSeeMoreClick() {
                expandAll();
            }
        };
    }

    public void setParagraphs(List paragraphs, boolean expanded) {
        // Once expanded, new paragraphs are rejected, so the expanded content cannot be replaced
        // or collapsed again.
        if(this.expanded) return;

        visibleParagraphs.clear();
        allParagraphs.clear();
        allParagraphs.addAll(paragraphs);
        if(expanded) visibleParagraphs.addAll(paragraphs);
        else if(!paragraphs.isEmpty()) visibleParagraphs.add((Article.Paragraph)paragraphs.get(0));
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ExpandableDescriptionViewHolder holder, int position) {
        // The second argument is false only for row 0 while collapsed; every row of an expanded
        // list gets true.
        holder.bind((Article.Paragraph)visibleParagraphs.get(position), expanded || position != 0);
    }

    @NonNull
    @Override
    public ExpandableDescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpandableDescriptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_expandable_description, parent, false), seeMoreClickListener);
    }

    /**
     * Copies the saved full list into the visible one and redraws; calling it again only repeats
     * the copy.
     */
    public void expandAll() {
        expanded = true;
        visibleParagraphs.clear();
        visibleParagraphs.addAll(allParagraphs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.visibleParagraphs.size();
    }

    public interface SeeMoreClickListener {
        void onSeeMoreClick();
    }
}
