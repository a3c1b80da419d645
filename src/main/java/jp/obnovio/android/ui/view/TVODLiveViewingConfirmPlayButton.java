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

import jp.obnovio.android.databinding.ButtonViewingConfirmPlayTvodLiveBinding;

public class TVODLiveViewingConfirmPlayButton extends FrameLayout {
    private final ButtonViewingConfirmPlayTvodLiveBinding binding;

    @NonNull
    public String getText() {
        return (String) binding.textView.getText();
    }

    public TVODLiveViewingConfirmPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors pass 0 for the default style attribute and the default style
        // resource.
        this(context, attrs, 0);
    }

    public TVODLiveViewingConfirmPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TVODLiveViewingConfirmPlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // FrameLayout.
        binding = ButtonViewingConfirmPlayTvodLiveBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
