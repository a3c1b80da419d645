package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent overlay that reports each touch to its callback and lets the touch pass through
 * to the views below it.
 */
public class STRThroughTouchEventView extends View {

  /**
   * Called when the overlay is touched.
   */
  public interface Callback {
    void onTouched();
  }

  private Callback callback;

  public STRThroughTouchEventView(Context context) {
    this(context, null);
  }

  public STRThroughTouchEventView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
      callback.onTouched();
    }
    // Not consuming the touch lets it reach the views below.
    return false;
  }
}
