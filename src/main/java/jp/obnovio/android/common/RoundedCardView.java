/*
 * CardView with a fixed corner radius taken from a dimension resource, and no elevation.
 */
package jp.obnovio.android.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import jp.obnovio.android.R;

public class RoundedCardView extends CardView {
    public RoundedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0 /* defStyleAttr */);
    }

    public RoundedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set after the super constructor has read the XML attributes, so this radius and the zero
        // elevation below override any values given in a layout.
        setRadius(context.getResources().getDimension(R.dimen.b0));

        setCardElevation(0);
    }
}
