/*
 * Shows a row of page dots, each a radio button that cannot be focused or clicked, and marks the
 * current page by widening its dot and fading it to the active color. setCount rebuilds the row
 * and selects the first dot. setCurrentPosition clamps the index against count and can rebuild
 * every dot with slide animations. It then doubles the chosen dot's width, checks it and fades its
 * color over 200 ms. The count and index fields carry state between calls, so setCount has to run
 * before positions mean anything.
 */
package jp.obnovio.android.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import jp.obnovio.android.R;

public class ViewPagerIndicator extends RadioGroup {

  /**
   * Number of dots, and the range that setCurrentPosition clamps into.
   */
  private int count;

  /**
   * Last selected index, or -1 when there are no dots; the next call reads it as the old index.
   */
  private int index;

  /**
   * Pixel sizes and margins read from the styled attributes; a value of 0 means the default layout
   * params are kept.
   */
  private int itemWidth;
  private int itemHeight;

  private int horizontalMargin;

  private int topMargin;

  private int itemBackgroundResource;

  private int inactiveColor;
  private int activeColor;

  /**
   * Kept in fields so the anonymous update listeners can reach the button being faded.
   */
  private RadioButton previousButton;
  private RadioButton selectedButton;

  public ViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_HORIZONTAL);

    // Attributes that are not set fall back to 0, which the layout code below treats as keeping
    // the default.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
    itemWidth = a.getDimensionPixelSize(4, 0);
    itemHeight = a.getDimensionPixelSize(1, 0);
    horizontalMargin = a.getDimensionPixelSize(2, 0);
    topMargin = a.getDimensionPixelSize(3, 0);
    itemBackgroundResource = a.getResourceId(0, 0);
    a.recycle();

    // color resources for unselected and selected items
    inactiveColor = ContextCompat.getColor(context, 2131099908);
    activeColor = ContextCompat.getColor(context, 2131099907);
  }

  /**
   * Clamping example: with count 5, an index of 7 becomes 4 and -3 becomes 0. With count 0 every
   * value becomes -1, so getChildAt returns null below and the method returns early.
   */
  public void setCurrentPosition(int newIndex, boolean animated) {
    if (newIndex >= count) newIndex = count - 1;
    if (newIndex < 0) newIndex = count > 0 ? 0 : -1;
    int oldIndex = index;
    index = newIndex;

    final int selectedIndex = newIndex;

    // Animated mode rebuilds every dot, which also drops the doubled width of the old selection.
    // Dots made here get flat colors instead of itemBackgroundResource.
    if (animated) {
      removeAllViews();

      for (int i = 0; i < count; i++) {
        RadioButton rb = new RadioButton(getContext());
        rb.setFocusable(false);
        rb.setClickable(false);

        LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
        if (itemWidth > 0) lp.width = itemWidth;
        if (itemHeight > 0) lp.height = itemHeight;
        if (topMargin > 0) lp.topMargin = topMargin;
        if (horizontalMargin > 0) {
          lp.leftMargin = horizontalMargin;
          lp.rightMargin = horizontalMargin;
        }
        rb.setLayoutParams(lp);

        rb.setButtonDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
        if (i == selectedIndex) {
          rb.setBackgroundColor(activeColor);
        } else {
          rb.setBackgroundColor(inactiveColor);
        }
        addView(rb);

        // The old dot slides one way or the other depending on which side of it the new selection
        // lies, and fades from active to inactive over 200 ms.
        if (i == oldIndex) {
          // slide animation resources for the previously selected item
          if (i < selectedIndex) {
            rb.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010024));
          } else {
            rb.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010023));
          }
          previousButton = rb;

          ValueAnimator animator = ValueAnimator
            .ofObject(new ArgbEvaluator(), activeColor, inactiveColor);
          animator.setDuration(200);
          animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
              previousButton.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
          });
          animator.start();
        }

        // wrap-around between the first and the last item
        if (i != oldIndex && i != selectedIndex) {
          // When the selection jumps between the ends, the dots in between also animate. For
          // example, with count 4, old 3 and new 0, dots 1 and 2 slide.
          if (selectedIndex == 0 && oldIndex == count - 1) {
            rb.startAnimation(
              AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010022)
            );
          }
          if (selectedIndex == count - 1 && oldIndex == 0) {
            rb.startAnimation(
              AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010021)
            );
          }
        }
      }
    }

    // Runs in both modes; without animation the children created by setCount are reused.
    RadioButton rb = (RadioButton) getChildAt(selectedIndex);
    if (rb == null) {
      // nothing to select when there are no items
      return;
    }

    LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
    // The selected dot is twice as wide as the others.
    if (itemWidth > 0) lp.width = itemWidth * 2;
    if (itemHeight > 0) lp.height = itemHeight;
    if (topMargin > 0) lp.topMargin = topMargin;
    if (horizontalMargin > 0) {
      lp.leftMargin = horizontalMargin;
      lp.rightMargin = horizontalMargin;
    }
    rb.setLayoutParams(lp);

    // Checking a child of the RadioGroup leaves only this dot checked. An unchanged index takes
    // the second slide branch below.
    rb.setChecked(true);
    // slide animation resources for the newly selected item
    if (selectedIndex < oldIndex) {
      rb.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010020));
    } else {
      rb.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f01001f));
    }
    selectedButton = rb;

    ValueAnimator animator = ValueAnimator
      .ofObject(new ArgbEvaluator(), inactiveColor, activeColor);
    animator.setDuration(200);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        selectedButton.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
      }
    });
    animator.start();
  }

  /**
   * Replaces all dots with count fresh ones styled with itemBackgroundResource, then selects
   * without animation; a count of 0 leaves the row empty and index -1.
   */
  public void setCount(int count) {
    this.count = count;

    removeAllViews();

    for (int i = 0; i < count; i++) {
      RadioButton rb = new RadioButton(getContext());
      rb.setFocusable(false);
      rb.setClickable(false);

      LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
      if (itemWidth > 0) lp.width = itemWidth;
      if (itemHeight > 0) lp.height = itemHeight;
      if (topMargin > 0) lp.topMargin = topMargin;
      if (horizontalMargin > 0) {
        lp.leftMargin = horizontalMargin;
        lp.rightMargin = horizontalMargin;
      }
      rb.setLayoutParams(lp);

      rb.setButtonDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
      if (itemBackgroundResource > 0) rb.setBackgroundResource(itemBackgroundResource);

      addView(rb);
    }

    // -1 is clamped to 0 when there are dots, so the first dot becomes selected.
    setCurrentPosition(-1, false);
  }
}
