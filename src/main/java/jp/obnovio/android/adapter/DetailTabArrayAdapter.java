/*
 * Renders tab titles from a list of strings: the collapsed view shows a title, optionally with a
 * prefix, plus an optional icon, while drop-down rows color the selected position apart from the
 * rest. setPrefix switches every row to prefix mode. selectedPosition is only changed through its
 * setter, so the caller must keep it in step with the real selection.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import io.repro.android.R;

import jp.obnovio.android.utils.Utils;

public class DetailTabArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final int itemLayout;
    /**
     * Only used to color drop-down rows; starts at 0, so the first row is highlighted until set.
     */
    private int selectedPosition;
    /**
     * Starts as the plain title; setPrefix is the only place that changes it.
     */
    private @TITLE_TYPE int titleMode = TITLE_TYPE_ID;
    private String prefix = null;
    /**
     * Stays 0 with the two-argument constructor, and 0 hides the icon.
     */
    private int iconResId;

    public DetailTabArrayAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public DetailTabArrayAdapter(Context context, int itemLayout, @DrawableRes int iconResId) {
        super(context, itemLayout);
        this.context = context;
        this.itemLayout = itemLayout;
        this.iconResId = iconResId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 各タブのタイトルにつけるprefix設定
     * <br>未設定の場合は<code> prefix は null </code>
     */
    public void setPrefix(String prefix) {
        // The mode switches even for a null or empty prefix; in that case getView falls back to
        // the bare title.
        this.titleMode = TITLE_TYPE_PREFIX;
        this.prefix = prefix;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The default drop-down view is reused and only its text color changed; roots that are not
        // a TextView are returned untouched.
        View ret = super.getDropDownView(position, convertView, parent);
        if (ret instanceof TextView) {
            if (position == selectedPosition) {
                ((TextView) ret).setTextColor(ContextCompat.getColor(context, 2131100523));
            } else {
                ((TextView) ret).setTextColor(Utils.getThemeAttrData(getContext().getTheme(), R.attr.attr_7f040383));
            }
        }
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        // A recycled view keeps the previous row's state, so the icon visibility below is set in
        // both branches.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            ret = inflater.inflate(itemLayout, parent, false);
        } else {
            ret = convertView;
        }
        final String title = getItem(position);
        final TextView textView = ret.findViewById(R.id.title);
        if (title != null && textView != null) {
            String tabTitle;
            switch (titleMode) {
                case TITLE_TYPE_ID:
                    tabTitle = title;
                    break;
                case 2:
                    tabTitle = prefix;
                    break;
                case TITLE_TYPE_PREFIX:
                    if (!TextUtils.isEmpty(prefix)) {
                        tabTitle = prefix + "\u3000" + title;
                    } else {
                        tabTitle = title;
                    }
                    break;
                default:
                    tabTitle = null;
                    break;
            }
            textView.setText(tabTitle);
        }
        // The icon is optional in the layout; only an ImageView with that id is touched.
        if (ret.findViewById(R.id.icon) instanceof ImageView) {
            final ImageView imageView = ret.findViewById(R.id.icon);
            if (iconResId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(context, iconResId));
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        return ret;
    }

    @IntDef({TITLE_TYPE_ID, TITLE_TYPE_PREFIX})
    public @interface TITLE_TYPE {
    }

    /**
     * The two modes the TITLE_TYPE annotation allows.
     */
    public static final int TITLE_TYPE_ID = 1;
    public static final int TITLE_TYPE_PREFIX = 3;
}
