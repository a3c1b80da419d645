/*
 * Sets the contract every entry fills in, an icon id and a label built from a context. It also
 * supplies two defaults that subclasses may override: a placeholder drawable from getIcon and a
 * wrap-content height.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public abstract class MetaDetailItem {

    private static Drawable loadPlaceholderDrawable(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.s0);
    }

    public abstract int getIconRes();

    public abstract String getLabel(final Context context);

    /**
     * This does not consult getIconRes and returns the shared placeholder drawable. Only
     * subclasses that override it show a different image here.
     */
    public Drawable getIcon(final Context context) {
        return MetaDetailItem.loadPlaceholderDrawable(context);
    }
    private static int getDefaultHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * By default this returns WRAP_CONTENT, a negative layout constant rather than a pixel count.
     * The context is unused here but lets overrides read dimension resources.
     */
    public int getItemHeight(final Context context) {
        return MetaDetailItem.getDefaultHeight();
    }

}
