/*
 * Shows a collection's action rows, a "new list" row and checkable "add to list" rows, built from
 * a caller-supplied list of UserCollectionActionItem objects. getItemViewType maps each item's
 * class to a view type, and onCreateViewHolder inflates the matching binding. A tap on the
 * new-list row is forwarded straight to OnNewListListener. A tap on an add-list row flips that
 * item's selected flag and rebinds the row. getCheckedAddLists later reads those flags back, so
 * selection state lives on the item objects, not in the views.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.databinding.ItemUserCollectionActionAddListBinding;
import jp.obnovio.android.databinding.ItemUserCollectionActionNewListBinding;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionActionAddListItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionActionItem;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionActionNewListItem;

public class UserCollectionActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * places must stay in step.
     */
    private static final int VIEW_TYPE_ACTION_NEW_LIST = 0;
    private static final int VIEW_TYPE_ACTION_ADD_LIST = 1;

    /**
     * The constructor stores the caller's list by reference, so setItems clears and refills that
     * same list object. Every element must be a UserCollectionActionItem, or the casts in
     * getItemViewType and onBindViewHolder fail.
     */
    private final List items;
    private final OnNewListListener newListListener;

    public interface OnNewListListener {
        void onNewListClick();
    }

    public UserCollectionActionListAdapter(List items, OnNewListListener newListListener) {
        this.items = items;
        this.newListListener = newListListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An element that is not a UserCollectionActionItem fails here with ClassCastException.
        // Any other UserCollectionActionItem subtype falls through to the
        // IllegalArgumentException.
        UserCollectionActionItem item = (UserCollectionActionItem) items.get(position);
        if (item instanceof UserCollectionActionNewListItem) {
            return VIEW_TYPE_ACTION_NEW_LIST;
        } else if (item instanceof UserCollectionActionAddListItem) {
            return VIEW_TYPE_ACTION_ADD_LIST;
        } else {
            throw new IllegalArgumentException("Unknown action item");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserCollectionActionItem item = (UserCollectionActionItem) items.get(position);

        // Only add-list rows carry per-item state to bind; new-list rows got their click handler
        // when created. The listener is set again on every bind so a reused holder's click acts on
        // the item now at this position.
        if (holder instanceof UserCollectionActionAddListViewHolder) {
            final UserCollectionActionAddListItem addList = (UserCollectionActionAddListItem) item;
            final UserCollectionActionAddListViewHolder addListViewHolder =(UserCollectionActionAddListViewHolder) holder;

            addListViewHolder.itemView.setOnClickListener(view -> {
                toggleAddList(addList, addListViewHolder, view);
            });
            addListViewHolder.bind(addList);
        }
    }

    private void toggleAddList(UserCollectionActionAddListItem addList,
                               UserCollectionActionAddListViewHolder holder,
                               View view) {
        // Flips the flag stored on the item, then asks RecyclerView to rebind this position, which
        // makes bind redraw the checkbox from the new value.
        addList.setSelected(addList.isSelected() == false);
        notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_ACTION_NEW_LIST:
                // Uses the single-argument inflate, so the row is inflated without the parent and
                // gets no layout params from it.
                final UserCollectionActionNewListViewHolder newListViewHolder = new UserCollectionActionNewListViewHolder(
                        ItemUserCollectionActionNewListBinding.inflate(layoutInflater));

                // Set once at creation because this row shows no item data, so every holder of
                // this type behaves the same.
                newListViewHolder.getBinding().getRoot().setOnClickListener(v -> {
                    onNewListClicked(v);
                });
                return newListViewHolder;

            case VIEW_TYPE_ACTION_ADD_LIST:
                return new UserCollectionActionAddListViewHolder(
                        ItemUserCollectionActionAddListBinding.inflate(layoutInflater));

            default:
                throw new IllegalArgumentException("Unknown view type!");
        }
    }

    private void onNewListClicked(View view) {
        newListListener.onNewListClick();
    }

    /**
     * Walks the items in order and keeps only selected add-list items; new-list items are skipped.
     * The result is a new list, empty when nothing is selected.
     */
    public List getCheckedAddLists() {
        List list = new ArrayList<>();

        for (UserCollectionActionItem item : (List<UserCollectionActionItem>)this.items) {
            if (item instanceof UserCollectionActionAddListItem) {
                UserCollectionActionAddListItem addList = (UserCollectionActionAddListItem) item;
                if (addList.isSelected()) {
                    list.add(addList);
                }
            }
        }
        return list;
    }

    /**
     * Clears and refills the held list, then redraws everything. If the argument is that same list
     * object, clear() empties it before addAll reads it.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private static class UserCollectionActionNewListViewHolder extends RecyclerView.ViewHolder {
        private final ItemUserCollectionActionNewListBinding binding;

        public UserCollectionActionNewListViewHolder(ItemUserCollectionActionNewListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemUserCollectionActionNewListBinding getBinding() {
            return binding;
        }
    }

    private static class UserCollectionActionAddListViewHolder extends RecyclerView.ViewHolder {
        private final ItemUserCollectionActionAddListBinding binding;

        public UserCollectionActionAddListViewHolder(ItemUserCollectionActionAddListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(UserCollectionActionAddListItem item){
            binding.label.setText(item.getPaletteName());
            // The checkbox is driven only from the item's flag; toggling happens through the row
            // click, not the checkbox's own state.
            binding.checkBox.setChecked(item.isSelected());
        }
    }
}
