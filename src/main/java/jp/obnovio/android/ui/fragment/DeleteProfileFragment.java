/*
 * Shows a delete-profile screen with two clickable views: titleText goes back through
 * EditProfileActivity's back handling, and messageText asks the listener to delete. titleText
 * takes focus when the view is created, and a left D-pad press while it has focus also goes back.
 * The listener is cleared in onDetach, so a host has to set it again after the fragment
 * re-attaches.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentDeleteProfileBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.ui.activity.EditProfileActivity;

public class DeleteProfileFragment extends BaseFragment implements View.OnClickListener,
        FragmentKeyDispatcher {
    /**
     * Set by the host; null after detach, when clicks on messageText do nothing.
     */
    private OnDeleteProfileFragmentListener listener;
    private FragmentDeleteProfileBinding binding;

    public static DeleteProfileFragment newInstance() {
        DeleteProfileFragment fragment = new DeleteProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean goBack() {
        // In any other activity nothing happens and false is returned, so key dispatch falls
        // through to other handlers.
        if (!(getActivity() instanceof EditProfileActivity)) return false;
        ((EditProfileActivity) getActivity()).onBackPressed();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down counts, so the matching key-up does not trigger a second back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && binding.titleText.hasFocus()) {
            return goBack();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.titleText) {
            goBack();
        } else if (v == binding.messageText) {
            if (listener != null) listener.onDeleteRequested();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates once and reuses the binding when the view is created again, so the same view
        // tree is returned each time.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_delete_profile, container, false);
        }
        binding.titleText.requestFocus();
        binding.messageText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public void setListener(OnDeleteProfileFragmentListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteProfileFragmentListener {
        void onDeleteRequested();
    }
}
