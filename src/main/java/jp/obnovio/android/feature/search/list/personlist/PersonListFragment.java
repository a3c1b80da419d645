/*
 * Shows the person results for one search word, which is stored in the arguments under
 * "search_word" and passed to a PersonListViewModel made by its Factory in onCreate. The view
 * observes the model's items and submits each list to the adapter. Scrolling down to the end of
 * the list asks the model for the next page. Clicks on a person or an artist name are forwarded
 * only when the parent fragment is a KeywordSearchResultTabFragment, and are dropped otherwise.
 * The adapter lives as long as the fragment, while the binding lives only from onCreateView to
 * onDestroyView.
 */
package jp.obnovio.android.feature.search.list.personlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.FragmentPersonListBinding;
import jp.obnovio.android.feature.search.keyword.result.KeywordSearchResultTabFragment;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;

public class PersonListFragment extends BaseFragment implements ReselectListener {

    private FragmentPersonListBinding binding;
    private PersonListViewModel viewModel;
    private final PersonListAdapter adapter = new PersonListAdapter();

    /**
     * The word must be non-empty, because the view model's constructor throws
     * IllegalArgumentException on an empty word.
     */
    public static PersonListFragment newInstance(String mSearchWord) {
        PersonListFragment fragment = new PersonListFragment();
        Bundle args = new Bundle();

        args.putString("search_word",mSearchWord);
        fragment.setArguments(args);
        return fragment;
    }

    private void forwardArtistClick(Values values){
        Fragment parent = getParentFragment();
        if(parent instanceof KeywordSearchResultTabFragment){
            ((KeywordSearchResultTabFragment)parent).applyValues(values);
        }
    }

    private void forwardItemClick(PersonListItem item){
        Fragment parent = getParentFragment();
        if(parent instanceof KeywordSearchResultTabFragment){
            ((KeywordSearchResultTabFragment)parent).applyPersonItem(item);
        }
    }

    /**
     * With a view, scrolls back to the top when not already there and reports the reselect as
     * handled; without a view it returns false.
     */
    @Override
    public boolean canReselect() {
        if(binding!=null){
            if(binding.recyclerView.canScrollVertically(-1)){
                binding.recyclerView.scrollToPosition(0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String searchWord =requireArguments().getString("search_word");
        // The provider is scoped to this fragment and returns the existing model when one is
        // already stored, so the factory and its search word matter only on first creation.
        viewModel = new ViewModelProvider(this, new PersonListViewModel.Factory(searchWord)).get(PersonListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPersonListBinding.inflate(inflater,container,false);

        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private void loadNextPage(){
                viewModel.loadNextPage();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires only when the list cannot scroll further down and the last move was
                // downward (dy > 0); posting runs the load after the scroll callback returns, and
                // repeat calls while a page is loading are dropped by the model.
                if(!recyclerView.canScrollVertically(1) && dy > 0){
                    recyclerView.post(this::loadNextPage);
                }
            }
        });

        adapter.setItemClickListener(item -> {
            forwardItemClick(item);
        });

        adapter.setArtistClickListener( values -> {
            forwardArtistClick(values);
        });

        // Tied to the view's lifecycle so the observer goes away with the view, and a new view
        // receives the current list again on observing.
        viewModel.items.observe(getViewLifecycleOwner(),items->{
            adapter.submitList(items);
        });

        // Fetches only when no page has been requested, so a recreated view reuses the list
        // already loaded.
        viewModel.loadInitial();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so detaching it here lets the old RecyclerView unregister
        // from it before the binding is dropped.
        binding.recyclerView.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }
}
