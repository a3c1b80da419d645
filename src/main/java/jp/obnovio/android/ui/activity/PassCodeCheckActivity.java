/*
 * Screen for entering a four-digit passcode on an on-screen keypad, run by a PassCodeViewModel
 * built from the PASSCODE_TYPE extra. Keypad clicks and key events edit four input boxes through
 * stepIndex, a cursor that every edit method moves and updateSelection shows as the highlighted
 * box. Tapping the subtitle submits the joined digits. The view model's events then close the
 * screen with a result, show an error, or open profile edit or payment-info update. A non-OK
 * return from payment-info update closes this screen too.
 */
package jp.obnovio.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.databinding.ActivityPassCodeCheckBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.manager.SyncManager;
import jp.obnovio.android.model.Account;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

public class PassCodeCheckActivity extends BaseActivity implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener {
    private PassCodeViewModel viewModel;
    private ActivityPassCodeCheckBinding binding;
    private KeyboardAdapter keyboardAdapter;

    // Number which represents which of the "KeyboardInput" is currently focused
    private int stepIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is cast straight to PassCodeType for the view model factory, so callers must
        // put a PassCodeType under this key.
        PassCodeType passCodeType = (PassCodeType)getIntent().getSerializableExtra("PASSCODE_TYPE");

        viewModel = new ViewModelProvider(this, new PassCodeViewModel.Factory(passCodeType))
                .get(PassCodeViewModel.class);

        viewModel.eventStream.observe( this, event -> this.onViewModelEvent( event ) );

        this.binding = DataBindingUtil.setContentView( this, R.layout.activity_pass_code_check);
        binding.setViewModel( viewModel );
        // Setting the lifecycle owner lets layout bindings to view model LiveData update by
        // themselves.
        binding.setLifecycleOwner(this);
        // Submission comes from a click on the subtitle view, not from filling the fourth box.
        binding.codeSubtitle.setOnClickListener( view -> this.onSubmitClicked(view) );

        setupKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    private void setupKeyboard() {
        // The first box accepts no direct typing; digits are written by inputDigit.
        binding.codeInput1.setEnabled(false);
        binding.codeInput1.setKeyListener(null);

        // Five columns, with each item's span taken from its line count through the lookup below.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 5);
        binding.keypadList.setLayoutManager(layoutManager);
        binding.keypadList.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.M0), getResources().getDimensionPixelSize(R.dimen.M0)));
        binding.keypadList.setHasFixedSize(true);

        List<KeyboardItem> items;
        // The English locale gets the variant item list, and every other locale gets the standard
        // one.
        if (LocaleManager.isEnglish(getApplicationContext())) {
            items = KeyboardItemListBuilder.buildKanaNumberVariantItems();
        } else {
            items = KeyboardItemListBuilder.buildKanaNumberItems();
        }

        keyboardAdapter = new KeyboardAdapter(items, true, KeyboardType.PIN_NUMBER);

        // The cursor starts on the first box; every edit method keeps it between 1 and 4.
        stepIndex = 1;
        updateSelection();

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
            }
        });
        binding.keypadList.setAdapter(keyboardAdapter);
        binding.keypadList.setItemAnimator(null);
        KeyboardAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = (view, item, position) -> onKeyboardItemClick( view, item, position );
        keyboardAdapter.setOnNextFocusChangeListener(this);
        keyboardAdapter.setOnItemClickListener(onRecyclerViewItemClickListener);
    }

    /**
     * Dispatches on the event class; events of any other class are ignored.
     */
    private void onViewModelEvent(PassCodeViewModel.Event event) {
        if(event instanceof PassCodeViewModel.Finish) {
            finishWithResult((PassCodeViewModel.Finish)event);
        } else if(event instanceof PassCodeViewModel.ShowProfileEdit) {
            openProfileEdit(((PassCodeViewModel.ShowProfileEdit)event).profile);
        } else if(event instanceof PassCodeViewModel.ShowPaymentInfoUpdate) {
            openPaymentInfoUpdate(((PassCodeViewModel.ShowPaymentInfoUpdate)event).account);
        } else if(event instanceof PassCodeViewModel.ShowPasscodeNoInputError) {
            showError(getString(((PassCodeViewModel.ShowPasscodeNoInputError)event).messageId));
        } else if(event instanceof PassCodeViewModel.ShowPasscodeApiError) {
            showError(((PassCodeViewModel.ShowPasscodeApiError)event).error.getDisplayMessage(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one openPaymentInfoUpdate uses. A non-OK result from that screen
        // closes this one with RESULT_OK; an OK result keeps it open.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public void showError(String message) {
        binding.codeAction.setText( message );
        binding.codeAction.setVisibility(View.VISIBLE);
    }

    private void finishWithResult(PassCodeViewModel.Finish finish) {
        // The view model's message goes back under the PASSCODE extra with its result code.
        Intent intent = new Intent().putExtra("PASSCODE", finish.message);
        setResult(finish.resultCode, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the keypad has focus the adapter sees key events first; anything it does not
        // consume goes to default dispatch.
        if(binding.keypadList.hasFocus()) {
            if(keyboardAdapter.handleKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private String getPassCode() {
        // Empty boxes add nothing, so partial input gives a shorter string: boxes 1, 2, empty,
        // empty yield "12".
        return binding.codeInput1.getText().toString() + binding.codeInput2.getText().toString() + binding.codeInput3.getText().toString() + binding.codeInput4.getText().toString();
    }

    private void onSubmitClicked(View view) {
        viewModel.submitPasscode( this, getPassCode() );
    }

    /**
     * All four highlights are cleared first, so exactly one box is selected for each stepIndex
     * from 1 to 4.
     */
    private void updateSelection() {
        binding.codeInput1.setSelected(false);
        binding.codeInput2.setSelected(false);
        binding.codeInput3.setSelected(false);
        binding.codeInput4.setSelected(false);
        switch (stepIndex) {
            case 1:
                binding.codeInput1.setSelected(true);
                break;
            case 2:
                binding.codeInput2.setSelected(true);
                break;
            case 3:
                binding.codeInput3.setSelected(true);
                break;
            case 4:
                binding.codeInput4.setSelected(true);
                break;
        }
    }

    /**
     * A filled current box is cleared and the cursor stays, while an empty one moves the cursor
     * back without clearing anything. After typing 1234 the cursor is on box 4, so repeated
     * deletes clear box 4, move to 3, clear box 3, move to 2. On box 1 the box is simply cleared.
     */
    private void deleteDigit() {
        switch (stepIndex) {
            case 1:
                binding.codeInput1.setText("");
                updateSelection();
                break;
            case 2:
                if(binding.codeInput2.getText().length() == 0 ) {
                    stepIndex--;
                    updateSelection();
                } else {
                    binding.codeInput2.setText("");
                    updateSelection();
                }
                break;
            case 3:
                if(binding.codeInput3.getText().length() == 0 ) {
                    stepIndex--;
                    updateSelection();
                } else {
                    binding.codeInput3.setText("");
                    updateSelection();
                }
                break;
            case 4:
                if(binding.codeInput4.getText().length() == 0 ) {
                    stepIndex--;
                    updateSelection();
                } else {
                    binding.codeInput4.setText("");
                    updateSelection();
                }
                break;
        }
    }

    /**
     * Moves the cursor one box left, stopping at box 1.
     */
    private void moveBack() {
        switch (stepIndex) {
            case 1:
                updateSelection();
                break;
            case 2:
            case 3:
            case 4:
                stepIndex--;
                updateSelection();
                break;
        }
    }

    /**
     * Moves the cursor one box right, stopping at box 4.
     */
    private void moveForward() {
        switch (stepIndex) {
            case 1:
            case 2:
            case 3:
                stepIndex++;
                updateSelection();
                break;
            case 4:
                updateSelection();
                break;
        }
    }

    /**
     * Writes the digit into the current box and advances; on box 4 the cursor stays, so later
     * digits overwrite the last box.
     */
    private void inputDigit(String digit) {
        switch (stepIndex) {
            case 1:
                binding.codeInput1.setText(digit);
                stepIndex++;
                updateSelection();
                break;
            case 2:
                binding.codeInput2.setText(digit);
                stepIndex++;
                updateSelection();
                break;
            case 3:
                binding.codeInput3.setText(digit);
                stepIndex++;
                updateSelection();
                break;
            case 4:
                binding.codeInput4.setText(digit);
                updateSelection();
                break;
        }
    }

    private void onKeyboardItemClick(View view, KeyboardItem item, int position) {
        // Image keys whose numeric value equals one of four drawable IDs map to delete, back,
        // forward or no action. Every other item, image ones included, is entered as its text.
        if (item.getType() == KeyboardItemType.IMAGE) {
            int value = item.getNumericValue();
            if (value == R.drawable.Q) {
                deleteDigit();

                return;
            } else if (value == R.drawable.q) {
                moveBack();

                return;
            } else if (value == R.drawable.r) {
                moveForward();

                return;
            } else if(value == R.drawable.R) {
                return;
            }
        }

        inputDigit(item.getText());
    }

    private void openPaymentInfoUpdate(Account account) {
        // The current intent's data is passed on, and request code 1 routes the result to
        // onActivityResult.
        Intent intent = PaymentInfoUpdateActivity.createIntent(this, account);
        intent.setData(getIntent().getData());
        startActivityForResult(intent, 1);
    }

    private void openProfileEdit(UserProfile profile) {
        Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT", true);
        intent.putExtra("INTENT_EXTRA_KEY_IS_PROFILE_EDIT_PROFILE", profile);

        // The edit intent is not started here; it goes to a SyncManager set to finish when done,
        // and sync() starts the work.
        SyncManager.Builder builder = new SyncManager.Builder(this);
        SyncManager syncManager = builder.setFinishWhenDone(true).setIntent(intent).build();
        syncManager.sync();
    }

    /**
     * All four focus callbacks return false; this screen does nothing on next-focus changes.
     */
    @Override
    public boolean onFocusUp(int position) {
        return false;
    }

    @Override
    public boolean onFocusDown(int position) {
        return false;
    }

    @Override
    public boolean onFocusLeft(int position) {
        return false;
    }

    @Override
    public boolean onFocusRight(int position) {
        return false;
    }
}
