/*
 * Linear layout manager whose scrollToCenter smooth-scrolls until the item at the given position
 * sits in the middle of the list.
 */
package jp.obnovio.android.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

	public CenterLayoutManager(Context context) {
        super(context);
	}

	public void scrollToCenter(Context context, int position) {
		RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(context);
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	public static class CenterSmoothScroller extends LinearSmoothScroller {
		public CenterSmoothScroller(Context context) {super(context);}

		@Override
		public void updateActionForInterimTarget(Action action) {
			super.updateActionForInterimTarget(action);
			// When the target is not laid out yet, the scroller jumps straight to its position
			// instead of scrolling toward it, so calculateDtToFit can then center it.
			action.jumpTo(getTargetPosition());
		}

		// snapPreference see LinearSmoothScroller.SNAP_*
		@Override
		public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
			// Ignores snapPreference and returns the distance between the box and view centers; a
			// box of 0..1000 and a view of 800..1000 give 500 - 900 = -400, moving the view 400
			// pixels toward the start.
			int boxCenter = boxStart + (boxEnd - boxStart) / 2;
			int viewCenter = viewStart + (viewEnd - viewStart) / 2;
			return boxCenter - viewCenter;
		}
	}
}
