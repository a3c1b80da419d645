/*
 * Inflates a four-line header layout into this LinearLayout and keeps the row compact: after each
 * measure, if any visible line wraps, it hides one of the second, third or fourth lines and tags
 * it "goneByRule" so bind code can keep it hidden. The first line is never hidden.
 */
package jp.obnovio.android.watchparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jp.obnovio.android.R;

public class WatchPartyCommentLayout extends LinearLayout {
  public TextView firstLineView;
  public TextView secondLineView;
  public TextView thirdLineView;
  public TextView fourthLineView;

  public WatchPartyCommentLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.item_watch_party_comment_layout, this);
    firstLineView = view.findViewById(R.id.first_line);
    secondLineView = view.findViewById(R.id.second_line);
    thirdLineView = view.findViewById(R.id.third_line);
    fourthLineView = view.findViewById(R.id.fourth_line);
  }

  private boolean allViewsSingleLine() {
    if (isMultiLine(firstLineView)) {
      return false;
    }
    if (isMultiLine(secondLineView)) {
      return false;
    }
    if (isMultiLine(thirdLineView)) {
      return false;
    }
    return !isMultiLine(fourthLineView);
  }

  private boolean isMultiLine(TextView view) {
    // A view with no text layout yet, or one that is not VISIBLE, counts as single-line.
    return view != null
        && view.getLayout() != null
        && view.getVisibility() == View.VISIBLE
        && view.getLayout().getLineCount() > 1;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Hides at most one view per pass, in order second, third, fourth; e.g. with the second
    // already gone, a wrapped name hides the third. Nothing in this class clears the tag or shows
    // a hidden view again.
    if (!allViewsSingleLine()) {
      if (secondLineView.getVisibility() == View.VISIBLE) {
        secondLineView.setVisibility(GONE);
        secondLineView.setTag("goneByRule");
      } else if (thirdLineView.getVisibility() == View.VISIBLE) {
        thirdLineView.setVisibility(GONE);
        thirdLineView.setTag("goneByRule");
      } else if (fourthLineView.getVisibility() == View.VISIBLE) {
        fourthLineView.setVisibility(GONE);
        fourthLineView.setTag("goneByRule");
      }
    }
  }
}
