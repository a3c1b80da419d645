/*
 * Image button that dims itself while pressed and recolors its icon by enabled state, taking both
 * alpha levels and both tint colors from app resources.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public class PressedAlphaImageButton extends AppCompatImageButton {
    public PressedAlphaImageButton(Context context) {
        super(context);
    }

    public PressedAlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedAlphaImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Both alpha values are read again on every drawable state change, reusing one TypedValue;
        // resolveRefs true follows resource references down to the final float.
        final TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.alpha_pressed, value, true);
        final float pressedAlpha = value.getFloat();
        getResources().getValue(R.dimen.alpha_not_pressed, value, true);
        final float notPressedAlpha = value.getFloat();
        if (isPressed()) {
            setAlpha(pressedAlpha);
        } else {
            setAlpha(notPressedAlpha);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // SRC_IN replaces the icon's colors with the chosen color while keeping its shape, so
        // enabled and disabled states differ only in tint.
        setColorFilter(ContextCompat.getColor(getContext(),
                enabled ? R.color.list_item_text : R.color.filterd_white), PorterDuff.Mode.SRC_IN);
    }
}
