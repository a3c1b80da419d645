/*
 * Custom LinearLayout that inflates the search result layout into itself, exposes its RecyclerView
 * and switches the empty-state controls. Clicks on the empty text, the back button and the retry
 * button all go to one optional listener set through setOnSeeAllClickListener. The static methods
 * offer the same setters in a form that takes the view as the first argument.
 */
package jp.obnovio.android.feature.search.keyword.result;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.LayoutSearchResultBinding;

public class SearchResultView extends LinearLayout {

    private final LayoutSearchResultBinding binding;
    private View.OnClickListener seeAllListener;

    public SearchResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String titleText = null;
        if (attrs != null) {
            // Reads the first entry of the SearchResultView styleable as text; recycle returns the
            // TypedArray and has to follow the read.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchResultView, 0, 0);
            titleText = a.getString(0);
            a.recycle();
        }
        // Attaches to this view, so the layout's views become its children.
        binding = LayoutSearchResultBinding.inflate(LayoutInflater.from(context), this, true);
        // The text stays null when no attributes are given.
        binding.countText.setText(titleText);
        binding.emptyText.setOnClickListener(v -> dispatchClickFirst(v));
        binding.backButton.setOnClickListener(v -> dispatchClickSecond(v));
        binding.retryButton.setOnClickListener(v -> dispatchClickThird(v));
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return binding.resultList;
    }

    /**
     * When not empty, every control is hidden. When empty, an error shows retry and hides back and
     * overlay; without an error, back and overlay are shown and retry is hidden. For example,
     * (true, true) leaves only the empty text and retry visible.
     */
    public void updateVisibility(boolean isEmpty, boolean hasError) {
        binding.emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (hasError) {
            // Show retry button
            binding.retryButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            binding.backButton.setVisibility(View.GONE);
            binding.overlay.setVisibility(View.GONE);
        } else {
            // Show back button
            binding.backButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            binding.overlay.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            binding.retryButton.setVisibility(View.GONE);
        }
    }

    public void setOnSeeAllClickListener(@Nullable View.OnClickListener listener) {
        seeAllListener = listener;
    }

    /**
     * Does nothing when no listener is set; the other two dispatchers behave the same way.
     */
    private void dispatchClickFirst(View v)  {
        if (seeAllListener != null) {
            seeAllListener.onClick(v);
        }
    }

    private void dispatchClickSecond(View v)  {
        if (seeAllListener != null) {
            seeAllListener.onClick(v);
        }
    }

    private void dispatchClickThird(View v)  {
        if (seeAllListener != null) {
            seeAllListener.onClick(v);
        }
    }

    public static void setSeeAllClickListener(SearchResultView view, View.OnClickListener listener) {
        view.setOnSeeAllClickListener(listener);
    }

    public static void setSectionVisibility(SearchResultView view, boolean isEmpty, boolean hasError) {
        view.updateVisibility(isEmpty, hasError);
    }
}
