/*
 * A button that wraps every click listener it is given in PreventMultipleClickListener.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import jp.obnovio.android.common.PreventMultipleClickListener;

public class PreventMultipleClickButton extends AppCompatButton {

    public PreventMultipleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Null is passed through unwrapped, so clearing the listener still removes click handling.
        super.setOnClickListener(listener == null ? null : new PreventMultipleClickListener(listener));
    }
}
