/*
 * Lists Calendar days for a dialog, one text row per day, using a date pattern picked once in the
 * constructor from the app's language. Each row's text view also carries its Calendar as its tag,
 * so code holding the view can read the day back.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;

public class DaysDialogAdapter extends ArrayAdapter<Calendar> {
    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormat;

    public DaysDialogAdapter(Context context, int resId, List<Calendar> objects) {
        super(context, resId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Japanese uses year, month and day characters with a Japanese weekday; any other language
        // uses a slash pattern with an English weekday. Both wrap the weekday in full-width
        // parentheses.
        if (LocaleManager.isJapanese(context)) {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日（E）", Locale.JAPAN);
        } else {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd（E）", Locale.ENGLISH);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Calendar item = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p1, parent, false);
        }

        // A null entry returns the row unchanged, so a recycled row keeps whatever it showed
        // before.
        if (item == null) {
            return convertView;
        }

        TextView dateText = convertView.findViewById(R.id.M0);
        dateText.setText(dateFormat.format(item.getTime()));
        dateText.setTag(item);

        return convertView;
    }
}
