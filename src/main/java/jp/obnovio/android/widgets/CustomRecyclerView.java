/*
 * A RecyclerView that, while invisible or at alpha 0, neither scrolls nor passes touches to its
 * items, declining the events instead.
 */
package jp.obnovio.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(@NonNull final Context context,
            @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean isHidden() {
        return getVisibility() == INVISIBLE || getAlpha() == 0f;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (isHidden()) {
            // Taking the event here keeps it from item views, and the false from onTouchEvent
            // below leaves it unconsumed, so no scroll or item click starts while hidden.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (isHidden()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
