/*
 * Lays out sentences in one horizontal row: a start icon, each sentence's name with a separator
 * icon between neighbours, and an end icon. setLayoutInfo fits the row to a width by measuring it
 * and dropping trailing sentences until it fits. setSentence shows every sentence with no limit,
 * and clearViews empties the row. All of them work on the single LinearLayout of the inflated
 * binding, so each entry point clears it first.
 */
package jp.obnovio.android.ui.view;

import java.util.List;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewSentencesBinding;
import jp.obnovio.android.model.Sentence;
import jp.obnovio.android.model.Sentences;
import jp.obnovio.android.model.SentencesLayoutInfo;

/**
 * セリフを区切りアイコンを挟んで横一列に並べるビュー。
 * 指定幅に収まらない場合は末尾のセリフから削っていく。
 */

public class SentencesView extends FrameLayout {
    @NonNull
    private final ViewSentencesBinding binding;

    public SentencesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 最後のセリフの後ろに付くアイコンを追加します。
     */
    private void addEndIcon() {
        // The end icon gets a start margin and is aligned to the top of the row.
        addIcon(R.drawable.y, Gravity.TOP, getResources().getDimensionPixelOffset(R.dimen.s), 0);
    }

    /**
     * セリフを表示するためのテキストビューを追加します。
     */
    private void addSentenceView(Sentence sentence) {
        final TextView textView = new TextView(getContext());
        textView.setText(sentence.name);
        textView.setTextColor(getResources().getColor(R.color.H));
        // The size is given in pixels so the dimension value is applied unscaled.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        binding.linearLayout.addView(textView, layoutParams);
    }

    private void addSeparator() {
        // Separators get the same margin on both sides and are centred vertically.
        addIcon(R.drawable.s, Gravity.CENTER_VERTICAL, getResources().getDimensionPixelOffset(R.dimen.r),
                getResources().getDimensionPixelOffset(R.dimen.r));
    }

    /**
     * 最初のセリフの前に付くアイコンを追加します。
     */
    private void addStartIcon() {
        // The start icon gets a margin on its end side and is aligned to the top of the row.
        addIcon(R.drawable.z, Gravity.TOP, 0, getResources().getDimensionPixelOffset(R.dimen.s));
    }

    private void addIcon(@DrawableRes int iconResId, int gravity, int marginStart, int marginEnd) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconResId);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                     ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(marginEnd);
        layoutParams.gravity = gravity;
        binding.linearLayout.addView(imageView, layoutParams);
    }

    /**
     * Builds the row. If its unconstrained width is larger than width, it removes the last
     * sentence from the list and rebuilds by recursion. For example, three sentences measuring 500
     * px against a width of 400 drop to two, and if those measure 350 the row stays. The list
     * itself is shortened, so the SentencesLayoutInfo passed in keeps the trimmed list afterwards.
     * If every sentence is removed, the call on the empty list returns and the row stays empty.
     */
    private void layoutSentences(int width, Sentences sentences) {
        // An empty list returns before clearing, so callers clear the row themselves first.
        if (sentences.getSentences().isEmpty()) {
            return;
        }

        binding.linearLayout.removeAllViews();

        for (int i = 0; i < sentences.getSentences().size(); i++) {
            if (i == 0) {
                addStartIcon();
            }

            addSentenceView(sentences.getSentences().get(i));

            if (i == sentences.getSentences().size() - 1) {
                addEndIcon();
            } else {
                addSeparator();
            }
        }
        // 幅・高さとも制約なし（UNSPECIFIED）で測定する
        binding.linearLayout.measure(0, 0);
        // Both widths are in pixels.
        if (binding.linearLayout.getMeasuredWidth() > width) {
            sentences.getSentences().remove(sentences.getSentences().size() - 1);
            binding.linearLayout.removeAllViews();
            layoutSentences(width, sentences);
        }
    }

    /**
     * A null layoutInfo leaves whatever the view already shows.
     */
    public static void applyLayoutInfo(SentencesView view, SentencesLayoutInfo layoutInfo) {
        if (layoutInfo != null) {
            view.setLayoutInfo(layoutInfo);
        }
    }

    public void clearViews() {
        binding.linearLayout.removeAllViews();
    }

    public void setLayoutInfo(@NonNull SentencesLayoutInfo layoutInfo) {
        binding.linearLayout.removeAllViews();
        layoutSentences(layoutInfo.width, layoutInfo.sentences);
    }

    /**
     * Shows every given sentence in one row, with no width limit. A null or empty list leaves the
     * row empty.
     */
    public void setSentence(List<Sentence> sentences) {
        binding.linearLayout.removeAllViews();
        if (sentences == null) {
            return;
        }
        for (int i = 0; i < sentences.size(); i++) {
            if (i == 0) {
                addStartIcon();
            }
            addSentenceView(sentences.get(i));
            if (i == sentences.size() - 1) {
                addEndIcon();
            } else {
                addSeparator();
            }
        }
    }

    public SentencesView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SentencesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        binding = ViewSentencesBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
