/*
 * Provides an on-screen, D-pad-driven keyboard for typing a mail address. A RecyclerView grid of
 * keys edits a disabled text field whose contents are the address plus one white "|" cursor glyph
 * held at cursorPosition. Each edit rebuilds the string without the glyph, sets it, reinserts the
 * glyph at the new index and posts a scroll so the cursor stays in view. Type keys swap the grid
 * between letter, symbol and domain layouts chosen by locale. Focus moves between the grid and a
 * footer control, and results reach the host through OnFragmentInteractionListener.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.databinding.FragmentInputMailBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

/**
 * A simple {@link BaseFragment} subclass
 * Use the {@link InputMailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InputMailFragment extends BaseFragment implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener, FragmentKeyDispatcher, FragmentBackPressedDelegator {
    /**
     * Bundle key under which newInstance stores the starting address and onCreate reads it back
     * into mailText.
     */
    private static final String ARG_PARAM_TEXT = "key_input_text_mail";
    private FragmentInputMailBinding binding;
    private String mailText;
    private KeyboardAdapter keyboardAdapter;
    private OnFragmentInteractionListener listener;
    /**
     * Html.fromHtml turns this into a single "|" character with a white color span, so the field's
     * text is always one character longer than the address.
     */
    private final String cursorMarkup = "<font color=\"#FFFFFF\">|</font>";
    /**
     * Index of the cursor glyph in the field, equal to the number of address characters before it;
     * it ranges from 0 to the address length.
     */
    private int cursorPosition;
    /**
     * Grid position reported by onFocusDown, used to send focus back to the same key when the
     * footer receives D-pad up.
     */
    private int lastFocusedPosition;

    // 再描画用Handler
    private final Handler handler = new Handler();

    public InputMailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param text メールアドレス
     * @return A new instance of fragment InputMailFragment.
     */

    public static InputMailFragment newInstance(String text) {
        InputMailFragment fragment = new InputMailFragment();
        Bundle args = new Bundle();
        // onCreate copies this into mailText, and setupKeyboard needs that value non-null, so
        // instances should come from this factory rather than the bare constructor.
        args.putString(ARG_PARAM_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: if the text before the cursor measures 500 px and the scroll view is 400 px wide,
     * it scrolls to 500 - 335 = 165. Because it runs from handler.post, it reads cursorPosition
     * after the editing method has already updated it.
     */
    private void scrollToCursor() {
        // カーソル位置までのテキスト幅を測定(Scroll幅とする)
        int scrollWidth = (int) Layout.getDesiredWidth(binding.inputEditText.getText().subSequence(0, cursorPosition), binding.inputEditText.getPaint());
        // スクロールビューの表示幅
        int recyclerWidth = binding.inputScrollView.getWidth();
        // カーソルが右端から65px内側に見える位置までスクロール
        binding.inputScrollView.scrollTo(scrollWidth - (recyclerWidth - 65), 0);
    }

    /**
     * Moves focus to the footer control below the grid, from which D-pad up returns to
     * lastFocusedPosition.
     */
    public void requestInputFocus() {
        binding.footerText.requestFocus();
    }

    /**
     * Focuses the key at adapter position 1 only if its view holder is already bound; otherwise
     * nothing happens.
     */
    public void focusFirstKey() {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(1);
        if (viewHolder != null) {
            View view = viewHolder.itemView;
            view.requestFocus();
        }
    }

    /**
     * Runs on every onCreateView, so the field is reset from mailText and a fresh adapter is built
     * each time the view is created.
     */
    private void setupKeyboard() {
        binding.inputScrollView.setAnimation(null);
        binding.inputScrollView.setHorizontalScrollBarEnabled(false);

        // With the field disabled and its key listener removed, text changes only through the
        // methods below, which keep the glyph in step with cursorPosition.
        binding.inputEditText.setEnabled(false);
        binding.inputEditText.setKeyListener(null);
        if (!mailText.isEmpty()) {
            binding.inputEditText.setText(mailText);
        } else {
            binding.inputEditText.setText("");
        }

        // Places the cursor after the last character: mailText "ab" gives "ab|" with
        // cursorPosition 2.
        cursorPosition = mailText.length();
        binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));

        // Ten-column grid; each key's span comes from its getLineCount, so a key with a line count
        // of 2 takes two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 10);
        binding.recyclerView.setLayoutManager(layoutManager);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.keyboard_alpha_horizontal_space);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.keyboard_alpha_vertical_space);
        // Keeps spacing from being added twice when the reused binding's RecyclerView already
        // carries the decoration.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(new SpacesItemDecoration(horizontalSpace, verticalSpace));
        }
        binding.recyclerView.setHasFixedSize(true);

        List<KeyboardItem> item;
        if (LocaleManager.isEnglish(getContext())) {
            item = KeyboardItemListBuilder.buildAlphaSymbolItems();
        } else {
            item = KeyboardItemListBuilder.buildAlphaNumberItems();
        }
        keyboardAdapter = new KeyboardAdapter(item, true, KeyboardType.LOGIN_ALPHABET_SMALL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
            }
        });
        binding.recyclerView.setAdapter(keyboardAdapter);
        binding.recyclerView.setItemAnimator(null);
        // Clicks go to onKeyboardItemClick, while focus leaving the grid's edges comes back
        // through this fragment's onFocusUp/Down/Left/Right.
        KeyboardAdapter.OnRecyclerViewItemClickListener onItemClickListener = (View view, KeyboardItem keyboardItem, int position) -> onKeyboardItemClick(view, keyboardItem, position);
        keyboardAdapter.setOnNextFocusChangeListener(this);
        keyboardAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Splices text in place of the glyph, then reinserts the glyph after it. Example: "ab|c" with
     * cursorPosition 2 and text "x" becomes "abxc", the glyph goes in at 3 giving "abx|c", and
     * cursorPosition becomes 3. The else branch is reached only for empty text, so the glyph
     * always lands at cursorPosition + text.length().
     */
    private void insertText(String text) {
        String str = binding.inputEditText.getText().subSequence(0, cursorPosition).toString() + text + binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(str);

        if (cursorPosition < binding.inputEditText.getText().length()) {
            binding.inputEditText.getText().insert(cursorPosition + text.length(), Html.fromHtml(cursorMarkup));
        } else {
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
        }
        cursorPosition = cursorPosition + text.length();
        // Posted so the width is measured after the current click handling has finished and the
        // new text is in place.
        handler.post(this::scrollToCursor);
    }

    /**
     * Example: "ab|c" with cursorPosition 2 becomes "ac", the glyph goes in at 1 giving "a|c", and
     * cursorPosition becomes 1. At position 0 nothing changes.
     */
    private void deleteCharBeforeCursor() {
        if (cursorPosition <= 0) {
            return;
        }

        String str = binding.inputEditText.getText().subSequence(0, cursorPosition - 1).toString() + binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(str);
        binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(cursorMarkup));
        cursorPosition--;
        handler.post(this::scrollToCursor);
    }

    /**
     * Removes only the glyph and reinserts it one place earlier, so the address stays the same and
     * the cursor moves left: "ab|c" becomes "a|bc" with cursorPosition 1. At position 0 it does
     * nothing, and the posted scroll still runs after the decrement.
     */
    private void deleteCharAtCursor() {
        if (cursorPosition <= 0) {
            return;
        }

        String str = binding.inputEditText.getText().subSequence(0, cursorPosition).toString() + binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(str);
        binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(cursorMarkup));
        handler.post(this::scrollToCursor);
        cursorPosition--;
    }

    private void moveCursorRight() {
        // The field length counts the glyph, hence the - 1: at "ab|" (length 3, cursorPosition 2)
        // it returns, while "a|bc" becomes "ab|c".
        if (cursorPosition >= binding.inputEditText.getText().length() - 1) {
            return;
        }
        String str = binding.inputEditText.getText().subSequence(0, cursorPosition).toString() + binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(str);
        binding.inputEditText.getText().insert(cursorPosition + 1, Html.fromHtml(cursorMarkup));
        cursorPosition++;
        handler.post(this::scrollToCursor);
    }

    /**
     * The check uses the text without the glyph, so "ab |" gets no second space, but "ab| c" ends
     * in "c" and a space is still inserted at the cursor.
     */
    private void insertSpace() {
        // 末尾に半角スペースが既にある場合は無効
        if (binding.inputEditText.length() > 0) {
            if (getTextWithoutCursor().endsWith(" ")) {
                return;
            }
        }
        insertText(" ");
    }

    /**
     * Called through handler.post after a full rebind so the holder at position 10 exists; the
     * pressed type key gets the selected background only if that holder is found.
     */
    private void focusSymbolRow(View view) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(10);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_selected, null));
        }
    }

    /**
     * Same as focusSymbolRow but targets position 0, used when returning from the domain layout to
     * letters.
     */
    private void focusFirstRow(View view) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_selected, null));
        }
    }

    /**
     * Same as focusSymbolRow, focusing position 10 once the domain layout has been bound.
     */
    private void focusDomainRow(View view) {
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(10);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
            view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_selected, null));
        }
    }

    /**
     * Image keys are matched by drawable resource id: Q deletes before the cursor, q moves it
     * left, r moves it right, R inserts a space. Type keys swap layouts and return. Any other key,
     * including an image key with none of those ids, inserts its text.
     */
    private void onKeyboardItemClick(View view, KeyboardItem item, int position) {
        // ["del", "←", "→", "スペース"]
        if (item.getType() == KeyboardItemType.IMAGE) {
            if (item.getNumericValue() == R.drawable.Q) {
                deleteCharBeforeCursor();
                return;
            }
            if (item.getNumericValue() == R.drawable.q) {
                deleteCharAtCursor();
                return;
            }
            if (item.getNumericValue() == R.drawable.r) {
                moveCursorRight();
                return;
            }
            if (item.getNumericValue() == R.drawable.R) {
                insertSpace();
                return;
            }
            // テキスト切替を対応
        } else if (item.getType() == KeyboardItemType.TYPE) {
            if (item.getKeyboardType() == KeyboardType.SYMBOL) {
                // 英語の場合、英語記号ボタンを切替
                List<KeyboardItem> item1;
                if (LocaleManager.isEnglish(getContext())) {
                    item1 = KeyboardItemListBuilder.buildSymbolDomainItems();
                } else {
                    item1 = KeyboardItemListBuilder.buildSymbolItems();
                }
                // Pressing the key of the layout already shown does nothing; the list built above
                // is then unused.
                if (keyboardAdapter.getKeyboardType() == KeyboardType.SYMBOL) {
                    return;
                } else if (keyboardAdapter.getKeyboardType() == KeyboardType.DOMAIN) {
                    // ドメイン表示から戻る場合、選択されたtypeによる表示
                    keyboardAdapter.updateItems(item1, KeyboardType.SYMBOL);
                    // Coming from the domain layout, the whole grid changes, so it is fully
                    // rebound and focus is restored after the rebind; the pressed key shows the
                    // focused background meanwhile.
                    view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_focused, null));
                    keyboardAdapter.notifyDataSetChanged();
                    handler.post(() -> focusSymbolRow(view));
                } else {
                    // Between the letter and symbol layouts, only positions 1-8, 11-18 and 21
                    // onward are refreshed, leaving 0, 9, 10, 19 and 20 as bound, so those keys
                    // are expected to match in both layouts.
                    keyboardAdapter.updateItems(item1, KeyboardType.SYMBOL);
                    keyboardAdapter.notifyItemRangeChanged(1, 8);
                    keyboardAdapter.notifyItemRangeChanged(11, 8);
                    keyboardAdapter.notifyItemRangeChanged(21, item1.size());
                }
                return;
            } else if (item.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER) {
                if (keyboardAdapter.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER) {
                    return;
                }
                // 英語の場合、英語アルファベットボタンを切替
                List<KeyboardItem> item1;
                if (LocaleManager.isEnglish(getContext())) {
                    item1 = KeyboardItemListBuilder.buildAlphaSymbolItems();
                } else {
                    item1 = KeyboardItemListBuilder.buildAlphaNumberItems();
                }
                // Only the domain layout needs a full rebind here; focus then goes to position 0
                // after it completes.
                if (keyboardAdapter.getKeyboardType() == KeyboardType.DOMAIN) {
                    keyboardAdapter.updateItems(item1, KeyboardType.ALPHABET_AND_NUMBER);
                    view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_focused, null));
                    keyboardAdapter.notifyDataSetChanged();
                    handler.post(() -> focusFirstRow(view));
                } else {
                    keyboardAdapter.updateItems(item1, KeyboardType.ALPHABET_AND_NUMBER);
                    keyboardAdapter.notifyItemRangeChanged(1, 8);
                    keyboardAdapter.notifyItemRangeChanged(11, 8);
                    keyboardAdapter.notifyItemRangeChanged(21, item1.size());
                }
                return;
            } else if (item.getKeyboardType() == KeyboardType.DOMAIN) {
                // 再押下しない
                if (keyboardAdapter.getKeyboardType() == KeyboardType.DOMAIN) {
                    return;
                }
                List<KeyboardItem> item1;
                if (LocaleManager.isEnglish(getContext())) {
                    item1 = KeyboardItemListBuilder.buildEmailDomainSymbolItems();
                } else {
                    item1 = KeyboardItemListBuilder.buildEmailDomainItems();
                }
                // The domain layout is always fully rebound, and focus moves to position 10 once
                // the new holders exist.
                keyboardAdapter.updateItems(item1, KeyboardType.DOMAIN);
                view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_keyboard_key_focused, null));
                keyboardAdapter.notifyDataSetChanged();
                handler.post(() -> focusDomainRow(view));
                return;
            }
        }
        // Reached by text keys and by image or type keys that no branch above matched.
        insertText(item.getText());
    }

    /**
     * Drops the one glyph at cursorPosition: "ab|c" yields "abc". Every value handed to the
     * listener comes from here.
     */
    private String getTextWithoutCursor() {
        CharSequence charSequence = binding.inputEditText.getText();
        return charSequence.subSequence(0, cursorPosition).toString() + charSequence.subSequence(cursorPosition + 1, charSequence.length()).toString();
    }

    /**
     * Reports the current address without the glyph; it does not submit it.
     */
    private void onInputClicked(View view) {
        listener.onTextChanged(getTextWithoutCursor());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While any key has focus, the adapter gets every event, both down and up.
        if (binding.recyclerView.hasFocus()) {
            return keyboardAdapter.handleKeyEvent(event);
        }
        // 入力領域ダウンキーを対応
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Ignoring key-up means the footer handling below reacts once per press.
            return false;
        }

        if (binding.footerText.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // lastFocusedPosition stays 0 until onFocusDown runs; if the holder is not bound,
                // the event falls through and false is returned.
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(lastFocusedPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return true;
                }
            }
            // 左キーを対応
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && binding.footerText.hasFocus()) {
                // The result of handleBackPressed is not used, and the event is still reported as
                // unhandled.
                handleBackPressed();
            }
        }

        return false;
    }

    @Override
    public boolean onFocusUp(int viewType) {
        // Consuming up presses at the grid's top edge keeps focus inside the grid.
        return true;
    }

    @Override
    public boolean onFocusDown(int viewType) {
        // The argument is stored as the grid position to return to, then focus jumps to the
        // footer.
        lastFocusedPosition = viewType;
        binding.footerText.requestFocus();
        return true;
    }

    @Override
    public boolean onFocusLeft(int viewType) {
        // Left and right edge moves are reported as not handled by this fragment.
        return false;
    }

    @Override
    public boolean onFocusRight(int viewType) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Submits the address without the glyph and always consumes back; it needs a listener,
        // which onDetach clears.
        listener.onTextSubmitted(getTextWithoutCursor());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupKeyboard reads mailText, so the arguments set by newInstance must be present before
        // onCreateView.
        if (getArguments() != null) {
            mailText = getArguments().getString(ARG_PARAM_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated once and reused when the view is recreated, which is why
        // setupKeyboard checks the decoration count.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_mail, container, false);
        }
        binding.footerText.setOnClickListener(this::onInputClicked);
        setupKeyboard();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // setListener must be called again before back, footer or key handling reports to the
        // listener.
        listener = null;
    }

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Outside EditAccountActivity it returns false so the host handles back itself; inside it, the
     * listener's handleBack decides.
     */
    public boolean handleBackPressed() {
        // 現在のActivityがEditAccountActivityでない場合、イベントをabsorbしない
        if (!(getActivity() instanceof EditAccountActivity)) {
            return false;
        }

        // メール入力画面からの戻る操作を処理。
        return this.listener.handleBack();
    }

    /**
     * Callbacks through which this fragment reports interactions to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Handle back press
         * @return true if back press should be absorbed
         *         false if back press should be propagated
         */
        boolean handleBack();
        /**
         * Receives the current address, without the cursor glyph, when the footer is clicked.
         */
        void onTextChanged(String inputText);
        /**
         * Receives the final address, without the cursor glyph, when back is pressed.
         */
        void onTextSubmitted(String inputText);
    }
}
