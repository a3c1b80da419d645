package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container over the video that STRPlayerView hands out through getAdLayout(), for ad views
 * to be placed in. Ads themselves are not part of this build, so it is a plain FrameLayout.
 */
public class STRAdLayout extends FrameLayout {

  public STRAdLayout(Context context) {
    this(context, null);
  }

  public STRAdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
