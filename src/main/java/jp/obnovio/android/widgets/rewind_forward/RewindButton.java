/*
 * Rewind button that adds to a rewind amount in fixed steps and shows it in whole seconds after a
 * "-" sign. The step comes from the first styled attribute, 10000 ms by default. The total stays
 * positive: the minus sign is the only thing that marks the direction. The total is kept as a Long
 * in the seconds view's tag, which reset fills before advanceOffset or getTotalOffsetMillis read
 * it.
 */
package jp.obnovio.android.widgets.rewind_forward;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.R;

public class RewindButton extends RewindForwardButton {

  private final TextView directionView;
  private final ImageView iconView;
  private final TextView secondsView;
  private final long offsetMillis;

  public RewindButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RewindButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if (attrs != null) {
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RewindButton, 0, 0);
      offsetMillis = ta.getInt(0, 10000);
      ta.recycle();
    } else {
      offsetMillis = 10000;
    }

    // Found inside the layout the base constructor inflated, so these views exist once super
    // returns.
    iconView = findViewById(io.repro.android.R.id.icon);
    // rewind icon drawable
    iconView.setImageResource(2131231470);

    directionView = findViewById(R.id.text1);
    directionView.setText("-");

    secondsView = findViewById(io.repro.android.R.id.text);

    // Must follow the field assignments, because the base reset calls the view getters.
    reset();
  }

  @Override
  public void reset() {
    super.reset();

    secondsView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(offsetMillis)));
    secondsView.setTag(offsetMillis);
  }

  @Override
  public void advanceOffset() {
    long offset = (long) secondsView.getTag();
    // For example, with the default step, two calls after reset move the tag from 10000 to 30000
    // and the text to "30".
    offset += offsetMillis;

    secondsView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(offset)));
    secondsView.setTag(offset);
  }

  @Override
  public long getDefaultOffsetMillis() {
    return offsetMillis;
  }

  @Override
  @NonNull
  public TextView getDirectionText() {
    return directionView;
  }

  @Override
  @NonNull
  public ImageView getIcon() {
    return iconView;
  }

  @Override
  @NonNull
  public TextView getSecondsText() {
    return secondsView;
  }

  @Override
  public long getTotalOffsetMillis() {
    // Returns the total in milliseconds, which can differ from the truncated seconds text.
    return (long) secondsView.getTag();
  }

  @Override
  public String toString() {
    return "RewindButton{" +
      "rewindMs=" + offsetMillis +
      '}';
  }
}
