package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sizes itself to the aspect ratio (width / height) its callers set.
 * RESIZE_MODE_FIT shrinks one side so the whole frame fits in the space given;
 * RESIZE_MODE_ZOOM grows one side so the frame covers that space. Any other mode, or no ratio
 * yet, keeps the size FrameLayout measures.
 */
public class StreaksAspectRatioFrameLayout extends FrameLayout {

  public static final int RESIZE_MODE_FIT = 0;
  public static final int RESIZE_MODE_ZOOM = 4;

  private float aspectRatio;
  private int resizeMode = RESIZE_MODE_FIT;

  public StreaksAspectRatioFrameLayout(Context context) {
    this(context, null);
  }

  public StreaksAspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sets the ratio of width to height to measure to; 0 or less turns the ratio off.
   */
  public void setAspectRatio(float widthHeightRatio) {
    if (aspectRatio != widthHeightRatio) {
      aspectRatio = widthHeightRatio;
      requestLayout();
    }
  }

  public int getResizeMode() {
    return resizeMode;
  }

  public void setResizeMode(int resizeMode) {
    if (this.resizeMode != resizeMode) {
      this.resizeMode = resizeMode;
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (aspectRatio <= 0 || width <= 0 || height <= 0
        || (resizeMode != RESIZE_MODE_FIT && resizeMode != RESIZE_MODE_ZOOM)) {
      return;
    }
    float viewRatio = (float) width / height;
    if (viewRatio == aspectRatio) {
      return;
    }
    // The frame is wider than the content when viewRatio is larger: fitting then narrows the
    // frame, zooming makes it taller; the other way round, fitting lowers it, zooming widens it.
    boolean wider = viewRatio > aspectRatio;
    if (wider == (resizeMode == RESIZE_MODE_FIT)) {
      width = Math.round(height * aspectRatio);
    } else {
      height = Math.round(width / aspectRatio);
    }
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
