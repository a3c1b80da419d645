/*
 * Shows the login flow in a bottom sheet whose body is a child fragment placed in R.id.content.
 * onViewCreated either reuses a content fragment restored by the child fragment manager or creates
 * and shows a new one. It wires that fragment's callbacks so that completion swaps in the
 * password-reminder screen and close dismisses the sheet. A layout listener forces the sheet fully
 * open.
 */
package jp.obnovio.android.feature.signup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentLoginDialogBinding;
import jp.obnovio.android.ui.fragment.BaseBottomSheetDialogFragment;
import jp.obnovio.android.ui.fragment.LoginPasswordReminderFragment;

public class LoginDialogFragment extends BaseBottomSheetDialogFragment {

    private static final String TAG = LoginDialogFragment.class.getSimpleName();

    private FragmentLoginDialogBinding binding;

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    @Override
    public void showBottomSheet(FragmentManager manager) {
        // The style has to be set before show(), because show() creates the dialog that reads it.
        // Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
        show(manager, TAG);
    }

    public void showPasswordReminder() {
        LoginPasswordReminderFragment mFragment = LoginPasswordReminderFragment.newInstance();
        showContentFragment(mFragment);
    }

    /**
     * replace() removes whatever is in R.id.content. Nothing is added to the back stack, so after
     * the swap to the reminder, back does not return to the login content. commit() runs
     * asynchronously.
     */
    private void showContentFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoginDialogBinding.inflate(inflater, container, false);
        // Ties data-binding observers to the view's lifecycle rather than the fragment's, so they
        // stop when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is never removed, so expandBottomSheet runs again on every layout pass of
        // this view, not only the first.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::expandBottomSheet);
        // After recreation the child fragment manager has already restored its content. If that
        // content is some other fragment, such as the reminder, a fresh content fragment is still
        // built, but it is not shown because current is non-null.
        Fragment current = getChildFragmentManager().findFragmentById(R.id.content);
        LoginDialogContentFragment mFragment = current instanceof LoginDialogContentFragment
                ? (LoginDialogContentFragment) current : LoginDialogContentFragment.newInstance();
        mFragment.setCloseListener(new LoginDialogContentFragment.CloseListener() {
            @Override
            public void onComplete() {
                showPasswordReminder();
            }

            @Override
            public void close() {
                dismiss();
            }
        });
        // The listener is attached before the fragment is shown, or again to a restored one, so the
        // reminder and close requests from the content always reach this dialog.
        if (current == null) {
            showContentFragment(mFragment);
        }
    }

    /**
     * Reaches into the BottomSheetDialog's design_bottom_sheet container and opens it to full
     * height. A peek height of 0 makes the collapsed state zero-height. Nothing happens when there
     * is no dialog or it is not a BottomSheetDialog.
     */
    private void expandBottomSheet() {
        // Retrieve the dialog
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            // Get the BottomSheetBehavior
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    }
}
