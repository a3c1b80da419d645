/*
 * Wraps leanback's vertical grid fragment and forwards item selection, clicks and play keys to one
 * DetailGridFragmentListener. Clicks go through a PreventMultipleItemClickListener set in
 * onActivityCreated, which setPreventMultipleClicks can later replace. Keys reach the item key
 * listener through a key intercept on the browse grid installed in onViewCreated, which looks up
 * the focused child's view holder and item. The view also turns off child and padding clipping on
 * the root, the grid and the grid frame, and requests focus on creation unless built with
 * firstFocus false.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.leanback.R;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewKeyListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.common.PreventMultipleItemClickListener;
import jp.obnovio.android.common.PreventMultipleItemKeyListener;

public class DetailGridFragment extends VerticalGridSupportFragment {
    @Nullable
    private DetailGridFragmentListener listener;
    /**
     * Defaults to true and is overwritten from IS_FIRST_FOCUS only when arguments exist.
     */
    private boolean firstFocus = true;
    @Nullable
    private OnItemViewKeyListener itemViewKeyListener;

    /**
     * The anonymous listeners call this so they read the listener field at call time, and a
     * listener set later is still seen.
     */
    static DetailGridFragmentListener getListener(DetailGridFragment fragment) {
        return fragment.listener;
    }

    private void dispatchItemClick(Presenter.ViewHolder itemViewHolder,
                                   Object item,
                                   RowPresenter.ViewHolder rowViewHolder,
                                   Row row) {
        if (listener != null) listener.onItemClicked(item);
    }

    public static DetailGridFragment newInstance() {
        return newInstanceWithFocus(true);
    }

    public static DetailGridFragment newInstanceWithFocus(boolean firstFocus) {
        DetailGridFragment fragment = new DetailGridFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_FIRST_FOCUS", firstFocus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns clipping off on the fragment root and on the browse_grid and grid_frame views; either
     * of the two can be missing and is then skipped.
     */
    private void disableClipping(ViewGroup parent) {
        parent.setClipToPadding(false);
        parent.setClipChildren(false);
        ViewGroup grid = parent.findViewById(R.id.browse_grid);
        if (grid != null) {
            grid.setClipToPadding(false);
            grid.setClipChildren(false);
        }
        ViewGroup gridFrame = parent.findViewById(R.id.grid_frame);
        if (gridFrame != null) {
            gridFrame.setClipToPadding(false);
            gridFrame.setClipChildren(false);
        }
    }

    public void selectPosition(int position) {
        setSelectedPosition(position);
    }

    public void setListener(@Nullable DetailGridFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces whatever click listener is set, including the throttled one from onActivityCreated;
     * a call made before onActivityCreated is overwritten there by the throttled listener.
     */
    public void setPreventMultipleClicks(boolean shouldPrevent) {
        final OnItemViewClickedListener clickListener;
        if (shouldPrevent) {
            clickListener = new PreventMultipleItemClickListener() {
                @Override
                public void handleItemClick(Presenter.ViewHolder itemViewHolder,
                                            Object item,
                                            RowPresenter.ViewHolder rowViewHolder,
                                            Row row) {
                    if (getListener(DetailGridFragment.this) != null) {
                        getListener(DetailGridFragment.this).onItemClicked(item);
                    }
                }
            };
        } else {
            // Without throttling every click reaches the listener.
            clickListener = this::dispatchItemClick;
        }
        setOnItemViewClickedListener(clickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnItemViewSelectedListener((OnItemViewSelectedListener) (vh, item, cardViewHolder, row) -> {
            // The grid reports a null item while it holds nothing to select (laid out empty).
            if (listener != null && item != null) listener.onItemSelected(item);
        });
        setOnItemViewClickedListener(new PreventMultipleItemClickListener() {
            @Override
            public void handleItemClick(Presenter.ViewHolder itemViewHolder,
                                        Object item,
                                        RowPresenter.ViewHolder rowViewHolder,
                                        Row row) {
                if (getListener(DetailGridFragment.this) != null) {
                    getListener(DetailGridFragment.this).onItemClicked(item);
                }
            }
        });
        // Only MEDIA_PLAY and MEDIA_PLAY_PAUSE are throttled and handled. The listener hears about
        // them only on key-up, and its return value decides whether the key is consumed. Key-down
        // of those keys and every other key return false, so the grid handles them.
        setOnItemViewKeyListener(new PreventMultipleItemKeyListener() {
            private boolean isSpecialKey(int keyCode) {
                return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
            }

            @Override
            public boolean isThrottledKey(int keyCode, KeyEvent keyEvent) {
                return isSpecialKey(keyCode);
            }

            @Override
            public boolean handleItemKey(Presenter.ViewHolder itemViewHolder,
                                         Object item,
                                         int keyCode,
                                         KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP
                        && isSpecialKey(keyCode)) {
                    if (getListener(DetailGridFragment.this) != null) {
                        return getListener(DetailGridFragment.this).onItemKeyUp(item);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments from newInstance always hold true here; a bundle without this key reads
            // false.
            firstFocus = getArguments().getBoolean("IS_FIRST_FOCUS");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ViewGroup) {
            disableClipping((ViewGroup) view);
        }
        if (firstFocus) {
            view.requestFocus();
        }
        // browse_grid is leanback's id for the grid view; without it no key intercept is installed
        // and the item key listener is never called.
        final VerticalGridView grid = view.findViewById(R.id.browse_grid);
        if (grid != null) {
            // Returning true from the intercept consumes the key before the grid's own handling,
            // such as moving focus.
            grid.setOnKeyInterceptListener(event -> dispatchItemKey(grid, event));
        }
    }

    /**
     * Stored here and read on each intercepted key by dispatchItemKey.
     */
    public void setOnItemViewKeyListener(@Nullable OnItemViewKeyListener listener) {
        this.itemViewKeyListener = listener;
    }

    /**
     * Hands a key on the focused grid item to the key listener with the item's view holder and
     * item. Without a listener or a focused item the grid handles the key.
     */
    private boolean dispatchItemKey(VerticalGridView grid, KeyEvent event) {
        final View focused = grid.getFocusedChild();
        if (itemViewKeyListener == null || focused == null) {
            return false;
        }
        // The cast relies on the grid's adapter being leanback's ItemBridgeAdapter, which this
        // fragment's grid uses.
        final ItemBridgeAdapter.ViewHolder holder =
                (ItemBridgeAdapter.ViewHolder) grid.getChildViewHolder(focused);
        return itemViewKeyListener.onItemKey(holder.getViewHolder(), holder.getItem(),
                event.getKeyCode(), event);
    }

    @Override
    public int getSearchAffordanceColor() {
        // When no Context is attached, the base class color is used.
        if (getContext() == null) return super.getSearchAffordanceColor();
        return ContextCompat.getColor(getContext(), jp.obnovio.android.R.color.m);
    }

    public interface DetailGridFragmentListener {
        /**
         * Returns whether the play key was consumed; false lets the grid handle it.
         */
        boolean onItemKeyUp(Object item);

        void onItemSelected(Object item);

        void onItemClicked(Object item);
    }
}
