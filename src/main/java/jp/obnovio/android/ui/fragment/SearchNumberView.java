/*
 * Shows a count of search results with a text resource chosen by the count.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewNumberOfSearchBinding;

public class SearchNumberView extends FrameLayout {
    private final ViewNumberOfSearchBinding binding;

    public SearchNumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ViewNumberOfSearchBinding.inflate(inflater, this, true);
    }

    public void setNumber(int number) {
        // Exactly 1 uses the first resource and every other value, 0 included, uses the second; 3
        // fills the second with "3".
        int resId = (number == 1) ? R.string.e6 : R.string.f6;
        binding.numberText.setText( getResources().getString(resId, String.valueOf(number)) );
    }
}
