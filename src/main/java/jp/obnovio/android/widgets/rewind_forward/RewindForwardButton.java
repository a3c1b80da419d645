/*
 * Base frame for the skip buttons. It inflates either a compact or a regular layout and leaves
 * subclasses to find the icon and text views inside it and to track the skip total. reset restores
 * the scale, alpha and translation of those views, hiding the direction sign and showing the
 * seconds. setEnabled dims the seconds and passes the icon to LayoutUtils.
 */
package jp.obnovio.android.widgets.rewind_forward;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.LayoutUtils;

public abstract class RewindForwardButton extends FrameLayout {

  private boolean compact;
  private boolean labelVisible;

  public RewindForwardButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Without attributes both flags stay false, so the regular layout is used and the label is
    // reported as hidden.
    if (attrs != null) {
      TypedArray ta = context.getTheme()
        .obtainStyledAttributes(attrs, R.styleable.RewindForwardButton, 0, 0);

      compact = ta.getBoolean(1, false);
      labelVisible = ta.getBoolean(0, false);
      ta.recycle();
    }

    // layout resources for the compact and the regular variant
    int layoutRes = compact ? 2131493343 :
      2131493344;
    // Inflated with no parent and then added, so the root gets the frame's default match-parent
    // params.
    View v = View.inflate(getContext(), layoutRes, null);
    addView(v);
  }

  public abstract void advanceOffset();

  public abstract long getDefaultOffsetMillis();

  @NonNull
  public abstract TextView getDirectionText();

  @NonNull
  public abstract ImageView getIcon();

  @NonNull
  public abstract TextView getSecondsText();

  public abstract long getTotalOffsetMillis();

  public boolean isLabelVisible() {
    return labelVisible;
  }

  /**
   * Undoes any scale, fade or slide left on the child views, keeping the direction sign invisible.
   */
  public void reset() {
    setAlpha(1.0f);

    getIcon().setScaleX(1.0f);
    getIcon().setScaleY(1.0f);

    getDirectionText().setAlpha(0.0f);
    getDirectionText().setScaleX(1.0f);
    getDirectionText().setScaleY(1.0f);
    getDirectionText().setTranslationY(0.0f);

    getSecondsText().setAlpha(1.0f);
    getSecondsText().setScaleX(1.0f);
    getSecondsText().setScaleY(1.0f);
    getSecondsText().setTranslationY(0.0f);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    LayoutUtils.setImageEnabledState(getContext(), getIcon(), enabled);
    // A disabled button shows its seconds at 60% opacity.
    getSecondsText().setAlpha(enabled ? 1.0f : 0.6f);
  }
}
