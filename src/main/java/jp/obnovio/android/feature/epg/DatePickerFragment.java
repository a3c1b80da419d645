/*
 * Shows a dialog listing 14 consecutive days that start from DateUtil.getCurrentCalendar, and
 * reports the day that is tapped. newInstance stores a starting position in the arguments,
 * onCreate reads it back, and onCreateView builds the day list, attaches the adapter and scrolls
 * to that position. Tapping a row passes the Calendar found in the row's tag, together with the
 * row position, to the listener, then dismisses. onActivityCreated sizes and places the dialog
 * window from dimension resources.
 */
package jp.obnovio.android.feature.epg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DaysDialogAdapter;
import jp.obnovio.android.common.DateUtil;

public class DatePickerFragment extends DialogFragment{
    public interface OnDateSetListener {
        void onDateSet(Calendar date, int position);
    }

    private OnDateSetListener onDateSetListener;
    private int defaultPosition;

    /**
     * Adds a clone of the running calendar for each day while it is still before the limit. If the
     * start is day D at 10:00, the entries are D through D+13 at 10:00, and D+14 at 10:00 equals
     * the limit, so before() fails, giving 14 entries.
     */
    private List buildDays() {
        List calendarList =  new ArrayList<>();

        Calendar tempCalendar = DateUtil.getCurrentCalendar();
        // Calendar.add changes the object in place, so the limit and each list entry need their
        // own clones.
        Calendar maxCalendar = (Calendar) tempCalendar.clone();
        maxCalendar.add(Calendar.DATE, 14);

        while (tempCalendar.before(maxCalendar)) {
            calendarList.add((Calendar) tempCalendar.clone());
            tempCalendar.add(Calendar.DATE, 1);
        }

        return calendarList;
    }

    /**
     * The position goes into the arguments so that it is still available when the framework
     * recreates the fragment.
     */
    public static DatePickerFragment newInstance(int defaultPosition) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("defaultPosition", defaultPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public DatePickerFragment() {
        // Required empty public constructor
    }

    /**
     * The listener exists only in this field and not in the arguments or saved state, so on a
     * recreated fragment a tap only dismisses.
     */
    void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The window gets a fixed size and is placed relative to the top start corner; x and y are
        // offsets from that gravity edge.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.C);
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.A);
        int startPadding = getResources().getDimensionPixelSize(R.dimen.B);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.D);
        wmlp.width  = dialogWidth;
        wmlp.height = dialogHeight;
        wmlp.gravity = Gravity.TOP | Gravity.START;
        wmlp.x = startPadding;
        wmlp.y = topPadding;
        // setAttributes pushes the edited parameters back so that the window applies the new size
        // and position.
        dialog.getWindow().setAttributes(wmlp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position stays 0, which is the first day.
        if (getArguments() != null) {
            defaultPosition = getArguments().getInt("defaultPosition");
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, which is why this happens
        // right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.C, container);

        ListView lv = (ListView) view.findViewById(R.id.u4);
        List calendarList = buildDays();

        DaysDialogAdapter adapter = new DaysDialogAdapter(getActivity(), R.layout.p1, calendarList);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The listener is called only when the row's child view carries a Calendar tag,
                // and the dialog dismisses either way; position is the index in the list, from 0
                // to 13.
                View tag = view.findViewById(R.id.M0);
                if (onDateSetListener != null && tag.getTag() != null && tag.getTag() instanceof Calendar) {
                    onDateSetListener.onDateSet((Calendar) tag.getTag(), position);
                }
                dismiss();
            }
        });
        lv.setAdapter(adapter);
        // The position is not range-checked here.
        lv.setSelection(defaultPosition);
        return view;
    }
}
