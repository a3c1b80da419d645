/*
 * Two callers each drive one flag through their own setVisibility variant. Every VISIBLE request
 * is checked against both flags, while GONE or INVISIBLE always passes straight through.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * 表示の前提条件と表示要求の両方が満たされた時のみ表示するMediaRouteButtonのラッパークラス
 */
public class MediaRouteButtonWrapper extends MediaRouteButton {

    private boolean requestShowable;
    private boolean visibilityCaptured;
    /**
     * Starts false, so no request can show the button until setVisibilityWithPremise(VISIBLE) has
     * run.
     */
    private boolean showablePremise;

    public MediaRouteButtonWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityWithPremise(int visibility) {
        // The flag is stored before setVisibility so the check sees the new value. A VISIBLE
        // premise without a request leaves the current visibility unchanged.
        setShowablePremise(visibility == View.VISIBLE);
        setVisibility(visibility);
    }

    private void setShowablePremise(boolean showablePremise) {
        this.showablePremise = showablePremise;
    }

    public void setVisibilityWithRequest(int visibility) {
        setRequestShowable(visibility == View.VISIBLE);
        setVisibility(visibility);
    }

    private void setRequestShowable(boolean requestShowable) {
        this.requestShowable = requestShowable;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 初回アタッチ時の表示状態を表示要求として扱う
        if (!visibilityCaptured) {
            requestShowable = getVisibility() == VISIBLE;
            // Captured only once, so later re-attaches keep the request set by
            // setVisibilityWithRequest.
            visibilityCaptured = true;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (showablePremise && requestShowable) {
                super.setVisibility(visibility);
            }
        } else {
            super.setVisibility(visibility);
        }
    }
}
