/*
 * Shows a ranking description next to an animated image. The image's AnimationDrawable is set and
 * started each time the view is attached and cleared on detach, so the animation runs only while
 * the view is in a window. setRanking fills in the text or clears it.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewTopRankingBinding;
import jp.obnovio.android.model.Ranking;

public class TopRankingView extends FrameLayout {

    private final ViewTopRankingBinding binding;

    /**
     * Static form of setRanking; a null ranking clears the text.
     */
    public static void applyRanking(TopRankingView view, Ranking ranking) {
        view.setRanking(ranking);
    }

    public TopRankingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TopRankingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        binding = ViewTopRankingBinding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new drawable is set on every attach, so the cast and start below always act on a fresh
        // animation.
        binding.rankImage.setImageResource(R.drawable.anim_top_ranking);
        ((AnimationDrawable) binding.rankImage.getDrawable()).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the image drops the running animation once the view leaves the window.
        binding.rankImage.setImageBitmap(null);
    }

    public void setRanking(@Nullable Ranking ranking) {
        if (ranking != null) {
            binding.rankText.setText(ranking.describe(getContext()));
        } else {
            binding.rankText.setText(null);
        }
    }
}
