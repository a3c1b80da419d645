/*
 * Measures one programme cell of the guide so it fits the height it is given. On the first pass it
 * caches the full title height, the header height and the image-frame height. After the normal
 * LinearLayout measurement, it calls fitContent if either dimension is EXACTLY. Each time
 * fitContent makes one reduction, onMeasure measures again with the same specs. The reductions, in
 * order, are: hide the header, shrink or hide the title, hide the image when there is none, hide
 * an image too tall to fit. showAll undoes all of them and clears the size cache, and
 * isTitleEllipsized reports whether anything was cut.
 */
package jp.obnovio.android.feature.epg.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obnovio.android.R;

/**
 * 番組表の番組1件分の縦並びレイアウト。
 * 与えられた高さに収まらない場合は要素を非表示にしたりタイトルの行数を減らしたりして調整する。
 */
public class EpgProgramVerticalLinearLayout extends LinearLayout {

    private View imageView, imageFrame, headerView, detailView, infoView;
    private TextView title;
    /**
     * titleHeight is the cached title height plus its bottom padding, and 0 means it must be
     * recomputed. headerSpace and imageHeight are measured only while they are still 0, so they
     * are effectively measured once.
     */
    private int titleHeight = 0, headerHeight = 0, headerSpace = 0, imageHeight = 0, lastWidth = 0, lastHeight = 0;
    private boolean hasImage = true;

    public EpgProgramVerticalLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
        findViews();
    }

    /**
     * Returns true when nothing had to change. Otherwise it changes one thing and returns false,
     * and the caller measures again. freeSpace starts as the inner height, and only the title's
     * height is taken from it before the image check.
     */
    private boolean fitContent(int width, int height, int mode) {

        int freeSpace = height - getPaddingTop() - getPaddingBottom();
        if (headerView.getVisibility() == VISIBLE && freeSpace < headerHeight) {
            headerView.setVisibility(GONE);
            return false;
        }
        if (title.getVisibility() == VISIBLE) {
            // With an UNSPECIFIED height the title is treated as always fitting, so only its
            // height is subtracted.
            if (mode == MeasureSpec.UNSPECIFIED || freeSpace >= titleHeight) {
                freeSpace = freeSpace - titleHeight;
            } else {
                // If even one line plus bottom padding cannot fit, the title goes, and info and
                // detail are hidden with it.
                if (freeSpace < title.getLineHeight() + title.getPaddingBottom()) {
                    title.setMaxLines(1);
                    title.setVisibility(GONE);
                    infoView.setVisibility(GONE);
                    detailView.setVisibility(GONE);
                    return false;
                } else {
                    // タイトルの行数を変更する
                    int row = (freeSpace - title.getPaddingBottom()) / title.getLineHeight();
                    // For example, freeSpace 100, bottom padding 10 and line height 30 give row =
                    // 90 / 30 = 3 lines.
                    if(row > 0) {
                        title.setMaxLines(row);
                    } else {
                        title.setMaxLines(1);
                    }
                    // Re-measures with the reduced line count so that titleHeight matches the
                    // shortened title on the next pass.
                    title.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(freeSpace - title.getPaddingBottom(), MeasureSpec.EXACTLY));
                    titleHeight = title.getMeasuredHeight() + title.getPaddingBottom();
                    return false;
                }
            }
        }
        // Runs only after the title check passes, so a missing image is dropped even when there is
        // room for it.
        if (!hasImage && imageView.getVisibility() == VISIBLE) {
            //画像がないときは消す
            imageView.setVisibility(GONE);
            imageFrame.setVisibility(GONE);
            return false;
        }
        if (hasImage && imageView.getVisibility() == VISIBLE && freeSpace < imageHeight) {
            imageView.setVisibility(GONE);
            imageFrame.setVisibility(GONE);
            return false;
        }
        return true;
    }

    /**
     * The imageView null check makes repeated calls from the constructor and showAll cheap.
     */
    private void findViews() {
        if (imageView == null) {
            imageView = findViewById(R.id.D7);
            imageFrame = findViewById(R.id.E7);
            headerView = findViewById(R.id.l6);
            title = findViewById(R.id.A7);
            detailView = findViewById(R.id.B7);
            infoView = findViewById(R.id.C7);
        }
    }

    /**
     * 要素のいずれかが非表示になったか、タイトルの最終行が省略された場合にtrueを返す。
     */
    public boolean isTitleEllipsized() {
        // A hidden image counts only when the cell is meant to have one, because fitContent hides
        // it anyway when hasImage is false.
        if (hasImage && imageView.getVisibility() == GONE) {
            return true;
        }
        if (headerView.getVisibility() == GONE) {
            return true;
        }
        if (title.getVisibility() == GONE) {
            return true;
        }
        // The title has no Layout until it has been laid out, so this reports false before then.
        Layout layout = title.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines <= 0) {
            return false;
        }
        // Only the last visible line is checked, because maxLines truncation puts the ellipsis
        // there.
        int ellipsisCount = layout.getEllipsisCount(lines - 1);
        return ellipsisCount > 0;
    }

    /**
     * すべての要素を表示状態に戻し、前回の計測サイズをリセットする。
     */
    public void showAll() {
        findViews();
        imageView.setVisibility(VISIBLE);
        imageFrame.setVisibility(VISIBLE);
        headerView.setVisibility(VISIBLE);
        title.setVisibility(VISIBLE);
        detailView.setVisibility(VISIBLE);
        infoView.setVisibility(VISIBLE);
        // Zeroing the last size makes the next onMeasure see a changed size and recompute
        // titleHeight.
        lastHeight = 0;
        lastWidth = 0;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A new size, or an UNSPECIFIED height, throws away the cached title height so it is
        // measured again below.
        if (lastHeight != height || lastWidth != width || heightMode == MeasureSpec.UNSPECIFIED) {
            titleHeight = 0;
            lastHeight = height;
            lastWidth = width;
        }

        // タイトルテキストが入るだけの領域(高さ)を取得
        if (titleHeight == 0) {
            // The title is measured at full length, up to 100 lines, against the width minus a
            // fixed dimension. This gives the height it would need if nothing were cut.
            int textWidth = width - getResources().getDimensionPixelSize(R.dimen.E);
            title.setSingleLine(false);
            title.setMaxLines(100);
            title.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            titleHeight = title.getMeasuredHeight() + title.getPaddingBottom();
        }

        if (headerSpace == 0) {
            headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
            headerSpace = headerHeight + headerView.getPaddingTop() + headerView.getPaddingBottom();
        }
        if (imageHeight == 0) {
            imageFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            imageHeight = imageFrame.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 領域に収まらないときは表示を削ってから計測し直す
        if (heightMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.EXACTLY) {
            // Under an UNSPECIFIED height, the height the superclass just measured is used as the
            // space to fit into.
            int measuredHeight = heightMode == MeasureSpec.UNSPECIFIED ? getMeasuredHeight() : height;
            final boolean fit = fitContent(width, measuredHeight, heightMode);
            if (!fit) {
                // This re-enters onMeasure with the same specs, so the cached sizes are kept and
                // the next reduction is tried.
                measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Takes effect on the next measurement; it does not request a layout itself.
     */
    public void setHasImage(boolean b) {
        hasImage = b;
    }
}
