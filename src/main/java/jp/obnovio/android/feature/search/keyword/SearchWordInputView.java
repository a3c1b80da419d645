/*
 * A search text field with a clear control that is shown only while there is text, forwarding
 * clicks, focus changes, text changes and the keyboard search action to listeners set from
 * outside. The constructor reads a focusable flag from the XML attributes, inflates the layout and
 * wires every internal listener once. The public setters only swap the callback fields, so they
 * can be called at any time. Every text change, whether typed, set through setText or caused by
 * the clear control, goes through one watcher, which updates end padding and clear-control
 * visibility before notifying the word listener.
 */
package jp.obnovio.android.feature.search.keyword;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.LayoutSearchKeywordInputBinding;

public class SearchWordInputView extends ConstraintLayout {

    /**
     * Generated view binding for the inflated layout; searchInput is the edit field and container
     * acts as the clear control.
     */
    private final LayoutSearchKeywordInputBinding binding;

    /**
     * Callback slots that may each be null; every forwarding method checks for null, so a missing
     * listener just means the event is dropped.
     */
    private OnClearButtonClickListener   clearButtonClickListener;
    private View.OnClickListener         editSearchWordClickListener;
    private OnSearchActionListener       searchActionListener;
    private OnSearchWordChangedListener  wordChangedListener;

    private View.OnFocusChangeListener focusChangeListener;

    public SearchWordInputView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchWordInputView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // Stays true when there are no attributes or the styleable's first entry is not set.
        boolean focusable = true;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SearchWordInputView,
                    0, 0);
            // Index 0 is the first attribute of the SearchWordInputView styleable; the TypedArray
            // must be recycled once the value is read.
            focusable = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }


        // attachToRoot is true, so the inflated layout becomes a child of this ConstraintLayout.
        binding = LayoutSearchKeywordInputBinding.inflate(LayoutInflater.from(context), this, true);

        // Tapping the clear control notifies its listener and then empties the field.
        binding.container.setOnClickListener(this::onClearClick);
        binding.searchInput.setOnClickListener(this::onEditSearchWordClick);
        binding.searchInput.setOnFocusChangeListener(this::onEditFocusChanged);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nop
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nop
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }

                String word = s.toString();

                // Empty text hides the clear control and sets end padding to 0, while non-empty
                // text reserves the button width at the end so the text does not run under the
                // control. Typing "a" into an empty field shows the control and sets that padding,
                // and deleting the "a" reverses both.
                if (TextUtils.isEmpty(word)) {
                    setEditSearchWordEndPadding(0);
                    binding.container.setVisibility(GONE);
                } else {
                    setEditSearchWordEndPadding(getResources().getDimensionPixelSize(R.dimen.search_view_files_button_width));
                    binding.container.setVisibility(VISIBLE);
                }

                // Runs after the visibility update, and receives "" when the field was cleared.
                if (wordChangedListener != null) {
                    wordChangedListener.onSearchWordChanged(word);
                }
            }
        });

        binding.searchInput.setOnEditorActionListener(this::onEditorAction);

        // Applied last, after all listeners are attached; a non-focusable field still delivers
        // clicks to the edit-click listener.
        binding.searchInput.setFocusable(focusable);
    }

    /**
     * The clear listener runs while the old text is still in the field. The following setText("")
     * then triggers the watcher, which hides the control and reports "" to the word listener.
     */
    private void onClearClick(View view) {
        if (clearButtonClickListener != null) {
            clearButtonClickListener.onClearButtonClick();
        }

        binding.searchInput.setText("");
    }

    private void onEditSearchWordClick(View view) {
        if (editSearchWordClickListener != null) {
            editSearchWordClickListener.onClick(view);
        }
    }

    private void onEditFocusChanged(View view, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * Only the IME search action reaches the listener, and its return value tells the editor
     * whether the action was consumed. Any other action, or a missing listener, returns false so
     * the editor's default handling applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && searchActionListener != null) {
            return searchActionListener.onSearchAction();
        }

        return false;
    }

    /**
     * Static forms of the setters that take the view as the first argument; each forwards to the
     * matching instance method.
     */
    public static void bindOnEditSearchWordClickListener(SearchWordInputView view, View.OnClickListener listener) {
        view.setOnEditSearchWordClickListener(listener);
    }

    public static void bindOnSearchActionListener(SearchWordInputView view, OnSearchActionListener listener) {
        view.setOnSearchActionListener(listener);
    }

    public static void bindOnSearchWordChangedListener(SearchWordInputView view, OnSearchWordChangedListener listener) {
        view.setOnSearchWordChangedListener(listener);
    }

    public static void bindText(SearchWordInputView view, String text) {
        view.setText(text);
    }

    /**
     * Start padding is always the button width and top and bottom always the vertical dimension;
     * only the end side changes, taking the given pixel value.
     */
    private void setEditSearchWordEndPadding(int padding) {
        int start = getResources().getDimensionPixelSize(R.dimen.search_view_files_button_width);
        int tb    = getResources().getDimensionPixelSize(R.dimen.search_input_padding_vertical);
        binding.searchInput.setPadding(start, tb, padding, tb);
    }

    public void requestSearchFocus() {
        binding.searchInput.requestFocus();
    }

    /**
     * Never returns null, since a missing hint becomes the empty string.
     */
    @NonNull
    public String getHint() {
        CharSequence hint = binding.searchInput.getHint();
        if (hint == null) {
            return "";
        }

        return hint.toString();
    }

    /**
     * true selects search_keyword_hint_times and false selects search_keyword_hint_obnovio.
     */
    public void setHintByServiceType(boolean isPiA) {
        int resId;

        if (isPiA) {
            resId = R.string.search_keyword_hint_times;
        } else {
            resId = R.string.search_keyword_hint_obnovio;
        }

        binding.searchInput.setHint(resId);
    }

    public void setOnClearClickListener(@Nullable OnClearButtonClickListener listener) {
        clearButtonClickListener = listener;
    }

    public void setOnEditSearchWordClickListener(@Nullable View.OnClickListener listener) {
        editSearchWordClickListener = listener;
    }

    public void setOnEditSearchWordFocusChangeListener(@Nullable View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnSearchActionListener(@Nullable OnSearchActionListener listener) {
        searchActionListener = listener;
    }

    public void setOnSearchWordChangedListener(@Nullable OnSearchWordChangedListener listener) {
        wordChangedListener = listener;
    }

    /**
     * Replacing the text runs the watcher, so the word listener fires too. The cursor is then
     * placed after the last character, so "news" leaves it at position 4; null empties the field
     * and sets no selection.
     */
    public void setText(@Nullable String text) {
        binding.searchInput.setText(text);

        if (text != null) {
            binding.searchInput.setSelection(text.length());
        }
    }

    public interface OnClearButtonClickListener {
        void onClearButtonClick();
    }

    /**
     * Returning true marks the search action as consumed by the editor.
     */
    public interface OnSearchActionListener {
        boolean onSearchAction();
    }

    public interface OnSearchWordChangedListener {
        void onSearchWordChanged(String word);
    }
}
