/*
 * A numeric entry screen for a year, month or day: an on-screen keyboard in a five-column grid
 * edits a digit string shown with an inline cursor glyph. Key clicks from KeyboardAdapter reach
 * onKeyItemClick, which inserts a digit, deletes one or moves the cursor. Each edit rebuilds the
 * text around the cursorPosition field and then posts a scroll that keeps the cursor visible. The
 * year, month and day flags, read from arguments in onCreate, set the length limit and unit label
 * and are passed to the attached listener. That listener receives either the cursor-free digits
 * when footerText is clicked, or a selection confirmation from footerSubText or back.
 * dispatchKeyEvent and the adapter's focus callbacks move D-pad focus between the grid and the
 * footer.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentInputNumberOnlyBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

/**
 * The displayed text always holds the entered digits plus one cursor character at index
 * cursorPosition, so its length is digits + 1. Every edit removes that character at cursorPosition
 * and reinserts it at the new index.
 */
public class InputNumberOnlyFragment extends BaseFragment
        implements
        KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener,
        FragmentKeyDispatcher,
        View.OnClickListener,
        FragmentBackPressedDelegator
{

    private static final String TAG = "InputNumberOnlyFragment";
    /**
     * Key for the prefilled digit string. The mode and profile-edit keys are literals in each
     * factory and must match the keys read in onCreate.
     */
    private static final String ARGUMENT_KEY_INPUT_NUMBER_ONLY = "key_input_number_only";

    private FragmentInputNumberOnlyBinding binding;
    private KeyboardAdapter keyboardAdapter;

    private String initialValue;
    private boolean isProfileEdit;
    private boolean isYear, isMonth, isDay;

    private OnInputNumberOnlyFragmentInteractionListener listener;
    private OnInputNumberOnlyFragmentEditProfileInteractionListener editProfileListener;

    /**
     * Index of the cursor character in inputEditText, from 0 to text length - 1. For "12|3" it is
     * 2.
     */
    private int cursorPosition;
    /**
     * Html.fromHtml turns this into a single "|" character with a white color span, so it counts
     * as exactly one character of the text.
     */
    private final String cursorMarkup = "<font color=\"#FFFFFF\">|</font>";
    /**
     * Adapter position of the key that D-pad up returns to from the footer. It is updated whenever
     * focus leaves the grid downward.
     */
    private int focusedPosition = 1;
    /**
     * Created with the creating thread's looper. scrollToCursor is posted through it rather than
     * called directly.
     */
    private final Handler handler = new Handler();

    public InputNumberOnlyFragment() {

    }

    /**
     * @param value 入力済みの数字列。
     * @return A new instance of fragment InputNumberOnlyFragment.
     */
    public static InputNumberOnlyFragment newYearInstance(String value, boolean isProfileEdit) {
        // Sets only the year flag, which gives a four-digit limit and the year unit label.
        InputNumberOnlyFragment fragment = new InputNumberOnlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KEY_INPUT_NUMBER_ONLY, value);
        bundle.putBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);
        bundle.putBoolean("key_is_year", true); // 年選択であることを伝達
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param value 入力済みの数字列
     * @return A new instance of fragment InputNumberOnlyFragment.
     */
    public static InputNumberOnlyFragment newMonthInstance(String value, boolean isProfileEdit) {
        // Sets only the month flag, which gives a two-digit limit and the month unit label.
        InputNumberOnlyFragment fragment = new InputNumberOnlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KEY_INPUT_NUMBER_ONLY, value);
        bundle.putBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);
        bundle.putBoolean("key_is_month", true); // 月選択であることを伝達
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets only the day flag, which gives a two-digit limit and the day unit label.
     */
    public static InputNumberOnlyFragment newDayInstance(String value, boolean isProfileEdit) {
        InputNumberOnlyFragment fragment = new InputNumberOnlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KEY_INPUT_NUMBER_ONLY, value);
        bundle.putBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", isProfileEdit);
        bundle.putBoolean("key_is_day", true); // 日選択であることを伝達
        fragment.setArguments(bundle);
        return fragment;
    }

    public void requestInputFocus() {
        binding.footerSubText.requestFocus();
    }

    public void showMessage(String text) {
        // Does nothing before the view is inflated, since binding is still null then.
        if (binding != null) {
            binding.infoText.setText(text);
            binding.infoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates only inside EditProfileActivity with an edit-profile listener attached. The result
     * of handleBack is ignored, and true reports the event as handled.
     */
    public boolean onEditProfileBackPressed() {
        if (getActivity() instanceof EditProfileActivity && editProfileListener != null) {
            editProfileListener.handleBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The keyboard grid gets the first chance at every event while it has focus. If its
        // adapter consumes the event, the footer logic below never runs.
        if (binding.recyclerView.hasFocus()) {
            if (keyboardAdapter.handleKeyEvent(event)) {
                return true;
            }
        }

        // Key-up events are not handled here, so each D-pad press moves focus only once, on
        // key-down.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        if (binding.footerText.hasFocus()) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Returns focus to the key that was left, defaulting to position 1. If that holder
                // is not laid out, this returns null and the event falls through to false.
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusedPosition);
                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    view.requestFocus();
                    return true;
                }
            }
        }

        if (binding.footerSubText.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusedPosition);
                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    view.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && isProfileEdit) {
                // D-pad left on the confirm footer acts as back only in profile-edit mode.
                // Otherwise it is not consumed.
                return onEditProfileBackPressed();
            }
        }

        return false;

    }

    @Override
    public boolean onFocusUp(int position) {
        // Returns true without moving focus anywhere.
        return true;
    }

    @Override
    public boolean onFocusDown(int position) {
        // Remembers the key focus came from, so that D-pad up from footerText or footerSubText can
        // return to it.
        focusedPosition = position;
        binding.footerText.requestFocus();
        return true;
    }

    @Override
    public boolean onFocusLeft(int position) {
        return false;
    }

    @Override
    public boolean onFocusRight(int position) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // At most one listener is set. If the host implements both interfaces, the general one
            // wins and editProfileListener stays null.
            if (context instanceof OnInputNumberOnlyFragmentInteractionListener) {
                listener = (OnInputNumberOnlyFragmentInteractionListener) context;
            } else if (context instanceof OnInputNumberOnlyFragmentEditProfileInteractionListener) {
                editProfileListener = (OnInputNumberOnlyFragmentEditProfileInteractionListener) context;
            }
        } catch (ClassCastException e) {
            Log.info(TAG, "onAttach ERROR:" + getActivity().toString()
                    + "must implement Listener.");
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm footer reports only which mode is active and carries no text. Nothing is
        // sent if no mode flag is set.
        if (view == binding.footerSubText) {
            if (isYear || isMonth || isDay) {
                if (editProfileListener != null) {
                    editProfileListener.onSelectionConfirmed(isYear, isMonth, isDay);
                } else if (listener != null) {
                    listener.onSelectionConfirmed(isYear, isMonth, isDay);
                }
            }
        } else if (view == binding.footerText) {
            // Drops the cursor character before submitting. For "12|3" with cursorPosition 2, this
            // yields "1" + "3"… more precisely "12" + "3" = "123".
            String newText = binding.inputEditText.getText().subSequence(0, cursorPosition).toString()
                    + binding.inputEditText.getText().subSequence(cursorPosition + 1,binding.inputEditText.getText().length()).toString();
            if (isYear || isMonth || isDay) {
                if (editProfileListener != null) {
                    editProfileListener.onTextSubmitted(newText, isYear, isMonth, isDay);
                } else if (listener != null) {
                    listener.onTextSubmitted(newText, isYear, isMonth, isDay);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, initialValue stays null and all mode flags stay false.
        if (getArguments() != null) {
            initialValue = getArguments().getString(ARGUMENT_KEY_INPUT_NUMBER_ONLY);
            isProfileEdit = getArguments().getBoolean("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", false);
            isYear = getArguments().getBoolean("key_is_year", false);
            isMonth = getArguments().getBoolean("key_is_month", false);
            isDay = getArguments().getBoolean("key_is_day", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The binding is kept across view recreation (onDestroyView unbinds but does not clear
        // it), so the same views are reconfigured here.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_number_only, container, false);
        }

        // setupKeyboard writes the initial text, and applyLengthFilter runs only afterwards. The
        // prefilled value is therefore not clipped by the filter.
        setupKeyboard();
        updateUnitLabel();
        applyLengthFilter();

        binding.footerText.setOnClickListener(this);
        binding.footerSubText.setOnClickListener(this);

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
        listener = null;
        editProfileListener = null;
    }

    public interface OnInputNumberOnlyFragmentInteractionListener {

        void onTextSubmitted(String text, boolean isYear, boolean isMonth, boolean isDay);

        void onSelectionConfirmed(boolean isYear, boolean isMonth, boolean isDay);
    }

    public interface OnInputNumberOnlyFragmentEditProfileInteractionListener {

        void onTextSubmitted(String text, boolean isYear, boolean isMonth, boolean isDay);

        void onSelectionConfirmed(boolean isYear, boolean isMonth, boolean isDay);

        boolean handleBack();
    }

    /**
     * Back always counts as handled. In a date mode it sends the same confirmation as clicking
     * footerSubText.
     */
    @Override
    public boolean onBackPressed() {
        if (isYear || isMonth || isDay) {
            if (editProfileListener != null) {
                editProfileListener.onSelectionConfirmed(isYear, isMonth, isDay);
            } else if (listener != null) {
                listener.onSelectionConfirmed(isYear, isMonth, isDay);
            }
        }
        return true;
    }

    /**
     * キーボードアダプターをセットアップ
     */
    private void setupKeyboard() {

        // Five columns. Each key claims columns through the span lookup below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        final int columnSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing);
        final int rowSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing);
        // The binding and RecyclerView can be reused, so the spacing decoration is added only once
        // and spacing does not accumulate.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(new SpacesItemDecoration(columnSpacing, rowSpacing));
        }

        binding.recyclerView.setHasFixedSize(true);

        List<KeyboardItem> values;

        // The key set depends on whether the locale is English.
        values = LocaleManager.isEnglish(getContext())
                ? KeyboardItemListBuilder.buildKanaNumberVariantItems()
                : KeyboardItemListBuilder.buildKanaNumberItems();

        keyboardAdapter = new KeyboardAdapter(values, true, KeyboardType.PIN_NUMBER);
        // 初期値を設定
        if (!initialValue.isEmpty()) {
            // In any date mode, a prefilled value containing "-" or equal to "0" starts the field
            // blank.
            if ((initialValue.contains("-") || initialValue.equals("0")) && (isMonth || isDay|| isYear)) {
                initialValue = "";
            }
        }
        binding.inputEditText.setText(initialValue);
        // The cursor starts after the last digit. For "12", the text becomes "12|" with
        // cursorPosition 2.
        cursorPosition = initialValue.length();
        binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A key's line count is used as its span, so a key with 2 fills two of the five
                // columns.
                return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
            }
        });

        binding.recyclerView.setAdapter(keyboardAdapter);
        binding.recyclerView.setItemAnimator(null);

        // Clicks and focus-edge events from the adapter both come back to this fragment.
        final KeyboardAdapter.OnRecyclerViewItemClickListener listener = (view, item, position) -> onKeyItemClick(view, item, position);
        keyboardAdapter.setOnNextFocusChangeListener(this);
        keyboardAdapter.setOnItemClickListener(listener);
    }

    /**
     * 単位ラベルを更新
     */
    private void updateUnitLabel() {

        binding.inputScrollView.setVisibility(View.VISIBLE);
        binding.inputScrollView.setHorizontalScrollBarEnabled(false);
        binding.supplementText.setVisibility(View.VISIBLE);
        // With no mode flag set, supplementText keeps whatever text the layout gives it.
        if (isYear) {
            binding.supplementText.setText(getString(R.string.input_number_unit_year));
        } else if (isMonth) {
            binding.supplementText.setText(getString(R.string.input_number_unit_month));
        } else if (isDay) {
            binding.supplementText.setText(getString(R.string.input_number_unit_day));
        }

    }

    private void applyLengthFilter() {

        if (this.isYear) {
            // The limit of five counts the cursor character, leaving room for four digits.
            // insertKey enforces the same cap itself.
            InputFilter lengthFilter = new InputFilter.LengthFilter(5);
            binding.inputEditText.setFilters(new InputFilter[]{lengthFilter});
        } else if (this.isMonth || this.isDay) {
            // The limit of three is two digits plus the cursor character.
            InputFilter lengthFilter = new InputFilter.LengthFilter(3);
            binding.inputEditText.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    private void backspace() {

        if (cursorPosition <= 0) {
            return;
        }

        // Drops the digit just before the cursor together with the cursor itself, then reinserts
        // the cursor one place left. For "12|3" with cursorPosition 2: "1" + "3" gives "13", and
        // the insert at 1 gives "1|3".
        String newText = binding.inputEditText.getText().subSequence(0, cursorPosition - 1).toString()
                + binding.inputEditText.getText().subSequence(cursorPosition + 1,binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(newText);
        binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(cursorMarkup));
        cursorPosition--;
        handler.post(this::scrollToCursor);
    }

    private void moveCursorLeft() {

        if (cursorPosition <= 0) {
            return;
        }

        // Removes the cursor and reinserts it one index earlier. For "12|3" with cursorPosition 2:
        // "123" becomes "1|23".
        String newText = binding.inputEditText.getText().subSequence(0, cursorPosition ).toString()
                + binding.inputEditText.getText().subSequence(cursorPosition + 1,binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(newText);
        binding.inputEditText.getText().insert(cursorPosition - 1 , Html.fromHtml(cursorMarkup));
        // Posting defers the scroll, so by the time it runs cursorPosition has already been
        // decremented on the next line.
        handler.post(this::scrollToCursor);
        cursorPosition--;
    }

    private void moveCursorRight() {
        // Stops when the cursor is already the last character. For "12|" the length is 3 and
        // cursorPosition is 2.
        if (cursorPosition >= binding.inputEditText.getText().length() - 1) {
            return;
        }

        String newText = binding.inputEditText.getText().subSequence(0, cursorPosition).toString()
                + binding.inputEditText.getText().subSequence(cursorPosition + 1,binding.inputEditText.getText().length()).toString();
        binding.inputEditText.setText(newText);
        // For "1|23" with cursorPosition 1: "123" becomes "12|3" and cursorPosition becomes 2.
        binding.inputEditText.getText().insert(cursorPosition + 1, Html.fromHtml(cursorMarkup));
        cursorPosition++;
        handler.post(this::scrollToCursor);
    }

    private void onKeyItemClick(View view, KeyboardItem keyboardItem, int position) {

        // Image keys carry a drawable ID in their numeric value. Four IDs are mapped to edit
        // actions, one of them does nothing, and any other image key falls through to insert its
        // text.
        if (keyboardItem.getType() == KeyboardItemType.IMAGE) {
            int imageResId = keyboardItem.getNumericValue();

            if (imageResId == R.drawable.Q) {
                backspace();
                return;
            } else if (imageResId == R.drawable.q) {
                moveCursorLeft();
                return;
            } else if (imageResId == R.drawable.r) {
                moveCursorRight();
                return;
            } else if (imageResId == R.drawable.R) {
                return;
            }
        }

        insertKey(keyboardItem.getText());
    }

    /**
     * テキストをカーソル位置に挿入
     *
     * @param key 追加するキー文字列
     */
    private void insertKey(String key) {

        // Splits the text around the cursor character and leaves it out, so the cursor can be
        // reinserted after the new key.
        String remainFrontLeft = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        String remainBackRight = binding.inputEditText.getText().subSequence(cursorPosition + 1 , binding.inputEditText.getText().length()).toString();
        String newText = remainFrontLeft + key + remainBackRight;

        if (isYear) {
            // A key is rejected once the digits would reach five, so years hold at most four
            // digits. For "1234|" with key "5", "12345" has length 5, the text is restored as
            // "1234|" and the cursor stays.
            if (newText.length() >= 5) {
                newText = remainFrontLeft + remainBackRight;
                binding.inputEditText.setText(newText);
                binding.inputEditText.getText().insert(cursorPosition , Html.fromHtml(cursorMarkup));
            } else{
                binding.inputEditText.setText(newText);
                // front + key is shorter than newText whenever any text follows, so this normally
                // puts the cursor right after the inserted key. For "12|" with key "3": "123"
                // becomes "123|" and cursorPosition becomes 3.
                if (cursorPosition < binding.inputEditText.getText().length()) {
                    binding.inputEditText.getText().insert(cursorPosition + key.length(), Html.fromHtml(cursorMarkup));
                } else {
                    binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
                }
                cursorPosition = cursorPosition + key.length(); // 挿入した文字の後ろへカーソルを移動
            }
        } else if (isMonth || isDay){
            // Month and day keep at most two digits. For "12|" with key "3", "123" has length 3
            // and is rejected, leaving "12|".
            if (newText.length() >= 3) {
                newText = remainFrontLeft + remainBackRight;
                binding.inputEditText.setText(newText);
                binding.inputEditText.getText().insert(cursorPosition , Html.fromHtml(cursorMarkup));
            }else {
                binding.inputEditText.setText(newText);
                if (cursorPosition < binding.inputEditText.getText().length()) {
                    binding.inputEditText.getText().insert(cursorPosition + key.length(), Html.fromHtml(cursorMarkup));
                } else {
                    binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
                }
                cursorPosition = cursorPosition + key.length(); // 挿入した文字の後ろへカーソルを移動
            }
        } else {
            // With no mode flag, there is no length cap here, and no filter was set either.
            binding.inputEditText.setText(newText);
            if (cursorPosition < binding.inputEditText.getText().length()) {
                binding.inputEditText.getText().insert(cursorPosition + key.length(), Html.fromHtml(cursorMarkup));
            } else {
                binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
            }
            cursorPosition = cursorPosition + key.length(); // 挿入した文字の後ろへカーソルを移動
        }

        handler.post(() -> scrollToCursor());

    }

    /**
     * スクロール位置を調整
     */
    private void scrollToCursor() {
        // Measures the pixel width of the text before the cursor with the field's own paint,
        // giving the cursor's x offset.
        int textCursor = (int) Layout.getDesiredWidth(
                binding.inputEditText.getText().subSequence(0, cursorPosition),
                binding.inputEditText.getPaint());
        int widths = binding.inputScrollView.getWidth();
        // Scrolls so that the cursor sits 65 px in from the right edge. For a cursor at 300 px in
        // a 200 px-wide view, the scroll goes to 300 - 135 = 165.
        binding.inputScrollView.scrollTo(textCursor - (widths - 65), 0);
    }
}
