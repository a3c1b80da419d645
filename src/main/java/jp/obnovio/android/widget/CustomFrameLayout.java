/*
 * A FrameLayout that lets outside code take over focus handling through two optional listeners.
 * One listener can choose the next focus target; when it returns null, the normal search runs. The
 * other is told after a child gains focus, and it fully replaces the default choice of which
 * descendant gets focus when the layout itself is asked to take focus.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    /**
     * When this listener is set, onRequestFocusInDescendants2 is the whole decision. It must move
     * focus itself if it returns true.
     */
    public interface OnChildFocusListener {
        void onChildFocusRequested(View child, View focused);
        boolean onRequestFocusInDescendants2(int direction, Rect previouslyFocusedRect);
    }

    public interface OnFocusSearchListener {
        View onFocusSearch(View view, int focusDir);
    }

    private OnChildFocusListener childFocusListener;
    private OnFocusSearchListener focusSearchListener;

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is asked first. A null answer, or no listener, falls through to the standard
     * search, so a listener only has to handle the directions it cares about.
     */
    @Override
    public View focusSearch(View focused, int dir) {
        if (focusSearchListener != null) {
            View v = focusSearchListener.onFocusSearch(focused, dir);
            if (v != null) {
                return v;
            }
        }
        return super.focusSearch(focused, dir);
    }

    /**
     * Without a listener this falls back to super, so children are asked to take focus as usual.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int dir, Rect rect) {
        if (childFocusListener != null) {
            return childFocusListener.onRequestFocusInDescendants2(dir, rect);
        } else {
            return super.onRequestFocusInDescendants(dir, rect);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Super runs first so the layout's focused-child state is updated before the listener is
        // notified.
        super.requestChildFocus(child, focused);
        if (childFocusListener != null) {
            childFocusListener.onChildFocusRequested(child, focused);
        }
    }

    public void setOnChildFocusListener(OnChildFocusListener childFocusListener) {
        this.childFocusListener = childFocusListener;
    }

    public void setOnFocusSearchListener(OnFocusSearchListener focusSearchListener) {
        this.focusSearchListener = focusSearchListener;
    }
}
