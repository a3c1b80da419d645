/*
 * A FrameLayout that inflates a play button layout into itself through data binding and exposes
 * the label text of its text view.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.databinding.ButtonViewingConfirmPlayBinding;

public class ViewingConfirmPlayButton extends FrameLayout {
    private final ButtonViewingConfirmPlayBinding binding;

    @NonNull
    public String getText() {
        return (String) binding.textView.getText();
    }

    public ViewingConfirmPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors pass 0 for the default style attribute and the default style
        // resource.
        this(context, attrs, 0);
    }

    public ViewingConfirmPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ViewingConfirmPlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with attachToRoot set to true makes the bound layout's views children of this
        // FrameLayout.
        binding = ButtonViewingConfirmPlayBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
