/*
 * Shows a numeric, masked text field in an AlertDialog whose title and message come from params
 * stored in the fragment arguments. Pressing OK wraps the typed text in a Passcode and hands it to
 * notifyEvent as a PasscodeInputCompleted. The negative button has no handler, so it only
 * dismisses the dialog.
 */
package jp.obnovio.android.utils.passcode_input;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * Asks for the account passcode under a title and a description. The typed code goes to the
 * parent fragment (or else the activity) as a PasscodeInputCompleted event; cancelling sends none.
 */
public class PasscodeInputDialogFragment extends DialogFragment {

    /**
     * Params travel in the arguments bundle, so the dialog can rebuild its title and description
     * when the fragment is recreated; this is why InstantiateParams is Serializable.
     */
    public static PasscodeInputDialogFragment newInstance(InstantiateParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("params", params);
        PasscodeInputDialogFragment fragment = new PasscodeInputDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects the params that newInstance stores. A fragment created any other way has no
        // arguments, and requireArguments throws.
        InstantiateParams params = (InstantiateParams) requireArguments().getSerializable("params");
        EditText input = new EditText(requireContext());
        // Accepts digits only and masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The field is read only when OK is pressed, so an empty field yields a Passcode with an
        // empty code.
        return new AlertDialog.Builder(requireContext())
                .setTitle(params.title)
                .setMessage(params.description)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyEvent(new PasscodeInputCompleted(new Passcode(input.getText().toString()))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void notifyEvent(Event event) {
        // The parent fragment is tried before the activity. If neither implements EventListener,
        // the event is dropped.
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onPasscodeInputEvent(event);
        } else if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onPasscodeInputEvent(event);
        }
    }

    public interface EventListener {
        void onPasscodeInputEvent(Event event);
    }

    public interface Event {
    }

    public static class PasscodeInputCompleted implements Event {
        private final Passcode passcode;

        public PasscodeInputCompleted(Passcode passcode) {
            this.passcode = passcode;
        }

        public Passcode getPasscode() {
            return passcode;
        }
    }

    /**
     * Only the enclosing dialog reads these fields.
     */
    public static class InstantiateParams implements Serializable {
        private final String title;
        private final String description;

        public InstantiateParams(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}
