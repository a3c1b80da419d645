/*
 * Shows the current profile's search history as rows that either pass the chosen word to the
 * parent fragment or, in delete mode, toggle checkboxes that mark rows for removal. Every mode
 * change goes through refreshList, which rebuilds all rows from the store and starts a fresh
 * selection list, so marks do not survive a mode change. Bottom padding follows the bottom
 * controllers' height on each refresh and on visibility events received while the fragment is
 * started.
 */
package jp.obnovio.android.feature.search.keyword.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentSearchHistoryBinding;
import jp.obnovio.android.databinding.ItemSearchHistoryBinding;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.interfaces.ReselectListener;
import jp.obnovio.android.model.realm.SearchHistory;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHistoryFragment extends BaseFragment implements ReselectListener {

    /**
     * Valid only between onCreateView and onDestroyView; methods reached from callbacks or events
     * check it for null first.
     */
    private FragmentSearchHistoryBinding binding;
    private CompositeDisposable          disposables;
    /**
     * Created in onCreate, so it exists before onCreateView first calls refreshList.
     */
    private SearchHistoryDao             historyDao;

    /**
     * 選択された検索語句を親フラグメントに返す
     * @param word 検索語句
     */
    private void selectWord(String word) {
        // Nothing happens when there is no parent or the parent does not implement
        // OnSearchHistorySelectListener.
        Fragment parent = getParentFragment();

        if (parent instanceof OnSearchHistorySelectListener) {
            ((OnSearchHistorySelectListener)parent).onHistorySelected(word);
        }
    }

    /**
     * The button event is sent on every tap. In edit mode the tap flips the checkbox and adds or
     * removes the id so the list matches the checked rows; otherwise the word goes to the parent.
     */
    private void onItemClick(SearchHistory history, boolean editMode, ItemSearchHistoryBinding itemBinding, List<String> selectedHistoryIds, View view) {
        sendButtonEvent(609, history.getWord(), null);

        if (editMode) {
            itemBinding.checkBox.setChecked(!itemBinding.checkBox.isChecked());

            if (itemBinding.checkBox.isChecked()) {
                selectedHistoryIds.add(history.getId());
            } else {
                selectedHistoryIds.remove(history.getId());
            }

        } else {
            selectWord(history.getWord());
        }
    }

    /**
     * Re-renders the list in delete mode, with checkboxes shown and all unchecked.
     */
    private void onSelectAllClick(View view) {
        sendButtonEvent(606, (String) binding.deleteButtonBinding.buttonText.getText(), null);

        refreshList(true);
    }

    /**
     * Deletes each marked id one at a time, then rebuilds the list in normal mode; with nothing
     * marked it only leaves delete mode.
     */
    private void onDeleteClick(List<String> selectedHistoryIds, View view) {
        sendButtonEvent(607, (String) binding.completeButtonBinding.titleText.getText(), null);

        for (String id : selectedHistoryIds) {
            historyDao.deleteById(id);
        }

        refreshList(false);
    }

    /**
     * Leaves delete mode without deleting, and the marks are lost with the rebuilt list.
     */
    private void onCancelClick(View view) {
        sendButtonEvent(608, (String) binding.textView.getText(), null);

        refreshList(false);
    }

    public static SearchHistoryFragment newInstance() {

        return new SearchHistoryFragment();
    }

    /**
     * Delete mode shows the complete button, the text view and the row checkboxes and hides the
     * delete button and the message; normal mode does the reverse.
     */
    private void refreshList(boolean deleteMode) {
        if (binding == null) {
            return;
        }

        if (isAdded()) {
            binding.completeButtonBinding.getRoot().setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            binding.deleteButtonBinding.getRoot().setVisibility(deleteMode  ? View.GONE : View.VISIBLE);
            binding.textView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            binding.messageView.setVisibility(deleteMode ? View.INVISIBLE : View.VISIBLE);

            // Records without a profile are first given the current profile, then the list is
            // trimmed to five, so at most the five newest rows are shown.
            historyDao.reassignProfile(PreferenceUtil.getProfileId(requireContext()));
            historyDao.trimHistory(PreferenceUtil.getProfileId(requireContext()));

            // Newest first, so rows run from the most recent search down to the oldest.
            List<SearchHistory> histories = historyDao.queryHistories(PreferenceUtil.getProfileId(requireContext()), Sort.DESCENDING);
            // Shared by all row listeners and by the complete button of this render only; the next
            // refresh replaces it.
            List<String> selectedHistoryIds = new ArrayList<>();

            // With no history the whole group is hidden and the method returns before the padding
            // update below.
            if (histories.isEmpty()) {
                binding.group.setVisibility(View.GONE);
                return;

            } else {
                binding.group.setVisibility(View.VISIBLE);
                // Old rows are removed first so a rebuild does not duplicate entries.
                binding.linearLayout.removeAllViews();

                for (SearchHistory history : histories) {
                    ItemSearchHistoryBinding itemBinding = ItemSearchHistoryBinding.inflate(getLayoutInflater(), binding.bottomLayout, false);
                    itemBinding.checkBox.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                    itemBinding.checkBox.setChecked(false);
                    itemBinding.titleText.setText(history.getWord());
                    itemBinding.getRoot().setOnClickListener((view) -> onItemClick(history, deleteMode, itemBinding, selectedHistoryIds, view));

                    binding.linearLayout.addView(itemBinding.getRoot());
                }

                binding.deleteButtonBinding.getRoot().setOnClickListener(this::onSelectAllClick);
                binding.completeButtonBinding.getRoot().setOnClickListener((view) -> onDeleteClick(selectedHistoryIds, view));
                binding.textView.setOnClickListener(this::onCancelClick);
            }
        }

        // ボトムコントローラーの表示状態に合わせて下部のパディングを調整する
        binding.bottomLayout.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    /**
     * Scrolls back to the top and reports the reselect as handled; without a view it reports
     * false.
     */
    @Override
    public boolean canReselect() {
        if (binding == null) {
            return false;
        }

        binding.scrollView.smoothScrollTo(0, 0);
        return true;
    }

    public String getTitle() {
        return getString(R.string.delete_search_word_title);
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomControllerVisibleChanged(BottomControllerVisibleEvent event) {
        if (binding == null) { return; }

        // ボトムコントローラーの表示状態に合わせて下部のパディングを調整する
        binding.bottomLayout.setPadding(0, 0, 0, getBottomControllersHeight());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        historyDao = new SearchHistoryDao();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentSearchHistoryBinding.inflate(inflater, container, false);

        refreshList(false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With the binding cleared, later refreshList and event calls do nothing.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // disposables is cleared and reset only if it was created.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Implemented by the parent fragment to receive the word picked from the history.
     */
    public interface OnSearchHistorySelectListener {
        void onHistorySelected(String word);
    }
}
