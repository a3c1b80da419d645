package jp.obnovio.android.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

/**
 * The phone's date picker dialog (the sign-up birthday). A date given to newInstanceWithDate has
 * a 0-origin month, as Calendar has it; the listener gets the picked month from 1, as the form
 * shows it.
 */
public class DatePickerFragment extends DialogFragment {
    public static final String TAG = "DatePickerFragment";

    private DatePickerDialog.OnDateSetListener listener;

    /**
     * Opens on today.
     */
    public static DatePickerFragment newInstance() {
        Calendar today = Calendar.getInstance();
        return newInstanceWithDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
    }

    public static DatePickerFragment newInstanceWithDate(int year, int month, int day) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        fragment.setArguments(args);
        return fragment;
    }

    public void showPicker(FragmentManager manager, DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
        show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (listener != null) {
                listener.onDateSet(view, year, month + 1, day);
            }
        }, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
