/*
 * Collects a four-digit PIN through a five-column on-screen keypad, writing each key's text into
 * one of four digit boxes. pinLength holds the active box number, from 1 to 4. The keypad's digit,
 * delete and arrow keys change it and write or clear boxes, and every change ends in updateViews,
 * which highlights the active box and enables submit based on the joined box text. Subclasses
 * supply the view model, whose isPinRequired decides whether an empty PIN may be submitted.
 * Submit, cancel and back go to a listener taken from the host context on attach or set through
 * setListener.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.databinding.FragmentInputPinCodeBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;
import jp.obnovio.android.ui.viewmodel.pincode.InputPinCodeViewModel;

public abstract class InputPinCodeFragment extends BaseFragment implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener, FragmentKeyDispatcher, View.OnClickListener, FragmentBackPressedDelegator {

	/**
	 * onPinSubmitted receives the text of the four boxes joined together; onCancel serves the
	 * footer text and system back; onBack serves D-pad left in edit-profile mode.
	 */
	public interface InputPinCodeListener {
		void onPinSubmitted( String pincode);
		void onCancel();
		void onBack();
	}

	private InputPinCodeViewModel viewModel;

	private InputPinCodeListener listener;

	private FragmentInputPinCodeBinding binding;

	private KeyboardAdapter keyboardAdapter;

	/**
	 * The active digit box, 1 to 4, rather than a count of entered digits; setupKeyboard starts it
	 * at 1.
	 */
	private int pinLength;

	/**
	 * Keypad position that focus last left downward; starts at 1 and is used to return focus on
	 * D-pad up.
	 */
	private int focusPosition = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		if (binding == null) {
			binding = FragmentInputPinCodeBinding.inflate( inflater, group, false);
		}
		// The view model is created before setupKeyboard, because its updateViews call reads
		// isPinRequired.
		viewModel = createViewModel();
		binding.setViewModel( viewModel);
		setupKeyboard();
		setSubmitEnabled(!viewModel.isPinRequired());
		binding.confirmText.setOnClickListener(this);
		binding.footerText.setOnClickListener(this);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding.unbind();
	}

	/**
	 * Called on each onCreateView; the result is bound to the layout and decides whether an empty
	 * PIN may be submitted.
	 */
	protected abstract InputPinCodeViewModel createViewModel();

	private void setupKeyboard() {
		// ピンコードを入力する箇所は編集無効
		binding.pinDigitText1.setEnabled( false);
		binding.pinDigitText1.setKeyListener( null);

		GridLayoutManager layoutManager = new GridLayoutManager( getContext(), 5);
		binding.recyclerView.setLayoutManager( layoutManager);
		int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing);
		int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.keyboard_item_spacing);
		binding.recyclerView.addItemDecoration( new SpacesItemDecoration(horizontalSpacing, verticalSpacing));
		binding.recyclerView.setHasFixedSize( true);
		// The Japanese locale gets one number layout and other locales a variant; both use five
		// columns, with span sizes taken from each key's line count.
		List<KeyboardItem> list = LocaleManager.isJapanese( getContext()) ? KeyboardItemListBuilder.buildKanaNumberItems() : KeyboardItemListBuilder.buildKanaNumberVariantItems();
		keyboardAdapter = new KeyboardAdapter( list, true, KeyboardType.PIN_NUMBER);
		pinLength = 1;
		updateViews();
		layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return ((KeyboardItem) keyboardAdapter.getItems().get( position)).getLineCount();
			}
		});
		binding.recyclerView.setAdapter(keyboardAdapter);
		binding.recyclerView.setItemAnimator( null);
		KeyboardAdapter.OnRecyclerViewItemClickListener itemClickListener = (view, item, position) ->
				onKeyboardItemClick( view, item, position);
		keyboardAdapter.setOnNextFocusChangeListener( this);
		keyboardAdapter.setOnItemClickListener( itemClickListener);
	}

	/**
	 * Image keys are told apart by drawable id: one is ignored, and the others move the active box
	 * or delete. Every other key's text goes into the active box, including the text of an image
	 * key with an unmatched id.
	 */
	private void onKeyboardItemClick(View view, KeyboardItem item, int position) {
		if( item.getType() == KeyboardItemType.IMAGE) {
			if( item.getNumericValue() == R.drawable.q) {
				moveBack();
				return;
			} else if( item.getNumericValue() == R.drawable.r) {
				moveForward();
				return;
			} else if( item.getNumericValue() == R.drawable.R) {
				// Spaceは無視する
				return;
			} else if( item.getNumericValue() == R.drawable.Q) {
				deleteDigit();
				return;
			}
		}
		inputDigit(item.getText());
	}

	/**
	 * Advances the active box, stopping at 4; box text is untouched.
	 */
	private void moveForward() {
		switch (pinLength) {
			case 1:
			case 2:
			case 3:
				pinLength++;
				updateViews();
				break;
			case 4:
				updateViews();
				break;
		}
	}

	/**
	 * Steps back one box, stopping at 1; box text is untouched.
	 */
	private void moveBack() {
		switch (pinLength) {
			case 2:
			case 3:
			case 4:
				pinLength--;
				updateViews();
				break;
			case 1:
				updateViews();
				break;
		}
	}

	/**
	 * Clears the active box and steps back one; at box 1 it clears without moving. Example: with
	 * boxes '1', '2', '3' filled and box 4 active, box 4 is cleared and box 3 becomes active, so a
	 * second delete clears '3'.
	 */
	private void deleteDigit() {
		switch (pinLength) {
			case 4:
				binding.pinDigitText4.setText("");
				pinLength--;
				updateViews();
				break;
			case 3:
				binding.pinDigitText3.setText("");
				pinLength--;
				updateViews();
				break;
			case 2:
				binding.pinDigitText2.setText("");
				pinLength--;
				updateViews();
				break;
			case 1:
				binding.pinDigitText1.setText("");
				updateViews();
				break;
		}
	}

	/**
	 * Writes the key text into the active box and advances; box 4 is overwritten in place.
	 * Example: typing 1, 2, 3, 4 from box 1 fills all four boxes and leaves box 4 active, so a
	 * fifth key replaces the 4.
	 */
	private void inputDigit(String digit) {
		switch (pinLength) {
			case 3:
				binding.pinDigitText3.setText(digit);
				pinLength++;
				updateViews();
				break;
			case 2:
				binding.pinDigitText2.setText(digit);
				pinLength++;
				updateViews();
				break;
			case 1:
				binding.pinDigitText1.setText(digit);
				pinLength++;
				updateViews();
				break;
			case 4:
				binding.pinDigitText4.setText(digit);
				updateViews();
				break;
		}
	}

	public void showMessage3(String message) {
		if (binding != null) {
			binding.messageText.setText(message);
			binding.messageText.setVisibility(View.VISIBLE);
		}
	}

	private void updateViews() {
			// 枠線はデフォルトの状態に戻しておく
			binding.pinDigitFrame1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame, null));
			binding.pinDigitFrame2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame, null));
			binding.pinDigitFrame3.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame, null));
			binding.pinDigitFrame4.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame, null));

			// 入力箇所にフォーカス状態の枠線を設定
			switch (pinLength) {
				case 1:
					binding.pinDigitFrame1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame_focused, null));
					break;
				case 2:
					binding.pinDigitFrame2.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame_focused, null));
					break;
				case 3:
					binding.pinDigitFrame3.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame_focused, null));
					break;
				case 4:
					binding.pinDigitFrame4.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_pin_code_frame_focused, null));
					break;
			}

			// When a PIN is required, submit is enabled only at exactly four characters; when it
			// is optional, submit is also enabled with all boxes empty. For example, '12' keeps
			// submit off in either case.
			String pincode = getPinCode();
			if (viewModel.isPinRequired()) {
				setSubmitEnabled(pincode.length() == 4);
			} else {
				setSubmitEnabled( TextUtils.isEmpty(pincode) || pincode.length() == 4);
			}

	}

	private String getPinCode() {
		if (binding == null) return "";
		return binding.pinDigitText1.getText().toString() +
			binding.pinDigitText2.getText().toString() +
			binding.pinDigitText3.getText().toString() +
			binding.pinDigitText4.getText().toString();
	}

	/**
	 * A disabled submit is also made unfocusable, so onFocusDown sends focus to the footer
	 * instead.
	 */
	private void setSubmitEnabled(boolean enabled) {
		binding.confirmText.setEnabled(enabled);
		binding.confirmText.setFocusable(enabled);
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
		if (binding.confirmText.hasFocus() &&
			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
			if (holder != null) {
				holder.itemView.requestFocus();
				return true;
			}
		}
		if (binding.footerText.hasFocus()) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
				if (holder != null) {
					holder.itemView.requestFocus();
					return true;
				}
			} else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && viewModel.isPinRequired()) {
				// edit profile mode の戻る遷移対応
				return handleEditProfileBack();
			}
		}
		return false;
	}

	@Override
	public boolean onFocusDown(int position) {
		focusPosition = position;
		if (binding.confirmText.isEnabled()) {
			binding.confirmText.requestFocus();
		} else {
			binding.footerText.requestFocus();
		}
		return true;
	}

	@Override
	public boolean onFocusUp(int position) {
		// Consumes an upward move off the keypad without moving focus.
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

	public void setListener(InputPinCodeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (context instanceof InputPinCodeFragment.InputPinCodeListener
				) {
				listener = (InputPinCodeFragment.InputPinCodeListener )context;
			}
		} catch (ClassCastException ignored) {}
	}

	@Override
	public void onClick(View view) {
		// Clicks are dropped while no listener is set.
		if (listener == null) return;
		if (view == binding.footerText) {
			listener.onCancel();
		} else if (view == binding.confirmText) {
			listener.onPinSubmitted(getPinCode());
		}
	}

	public boolean handleEditProfileBack() {
		// Calls onBack and reports handled only in EditProfileActivity with a listener set.
		if(getActivity() instanceof EditProfileActivity) {
			if (listener != null) {
				listener.onBack();
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean onBackPressed() {
		listener.onCancel();
		return true;
	}
}
