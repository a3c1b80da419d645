/*
 * A detail-screen row with a text label, a tappable action area and a link icon. A row is either
 * clickable, set from ClickableValues or from a Values plus a type, or plain text with the icon
 * hidden and taps disabled. A tap on the action area passes the currently held ClickableValues to
 * the listener.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.repro.android.R;

import jp.obnovio.android.interfaces.ValuesClickListener;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;

public class DetailItemLayout extends LinearLayout {

    /**
     * Public and also settable through setListener. A null value makes taps do nothing.
     */
    public ValuesClickListener listener;


    public View actionView;
    public TextView textView;
    private ImageView iconView;


    /**
     * This is the object handed to the listener on a tap. Both setup(ClickableValues) and
     * bindValues replace it.
     */
    public ClickableValues selectedValues;

    public DetailItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public DetailItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // view is this layout itself.
        View view = inflater.inflate(2131493075, this);
        textView = view.findViewById(R.id.text);
        actionView = view.findViewById(jp.obnovio.android.R.id.layout_action);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped unless both a listener and values are present. This covers taps
                // before any setup or bind call.
                if (listener != null && selectedValues != null) {
                    listener.onValuesClick(selectedValues);
                }
            }
        });
        iconView = view.findViewById(jp.obnovio.android.R.id.icon_open_link);
    }

    public void setup(@NonNull ClickableValues values) {
        // The given object is stored as is, so the listener later receives the same instance the
        // caller passed in.
        this.selectedValues = values;
        this.textView.setText(values.values.name);
        this.iconView.setVisibility(VISIBLE);
        actionView.setEnabled(true);
    }

    public void setup(String text) {
        // Plain text rows take no taps. actionView stays disabled until the row is set up or
        // bound with values again.
        actionView.setEnabled(false);
        this.textView.setText(text);
        this.iconView.setVisibility(GONE);
    }

    public void bindValues(Values values, ClickableValues.TYPE type) {
        // A new Values is built from just the id and name, so the row does not hold on to the
        // caller's object.
        selectedValues = new ClickableValues(new Values(values.id, values.name), type);
        textView.setText(values.name);
        iconView.setVisibility(VISIBLE);
        actionView.setEnabled(true);
    }

    public void setListener(ValuesClickListener listener) {
        this.listener = listener;
    }

}
