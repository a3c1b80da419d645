/*
 * Shows the verification-code step of signup: four code slots above an on-screen keypad laid out
 * in a grid. Keypad taps go to InputVerificationCodeViewModel. Its code LiveData is drawn by
 * showCode, and its ShowError events become messages. The step arrives in the arguments, and
 * onCreate builds the ViewModel from it and the activity-scoped SignupViewModel, which
 * onCreateView then binds. Back presses and key events while the keypad has focus go to the
 * ViewModel and the keyboard adapter.
 */
package jp.obnovio.android.feature.signup.inputverificationcode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.databinding.FragmentInputVerificationCodeBinding;
import jp.obnovio.android.feature.signup.SignupViewModel;
import jp.obnovio.android.feature.signup.step.VerificationCodeInputStep;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.APIError;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.fragment.BaseFragment;
import jp.obnovio.android.ui.view.SpacesItemDecoration;

public class InputVerificationCodeFragment extends BaseFragment
        implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener, FragmentBackPressedDelegator,
        FragmentKeyDispatcher {
    private InputVerificationCodeViewModel viewModel;
    private FragmentInputVerificationCodeBinding binding;
    private KeyboardAdapter keyboardAdapter;

    /**
     * The step is stored as a Serializable under "step", the same key onCreate reads it back from.
     */
    public static InputVerificationCodeFragment newInstance(VerificationCodeInputStep step) {
        Bundle args = new Bundle();
        args.putSerializable("step", step);
        InputVerificationCodeFragment fragment = new InputVerificationCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerificationCodeInputStep step = (VerificationCodeInputStep)
                requireArguments().getSerializable("step");
        // SignupViewModel is scoped to the activity and shared across steps, while the code
        // ViewModel is scoped to this fragment and gets both objects through its Factory.
        SignupViewModel activityViewModel = new ViewModelProvider(requireActivity())
                .get(SignupViewModel.class);
        viewModel = new ViewModelProvider(this, new InputVerificationCodeViewModel.Factory(activityViewModel, step))
                .get(InputVerificationCodeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInputVerificationCodeBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // The view lifecycle owner stops the bound LiveData when the view is destroyed, even if
        // the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Sends the page view each time the view is created.
        GoogleAnalyticsApi.sendPage(new PageInfo("\u65b0\u898f\u767b\u9332\uff5cStep2\uff5cE\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\u306e\u8a8d\u8a3c"));

        // Observers are tied to the view lifecycle, so a recreated view registers them again and
        // none leak.
        viewModel.code.observe(getViewLifecycleOwner(), this::showCode);
        viewModel.events.observe(getViewLifecycleOwner(), this::onViewEvent);

        setupKeyboard();

        return binding.getRoot();
    }

    /**
     * Two API error codes get their own fixed messages; any other code goes to the generic
     * showApiError.
     */
    private void showError(InputVerificationCodeViewModel.ShowError error) {
        APIError apiError = APIError.fromThrowable(requireContext(), error.error);
        switch (apiError.code) {
            case 2313 -> showMessage(getString(R.string.A8));
            case 2314 -> showMessage(getString(R.string.B8));
            default -> showApiError(apiError, null);
        }
    }

    private void setupKeyboard() {
        // Five spans per row. getSpanSize gives each item its line count, so an item with a count
        // of 2 takes two of the five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        int spaceHorizontal = getResources().getDimensionPixelSize(R.dimen.M0);
        int spaceVertical = getResources().getDimensionPixelSize(R.dimen.M0);
        binding.recyclerView.addItemDecoration(new SpacesItemDecoration(spaceHorizontal, spaceVertical));
        binding.recyclerView.setHasFixedSize(true);

        List<KeyboardItem> items;
        // The English locale gets the variant key list; every other locale gets the standard one.
        if (LocaleManager.isEnglish(getContext())) {
            items = KeyboardItemListBuilder.buildKanaNumberVariantItems();
        } else {
            items = KeyboardItemListBuilder.buildKanaNumberItems();
        }

        keyboardAdapter = new KeyboardAdapter(items, true, KeyboardType.PIN_NUMBER);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
            }
        });
        binding.recyclerView.setAdapter(keyboardAdapter);
        binding.recyclerView.setItemAnimator(null);
        KeyboardAdapter.OnRecyclerViewItemClickListener l =
                (view, item, position) -> onKeyboardItemClick(view, item, position);
        keyboardAdapter.setOnNextFocusChangeListener(this);
        keyboardAdapter.setOnItemClickListener(l);
    }

    /**
     * An image key acts only when its numeric value equals the R.drawable.Q id, which deletes a
     * digit; other image keys do nothing. A text key appends its text.
     */
    private void onKeyboardItemClick(View view, KeyboardItem item, int position) {
        if (item.getType() == KeyboardItemType.IMAGE) {
            if (item.getNumericValue() == R.drawable.Q) {
                viewModel.deleteDigit();
            }
        } else {
            viewModel.inputDigit(item.getText());
        }
    }

    /**
     * The four views show slots 0 to 3. getDigit throws for an index outside the list, and
     * VerificationCode.empty builds exactly four slots.
     */
    private void showCode(VerificationCode verificationCode) {
        binding.fourthText.setText(verificationCode.getDigit(0));
        binding.fifthText.setText(verificationCode.getDigit(1));
        binding.sixthText.setText(verificationCode.getDigit(2));
        binding.seventhText.setText(verificationCode.getDigit(3));
    }

    private void onViewEvent(InputVerificationCodeViewModel.Event event) {
        if (event instanceof InputVerificationCodeViewModel.ShowError) {
            showError((InputVerificationCodeViewModel.ShowError) event);
        }
    }

    /**
     * Only upward focus movement returns true; the other three directions return false to the
     * keyboard adapter.
     */
    @Override
    public boolean onFocusUp(int index) {
        return true;
    }

    @Override
    public boolean onFocusRight(int index) {
        return false;
    }

    @Override
    public boolean onFocusDown(int index) {
        return false;
    }

    @Override
    public boolean onFocusLeft(int index) {
        return false;
    }

    /**
     * Always hands back to SignupViewModel's previous step and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        viewModel.goBack();
        return true;
    }

    /**
     * Keys go to the adapter only while the keypad grid has focus; otherwise they are reported as
     * unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (binding.recyclerView.hasFocus()) {
            return keyboardAdapter.handleKeyEvent(keyEvent);
        }
        return false;
    }
}
