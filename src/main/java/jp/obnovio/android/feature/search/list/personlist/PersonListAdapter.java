/*
 * Shows person search results as rows, letting ListAdapter diff each submitted list with
 * PersonListItemCallback. Each row binds its PersonListItem through data binding and fills a
 * nested horizontal list with names from the item's artists list, or from artistGroups when
 * artists is null, using a new GroupListAdapter. Row clicks and name clicks go to two listeners
 * set through setters. Either listener may be null, and then that click is dropped. Holders read
 * the listener fields at click time, so a listener set after rows are bound still takes effect.
 */
package jp.obnovio.android.feature.search.list.personlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemSearchPersonBinding;
import jp.obnovio.android.model.Values;

public class PersonListAdapter extends ListAdapter<PersonListItem, RecyclerViewBaseViewHolder> {
    private PersonListItemClickListener itemClickListener;
    private ArtistClickListener artistClickListener;

    public PersonListAdapter() {
        super(new PersonListItemCallback());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewBaseViewHolder holder, int position) {
        if(holder instanceof PersonListItemViewHolder){
            ((PersonListItemViewHolder) holder).bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerViewBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       LayoutInflater inflater = LayoutInflater.from(parent.getContext());
       return new PersonListItemViewHolder(inflater.inflate(R.layout.item_search_person,parent,false));
    }

    public void setItemClickListener(PersonListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setArtistClickListener(ArtistClickListener artistClickListener){
        this.artistClickListener = artistClickListener;
    }



    /**
     * Inner rather than static so that its click dispatch can read the adapter's current listener
     * fields.
     */
    private class PersonListItemViewHolder extends RecyclerViewBaseViewHolder{

        private final ItemSearchPersonBinding binding;

        public PersonListItemViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }

        @Override
        public void recycle() {
        }

        /**
         * position indexes the source list, which lines up with the name list built from it in the
         * same order, so the clicked name maps back to its own Values entry.
         */
        private void dispatchArtistClick(List list, View view,int position){
            if(artistClickListener != null){
                artistClickListener.onArtistClick((Values) list.get(position));
            }
        }
        private void dispatchItemClick(PersonListItem item, View view){
            if(itemClickListener!=null){
                itemClickListener.onItemClick(item);
            }
        }

        /**
         * Runs on every rebind, replacing the row click listener and building a fresh nested
         * adapter each time.
         */
        public void bind(PersonListItem item) {
            binding.setPersonListItem(item);
            binding.getRoot().setOnClickListener(view -> {
                dispatchItemClick(item,view);
            });
            // With neither list, the item is bound, the horizontal list is cleared and the badge
            // is hidden.
            if(item.getGenres().artists==null && item.getGenres().artistGroups == null){
                binding.horizontalList.setAdapter(null);
                binding.badge.setVisibility(View.GONE);
                return;
            }

            ArrayList arrayList = new ArrayList();
            List artistList;
            boolean isGroup;
            // artists wins when both lists are set, and artistGroups is then ignored; isGroup is
            // true only when artistGroups is used.
            if(item.getGenres().artists!=null){
                isGroup = false;
                artistList = item.getGenres().artists;
            }else{
                isGroup = true;
                artistList = item.getGenres().artistGroups;
            }

            // An empty list clears the horizontal list and hides the badge.
            if(!artistList.isEmpty()){
                for (Values value : ((List<Values>) artistList)){
                    arrayList.add(value.name);
                }

                // Name clicks carry the position within the nested list, which dispatchArtistClick
                // resolves against artistList.
                GroupListAdapter adapter = new GroupListAdapter(itemView.getContext(), arrayList, (view, position) ->
                        dispatchArtistClick(artistList,view,position)
                );

                // Example: artists holding two entries gives two names, a visible badge and hidden
                // icons; artistGroups holding two entries gives two names with icons and no badge.
                binding.badge.setVisibility(isGroup ? View.GONE : View.VISIBLE);
                adapter.setShowImage(isGroup);
                binding.horizontalList.setAdapter(adapter);
            }else{
                binding.horizontalList.setAdapter(null);
                binding.badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the Values entry whose name was clicked in a row's horizontal list.
     */
    public interface ArtistClickListener{
        void onArtistClick(Values values);
    }

    /**
     * Receives the whole item when a row itself is clicked.
     */
    public interface PersonListItemClickListener{
        void onItemClick(PersonListItem item);
    }
}
