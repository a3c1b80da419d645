/*
 * Collects a password through an on-screen grid keyboard driven by D-pad focus. The real
 * characters are kept in a StringBuilder and shown in a non-editable text field, either as
 * asterisks or as plain text, with a white bar glyph marking the cursor. Keyboard clicks route
 * through onKeyboardItemClick to the insert, delete and cursor-move helpers; each one rebuilds the
 * field text around cursorPosition and then posts scrollToCursor. dispatchKeyEvent and the
 * adapter's focus callbacks move focus between the keyboard, the submit text below it and the
 * visibility toggle above it, remembering the key that focus last left. Submission and back
 * navigation go to the listener passed to setListener, which must be set before those actions run.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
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
import jp.obnovio.android.api.profiles.ProfileApi;
import jp.obnovio.android.databinding.FragmentInputPasswordBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.GetAccountProfileResponseEntity;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputPasswordFragment extends BaseFragment implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener, FragmentKeyDispatcher, FragmentBackPressedDelegator {
	/**
	 * Argument key for the text passed to newInstance; onCreate appends that text to the password
	 * buffer, so the field opens prefilled with it.
	 */
	private static final String KEY_ARG_EMAIL = "key_input_text_mail";

	/**
	 * Argument key for the edit-account flag; when it is true, onCreateView loads the profile and
	 * onSubmitClick rejects an empty password.
	 */
	private static final String KEY_ARG_FROM_EDIT_ACCOUNT = "key_from_edit_account";

	private FragmentInputPasswordBinding binding;

	private OnFragmentInteractionListener listener;

	private String email;

	private KeyboardAdapter keyboardAdapter;

	/**
	 * Index of the cursor glyph in the field's text, which equals the number of password
	 * characters before the cursor; the field holds the rendered characters plus the glyph at this
	 * index.
	 */
	private int cursorPosition;

	/**
	 * Adapter position of the keyboard key that focus last left through onFocusDown or onFocusUp;
	 * D-pad up from the submit text and D-pad down from the toggle return focus there. Starts at
	 * 0.
	 */
	private int focusPosition;

	/**
	 * HTML for the cursor: a single white bar, inserted as a styled span so the edit text renders
	 * it at cursorPosition.
	 */
	private final String cursorMarkup = "<font color=\"#FFFFFF\">|</font>";

	/**
	 * Bound to the looper of the thread that constructs the fragment; used only to post
	 * scrollToCursor after a text change.
	 */
	private final Handler handler = new Handler();

	/**
	 * When true, the field shows the password in plain text and the icon image is visible; when
	 * false, it shows one asterisk per character. Starts false.
	 */
	private boolean masked = false;

	/**
	 * Holds the real characters entered; the field's text is only a rendering of this buffer plus
	 * the cursor glyph.
	 */
	private final StringBuilder password = new StringBuilder();

	// true when the primary view was focused last, false when the visibility toggle was
	private boolean firstFieldFocused = true;

	private boolean fromEditAccount = false;

	/**
	 * handleBack serves D-pad left in edit-account mode, onPasswordSubmitted receives the buffer's
	 * contents, and onBackRequested decides the result of system back.
	 */
	public interface OnFragmentInteractionListener {
		boolean handleBack();
		void onPasswordSubmitted(String password);
		boolean onBackRequested();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			email = getArguments().getString(KEY_ARG_EMAIL);
			fromEditAccount = getArguments().getBoolean(KEY_ARG_FROM_EDIT_ACCOUNT, false);
			// A null email leaves the buffer empty.
			if (email != null) {
				password.append(email);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		// The binding is kept across view recreation and reused when present, but setupViews still
		// rebuilds the adapter and the cursor each time.
		if (binding == null) {
			binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_password, group, false);
		}
		binding.footerText.setOnClickListener(this::onSubmitClick);
		binding.footerText.setOnFocusChangeListener(this::onFieldFocusChanged);
		binding.iconFrame.setOnClickListener(this::togglePasswordVisibility);
		binding.iconFrame.setOnFocusChangeListener(this::onToggleFocusChanged);
		// Only the edit-account flow fetches the profile; its email is shown in infoText when the
		// response arrives.
		if(fromEditAccount) {
			loadProfile();
		}
		setupViews();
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
		// Drops the listener on detach; onBackPressed returns false while it is null.
		listener = null;
	}

	public static InputPasswordFragment newInstance(String email) {
		return newInstance(email, false);
	}

	public static InputPasswordFragment newInstance(String email, boolean fromEditAccount) {
		InputPasswordFragment fragment = new InputPasswordFragment();
		Bundle args = new Bundle();
		args.putString(KEY_ARG_EMAIL, email);
		args.putBoolean(KEY_ARG_FROM_EDIT_ACCOUNT, fromEditAccount);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadProfile() {
		showProgress();
		// Falls back to an empty id when no current profile is stored. The fetch runs on the io
		// scheduler and both callbacks run on the main thread, where they touch the binding and
		// hide the progress shown here.
		String api_id = DataManager.getInstance().getCurrentUserProfile() != null ? DataManager.getInstance().getCurrentUserProfile().uuid_in_schema : "";
		ProfileApi.fetch(api_id, getContext())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onProfileLoaded, this::onProfileError);
	}

	private void setupViews() {
		binding.inputScrollView.setAnimation(null);
		binding.inputScrollView.setHorizontalScrollBarEnabled(false);
		// The field is display-only, disabled and with no key listener, so every change goes
		// through the buffer helpers below.
		binding.inputEditText.setEnabled(false);
		binding.inputEditText.setKeyListener(null);
		// Show the prefilled or earlier text, masked unless the toggle shows it plain
		if (!TextUtils.isEmpty(email) || binding.inputEditText.length() > 0) {
			StringBuilder hide = new StringBuilder();
			for (int i = 0; password.length() > i; i++) {
				hide.append("*");
			}
			binding.inputEditText.setText(masked ? password : hide);
		}
		// The cursor starts after the last character; for example, a prefilled 'abc' rendered as
		// '***' gets the glyph at index 3.
		cursorPosition = password.length();
		binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
		// Ten columns; the lookup below gives each key a span count from its line count, so wide
		// keys take several columns.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 10);
		binding.recyclerView.setLayoutManager(layoutManager);
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing_horizontal);
		int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing);
		// The guard stops a reused RecyclerView from stacking a second spacing decoration on each
		// onCreateView.
		if (binding.recyclerView.getItemDecorationCount() == 0) {
			binding.recyclerView.addItemDecoration(new SpacesItemDecoration(horizontalSpacing, verticalSpacing));
		}
		binding.recyclerView.setHasFixedSize(true);
		// The Japanese locale gets the mixed alpha layout and other locales the alpha-plus-symbol
		// layout; onKeyboardItemClick uses the same split when switching back to lower case.
		List<KeyboardItem> list = LocaleManager.isJapanese(getContext()) ? KeyboardItemListBuilder.buildMixedAlphaItems() : KeyboardItemListBuilder.buildMixedAlphaSymbolItems();
		keyboardAdapter = new KeyboardAdapter(list, true, KeyboardType.LOGIN_ALPHABET_SMALL);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
			}
		});
		binding.recyclerView.setAdapter(keyboardAdapter);
		binding.recyclerView.setItemAnimator(null);
		KeyboardAdapter.OnRecyclerViewItemClickListener itemClickListener = (view, item, position) -> onKeyboardItemClick(view, item, position);
		keyboardAdapter.setOnNextFocusChangeListener(this);
		keyboardAdapter.setOnItemClickListener(itemClickListener);
	}

	private void onProfileLoaded(GetAccountProfileResponseEntity entity) {
		String mail = entity.getEmail();
		binding.infoText.setText(mail);
		hideProgress();
	}

	private void onProfileError(Throwable throwable) {
		hideProgress();
	}

	private void onSubmitClick(View view) {
		if (fromEditAccount && TextUtils.isEmpty(password)) {
			setErrorMessage(view.getContext().getResources().getString(R.string.error_password_empty));
			return;
		}
		listener.onPasswordSubmitted(String.valueOf(password));
	}

	/**
	 * Image keys are told apart by drawable id and are handled without inserting text. Layout keys
	 * swap the adapter's items and return early when that layout is already shown. Any other key,
	 * including an image key with an unmatched id, inserts its text at the cursor.
	 */
	private void onKeyboardItemClick(View view, KeyboardItem item, int position) {
		if (item.getType() == KeyboardItemType.IMAGE) {
			if (item.getNumericValue() == R.drawable.Q) {
				// delete the character before the cursor
				deleteCharBeforeCursor();
				return;
			} else if (item.getNumericValue() == R.drawable.q) {
				// move cursor left
				moveCursorLeft();
				return;
			} else if (item.getNumericValue() == R.drawable.r) {
				// move cursor right
				moveCursorRight();
				return;
			} else if (item.getNumericValue() == R.drawable.R) {
				// insert spacer
				insertSpace();
				return;
			}
		} else if (item.getType() == KeyboardItemType.TYPE) {
			if (item.getKeyboardType() == KeyboardType.SYMBOL) {
				// Show symbols
				List<KeyboardItem> list;
				if (LocaleManager.isJapanese(getContext())) {
					list = KeyboardItemListBuilder.buildSymbolSmallItems();
				} else {
					list = KeyboardItemListBuilder.buildSymbolLargeItems();
				}
				// The symbol list is built before this check, but nothing changes when the symbol
				// layout is already active.
				if (keyboardAdapter.getKeyboardType() == KeyboardType.SYMBOL) return;
				keyboardAdapter.updateItems(list, KeyboardType.SYMBOL);
				// After the swap, only positions 1–8, 11–18 and 21 onward are refreshed; keys at
				// other positions keep their current views.
				keyboardAdapter.notifyItemRangeChanged(1, 8);
				keyboardAdapter.notifyItemRangeChanged(11, 8);
				keyboardAdapter.notifyItemRangeChanged(21, list.size());
				return;
			} else if (item.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER_SMALL) {
				// Show small caps
				if (keyboardAdapter.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER_SMALL) return;
				List<KeyboardItem> list;
				if (LocaleManager.isJapanese(getContext())) {
					list = KeyboardItemListBuilder.buildMixedAlphaItems();
				} else {
					list = KeyboardItemListBuilder.buildMixedAlphaSymbolItems();
				}
				keyboardAdapter.updateItems(list, KeyboardType.ALPHABET_AND_NUMBER_SMALL);
				keyboardAdapter.notifyItemRangeChanged(1, 8);
				keyboardAdapter.notifyItemRangeChanged(11, 8);
				keyboardAdapter.notifyItemRangeChanged(21, list.size());
				return;
			} else if (item.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER_LARGE) {
				// Show large caps
				if (keyboardAdapter.getKeyboardType() == KeyboardType.ALPHABET_AND_NUMBER_LARGE) return;
				List<KeyboardItem> list;
				if (LocaleManager.isJapanese(getContext())) {
					list = KeyboardItemListBuilder.buildUpperAlphaNumberItems();
				} else {
					list = KeyboardItemListBuilder.buildUpperAlphaSymbolItems();
				}
				keyboardAdapter.updateItems(list, KeyboardType.ALPHABET_AND_NUMBER_LARGE);
				keyboardAdapter.notifyItemRangeChanged(1, 8);
				keyboardAdapter.notifyItemRangeChanged(11, 8);
				keyboardAdapter.notifyItemRangeChanged(21, list.size());
				return;
			}
		}
		insertText(item.getText());
	}

	/**
	 * Records that the submit text gained focus, so focusDefaultField returns focus there.
	 */
	private void onFieldFocusChanged(View view, boolean hasFocus) {
		if(hasFocus) {
			firstFieldFocused = true;
		}
	}

	/**
	 * Flips between plain and asterisk rendering, then reinserts the cursor glyph at
	 * cursorPosition because setText discards it; the buffer and the cursor index are unchanged.
	 */
	private void togglePasswordVisibility(View view) {
		if (masked) {
			binding.iconImage.setVisibility(View.GONE);
			masked = false;
			StringBuilder hide = new StringBuilder();
			for (int i = 0; password.length() > i; i++) {
				hide.append("*");
			}
			binding.inputEditText.setText(hide);
		} else {
			binding.iconImage.setVisibility(View.VISIBLE);
			binding.inputEditText.setText(password);
			masked = true;
		}
		binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
	}

	/**
	 * Records that the toggle gained focus, so focusDefaultField returns focus there.
	 */
	private void onToggleFocusChanged(View view, boolean hasFocus) {
		if(hasFocus) {
			firstFieldFocused = false;
		}
	}

	/**
	 * Removes the buffer character before the cursor and rebuilds the field from the parts around
	 * it, leaving out both that character and the glyph. Example: buffer 'abc', cursor 3, field
	 * '***|' gives buffer 'ab', field '**', then '**|', cursor 2. Does nothing at the start of the
	 * text.
	 */
	private void deleteCharBeforeCursor() {
		if (cursorPosition <= 0) return;
		if (binding.inputEditText.getText().length() == 0) return;
		String sbeforecorsol = "";
		String safercorsol = "";
		password.delete(cursorPosition - 1, cursorPosition);
		sbeforecorsol = binding.inputEditText.getText().subSequence(0, cursorPosition - 1).toString();
		safercorsol = binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
		String wetText = sbeforecorsol + safercorsol;
		binding.inputEditText.setText(wetText);
		binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(cursorMarkup));
		cursorPosition--;
		handler.post(() -> scrollToCursor());
	}

	/**
	 * Lifts the glyph out and reinserts it one place to the left. Example: field 'ab|c' with
	 * cursor 2 becomes text 'abc', and the glyph at 1 gives 'a|bc', cursor 1.
	 */
	private void moveCursorLeft() {
		if (cursorPosition <= 0) return;
		String sbeforecorsol = "";
		String safercorsol = "";
		sbeforecorsol = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
		safercorsol = binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
		String wetText = sbeforecorsol + safercorsol;
		binding.inputEditText.setText(wetText);
		binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(cursorMarkup));
		handler.post(() -> scrollToCursor());
		cursorPosition--;
	}

	private void moveCursorRight() {
		// The field length counts the glyph, so length minus one is the last cursor index; for
		// 'a|bc' (length 4) the cursor can advance from 1 up to 3.
		if (cursorPosition >= binding.inputEditText.getText().length() - 1) return;
		String sbeforecorsol = "";
		String safercorsol = "";
		sbeforecorsol = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
		safercorsol = binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
		String wetText = sbeforecorsol + safercorsol;
		binding.inputEditText.setText(wetText);
		binding.inputEditText.getText().insert(cursorPosition + 1, Html.fromHtml(cursorMarkup));
		cursorPosition++;
		handler.post(() -> scrollToCursor());
	}

	/**
	 * Returns without inserting when the field's last character is already a space; otherwise
	 * inserts one space at the cursor like a normal key.
	 */
	private void insertSpace() {
		if (binding.inputEditText.length() > 0 &&
				binding.inputEditText.getText().subSequence(binding.inputEditText.length() - 1, binding.inputEditText.length()).toString().equals(" ")) {
			return;
		}
		insertText(" ");
	}

	/**
	 * Inserts text into the buffer at the cursor and then re-renders the field. In asterisk mode
	 * the whole field becomes one asterisk per buffer character; in plain mode the text is spliced
	 * in around the glyph. The glyph goes back after the new text and the cursor advances by
	 * text.length(). Example: buffer 'ab', cursor 2, asterisk mode, key 'x' gives buffer 'abx',
	 * field '***', glyph at 3, cursor 3.
	 */
	private void insertText(String text) {
		String sbeforecorsol = "";
		String safercorsol = "";
		password.insert(cursorPosition, text);
		if (!masked) {
			StringBuilder hide = new StringBuilder();
			for (int i = 0; password.length() > i; i++) {
				hide.append("*");
			}
			binding.inputEditText.setText(hide);
		} else {
			sbeforecorsol = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
			safercorsol = binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
			String wetText = sbeforecorsol + text + safercorsol;
			binding.inputEditText.setText(wetText);
		}
		// When the cursor is at or past the end of the rebuilt text, the glyph is placed at
		// cursorPosition instead.
		if (cursorPosition < binding.inputEditText.getText().length()) {
			binding.inputEditText.getText().insert(cursorPosition + text.length(), Html.fromHtml(cursorMarkup));
		} else {
			binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(cursorMarkup));
		}
		cursorPosition += text.length();
		handler.post(() -> scrollToCursor());
	}

	/**
	 * Measures the text before the cursor with the field's paint and scrolls so that point sits 65
	 * pixels inside the right edge. Example: a measured width of 500 in a scroll view 300 wide
	 * gives scrollTo(500 - 235) = 265.
	 */
	private void scrollToCursor() {
		CharSequence scntext = binding.inputEditText.getText().subSequence(0, cursorPosition);
		float width = Layout.getDesiredWidth(scntext, binding.inputEditText.getPaint());
		int nWidth = (int)width;
		int scrollWidth = binding.inputScrollView.getWidth();
		binding.inputScrollView.scrollTo(nWidth - (scrollWidth - 65), 0);
	}

	/**
	 * Moves focus to the primary text view
	 */
	void focusFirstField() {
		binding.footerText.requestFocus();
	}

	/**
	 * Moves focus to the keyboard key at position 1
	 */
	void focusKeyboard() {
		// No holder is found when position 1 is not laid out, and focus then stays where it is.
		RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(1);
		if (holder != null) {
			holder.itemView.requestFocus();
		}
	}

	/**
	 * Moves focus to whichever of the primary text view and the visibility toggle was focused last
	 */
	void focusDefaultField() {
		if (firstFieldFocused) {
			binding.footerText.requestFocus();
		} else {
			binding.iconFrame.requestFocus();
		}
	}

	/**
	 * Only in EditAccountActivity does this defer to the listener's handleBack; elsewhere it
	 * returns false without calling it.
	 */
	public boolean handleEditAccountBack() {
		if (getActivity() instanceof EditAccountActivity) {
			return listener.handleBack();
		}
		return false;
	}

	/**
	 * A null or empty message hides the note and restores the normal input background; any other
	 * message shows the note with the error background.
	 */
	public void setErrorMessage(String message) {
		binding.noteText.setText(message);
		if (!TextUtils.isEmpty(message)) {
			binding.noteText.setVisibility(View.VISIBLE);
			binding.inputScrollView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input_error, null));
		} else {
			binding.noteText.setVisibility(View.GONE);
			binding.inputScrollView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_input, null));
		}
	}

	public void setListener(OnFragmentInteractionListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (binding.recyclerView.hasFocus()) {
			if (keyboardAdapter.handleKeyEvent(event)) {
				// Handles its own events
				return true;
			}
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return false;
		}
		if (binding.footerText.hasFocus()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				// Falls through to return false when the remembered key's holder is not laid out.
				RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
				if (holder != null) {
					holder.itemView.requestFocus();
					return true;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& binding.footerText.hasFocus()) {
				// edit account mode の戻る遷移対応
				handleEditAccountBack();
			}
		}
		if (binding.iconFrame.hasFocus()) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
				if (holder != null) {
					holder.itemView.requestFocus();
					return true;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& binding.iconFrame.hasFocus()) {
				// edit account mode の戻る遷移対応
				handleEditAccountBack();
			}
		}
		return false;
	}

	@Override
	public boolean onFocusDown(int position) {
		focusPosition = position;
		binding.footerText.requestFocus();
		return true;
	}

	@Override
	public boolean onFocusUp(int position) {
		focusPosition = position;
		binding.iconFrame.requestFocus();
		return true;
	}

	@Override
	public boolean onFocusRight(int position) {
		return false;
	}

	@Override
	public boolean onFocusLeft(int position) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return listener != null &&
				listener.onBackRequested();
	}
}
