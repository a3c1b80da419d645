/* Stand-in for com.prileno.ellipsizedtextview.EllipsizedTextView (no registry serves the library; the tree holds only its BuildConfig): a TextView that ends cut text with an ellipsis. */
package com.prileno.ellipsizedtextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizedTextView extends TextView {

    public EllipsizedTextView(Context context) {
        this(context, null);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
