/*
 * A favourite button for a detail screen. It inflates its layout and sets its label once, based on
 * a preference read during construction. setRegistered restyles the icon, label colour and
 * background together. Each registered state picks one of two fixed resources for every part. The
 * button also reports every layout pass to an optional listener, so callers can act once it has a
 * size and position.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import jp.obnovio.android.Application;
import jp.obnovio.android.databinding.ButtonDetailFavoriteBinding;
import jp.obnovio.android.utils.PreferenceUtil;

public class DetailFavoriteButton extends FrameLayout {
    private final ButtonDetailFavoriteBinding binding;
    private OnLayoutListener layoutListener;

    public DetailFavoriteButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailFavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DetailFavoriteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ButtonDetailFavoriteBinding.inflate(inflater, this, true);

        // The label is chosen only here. If the preference changes later, an existing button keeps
        // its old label.
        updateText();
    }

    private void updateText() {
        boolean isKids = PreferenceUtil.isKids(Application.getInstance());
        // The preference is read through the shared Application instance, not this view's context.
        // It selects one of two fixed label strings.
        binding.labelText.setText(isKids ? 2131820955 : 2131820960);
    }

    private void setupBackground(boolean favorite) {
        int backgroundRes = favorite ? 2131230984
                : 2131230985;
        binding.rootLayout.setBackgroundResource(backgroundRes);
    }

    private void setupIcon(boolean favorite) {
        int drawableRes = favorite ? 2131231321 : 2131231323;
        Context context = getContext();
        Drawable iconDrawable = ContextCompat.getDrawable(context, drawableRes);
        // getDrawable may return null. In that case tinting is skipped, and the setImageDrawable
        // call below clears the icon.
        if (iconDrawable != null) {
            // This uses the same colour pair as setupTextColor, which keeps the icon and label
            // matched. Changing one mapping without the other breaks that match.
            int colorRes = favorite ? 2131099669 : 2131099677;
            DrawableCompat.setTint(
                    iconDrawable, ContextCompat.getColor(context, colorRes));
        }

        binding.iconImage.setImageDrawable(iconDrawable);
    }

    private void setupTextColor(boolean favorite) {
        int colorRes = favorite ? 2131099669 : 2131099677;
        binding.labelText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @NonNull
    public String getText() {
        return (String) binding.labelText.getText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The listener runs after super has positioned the children, on every layout pass and not
        // just the first, so it can fire many times.
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            layoutListener.onLaidOut();
        }
    }

    public void setOnLayoutListener(@Nullable OnLayoutListener listener) {
        this.layoutListener = listener;
    }

    /**
     * All three parts are styled from the same flag, so icon, label colour and background always
     * reflect a single state after this call.
     */
    public void setRegistered(boolean registered) {
        setupIcon(registered);
        setupTextColor(registered);
        setupBackground(registered);
    }

    public interface OnLayoutListener {
        void onLaidOut();
    }
}
