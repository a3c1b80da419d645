/*
 * Lists top categories in a RecyclerView. Each item copies the icon URL, title and URL from a Link
 * and adds a canvas key. The adapter binds each item to a holder that receives the click listener
 * when it is created, so set the listener before the list is shown. equalCategory matches a target
 * string against an item's URL host or its canvas key.
 */
package jp.obnovio.android.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.TopCategoryListViewHolder;
import jp.obnovio.android.model.Link;

/**
 * トップのカテゴリーリストのアダプタ.
 */
public class TopCategoryListAdapter extends RecyclerView.Adapter<TopCategoryListViewHolder> {
    /**
     * The caller's list is held directly, so changes to it need an adapter notify.
     */
    private List<TopCategoryItem> categoryItems;
    private OnCategoryClickListener onCategoryClickListener;

    public TopCategoryListAdapter(List<TopCategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    @NonNull
    @Override
    public TopCategoryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_category, parent, false);
        // The listener is captured here, so changing it later does not reach holders that already
        // exist.
        return new TopCategoryListViewHolder(parent.getContext(), itemView, onCategoryClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TopCategoryListViewHolder holder, int position) {
        TopCategoryItem item = categoryItems.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }

    public static class TopCategoryItem {
        public String iconUrl;
        public String title;
        public String url;
        public String canvasKey;
        /**
         * Defaults to false; nothing in this class sets it.
         */
        public boolean selected;

        public TopCategoryItem(Link link, String canvasKey) {
            // link.values must be non-null.
            this.iconUrl = link.values.icon_url;
            this.title = link.title;
            this.url = link.url;
            this.canvasKey = canvasKey;
        }

        public String getHost() {
            // A null or empty url gives "", while a url with no host part makes Uri.getHost return
            // null.
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            return Uri.parse(url).getHost();
        }

        public boolean equalCategory(String target) {
            // TextUtils.equals treats two nulls as equal, so a null target matches an item whose
            // canvasKey is null.
            return TextUtils.equals(target, getHost()) || TextUtils.equals(target, canvasKey);
        }

        @Override
        public String toString() {
            return "TopCategoryItem{" +
                "iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", canvasKey='" + canvasKey + '\'' +
                ", selected=" + selected +
                '}';
        }
    }

    public interface OnCategoryClickListener {
        /**
         * カテゴリークリック
         * @param item アイテム
         */
        void onClick(TopCategoryItem item);
    }
}
