/*
 * A share button for a detail screen. It inflates its own binding and passes its active or
 * inactive look to LayoutUtils.applySelectionState, along with its root, separator, label and a
 * share icon. getText exposes the label text.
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

import jp.obnovio.android.databinding.ButtonDetailShareBinding;
import jp.obnovio.android.utils.LayoutUtils;

public class DetailShareButton extends FrameLayout {
    private final ButtonDetailShareBinding binding;

    public DetailShareButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DetailShareButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ButtonDetailShareBinding.inflate(inflater, this, true);
    }

    public void setActive(boolean active) {
        // The icon is fetched again on every call. LayoutUtils decides how the root, separator,
        // label and this drawable look for the given state.
        Drawable icon = ContextCompat.getDrawable(getContext(), 2131231334);
        LayoutUtils.applySelectionState(active, binding.rootLayout, binding.separatorView,
                binding.labelText, icon);
    }

    @NonNull
    public String getText() {
        return (String) binding.labelText.getText();
    }
}
