/*
 * Presents grid cards and keeps D-pad down movement inside a VerticalGridView. Each card's key
 * listener catches the first DOWN press: when no card sits directly below but a later row exists,
 * focus goes to the last attached card. Binding unwraps the item model and reports focus gains to
 * the select listener. A Focus payload makes a rebound card request focus.
 */
package jp.obnovio.android.ui.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.favorites.FavoriteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.feature.mylist.MyListData;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.model.CardItem;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.ui.presenter.holder.CardViewHolder;
import jp.obnovio.android.ui.presenter.holder.TileCardViewHolder;

public class TileCardPresenter extends Presenter {
    private static final String TAG = TileCardPresenter.class.getSimpleName();
    private OnItemSelectListener listener;
    /**
     * Default comes from HuluUtils; setBadgeEnabled overrides it for later binds.
     */
    private boolean badgeEnabled = HuluUtils.isBadgeEnabledByDefault();
    /**
     * When true, cards may show the canvas title and the rental period badge is hidden.
     */
    private boolean focusEnabled;

    /**
     * Steps back to the nearest index at or below targetIndex that is a multiple of spanCount,
     * which is the start of its row. Target 7 with 3 columns gives 6, and a negative target gives
     * 0.
     */
    private static int findAlignedIndex(int targetIndex, int spanCount) {
        int start = targetIndex;

        while (start >= 0) {
            if (start % spanCount == 0) {
                return start;
            }
            start--;
        }
        return 0;
    }

    /**
     * Only the first DOWN press, not repeats, is examined, and only for cards whose parent is a
     * VerticalGridView.
     */
    private boolean onGridKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            ViewParent parent = view.getParent();
            if (parent instanceof VerticalGridView) {
                VerticalGridView gridView = (VerticalGridView) parent;
                return moveFocusDown(gridView, view);
            }
        }
        return false;
    }

    /**
     * The number of columns that the grid was given with setNumColumns: the attached children on
     * the first child's row, which share its top.
     */
    private static int getNumColumns(VerticalGridView gridView) {
        // Called from a child's key event, so the grid has at least one attached child; tops 0, 0,
        // 0, 200 give 3 columns.
        int top = gridView.getChildAt(0).getTop();
        int columns = 1;
        while (columns < gridView.getChildCount() && gridView.getChildAt(columns).getTop() == top) {
            columns++;
        }
        return columns;
    }

    /**
     * Mirrors focus onto the O1 background and reports only focus gains.
     */
    private void onCardFocusChanged(Object item, View view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        View selectedBackground = view.findViewById(R.id.O1);
        selectedBackground.setSelected(hasFocus);

        if (hasFocus && listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * Indices count attached children. With 3 columns and children 0 to 7, the last row starts at
     * 6. From 4 the card below is 7, so default handling runs; from 5 there is no card below, so
     * focus goes to 7 and the key is consumed; from 6 nothing happens.
     */
    private boolean moveFocusDown(VerticalGridView gridView, View view) {
        int spanCount = getNumColumns(gridView);
        int rowCount = gridView.getChildCount();
        int currentViewIndex = gridView.indexOfChild(view);
        int lastViewIndex = rowCount - 1;
        int lastViewInRealLastRowIndex = findAlignedIndex(lastViewIndex, spanCount);
        if (lastViewInRealLastRowIndex <= currentViewIndex) {
            // Already in the last row
            return false;
        }

        int belowViewIndex = currentViewIndex + spanCount;
        Log.debug(TAG, "onKeyDown : currentViewIndex = " + currentViewIndex + ", belowViewIndex = " + belowViewIndex + ", lastViewIndex = " + lastViewIndex);
        if (belowViewIndex > lastViewIndex) {
            // No view directly below, move focus to the last view
            View lastView = gridView.getChildAt(lastViewIndex);
            lastView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        if (viewHolder instanceof CardViewHolder) {
            viewHolder.view.setOnFocusChangeListener((view, hasFocus) -> {
                onCardFocusChanged(object, view, hasFocus);
            });
            Object item = object;
            int index = -1;
            if (item instanceof CardItem) {
                item = ((CardItem) item).getItem();
            } else {
                if (object instanceof FavoriteApi.Data) {
                    item = ((FavoriteApi.Data) item).meta;
                } else if (object instanceof MyListData) {
                    item = ((MyListData) item).meta;
                }
                if (object instanceof Meta) {
                    index = ((Meta) object).index;
                }
            }

            boolean isCanvasTitle = CanvasCardItem.shouldShowCanvasTitle(item,
                    focusEnabled);
            // The rental period badge is shown only when focusEnabled is off.
            boolean isRentalPeriodBadgeVisible = !focusEnabled;

            ((CardViewHolder) viewHolder).bind(item, index, true, 1.f, isRentalPeriodBadgeVisible, isCanvasTitle, badgeEnabled);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object, List payloads) {
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof Focus) {
                viewHolder.view.requestFocus();
            }
        }
        super.onBindViewHolder(viewHolder, object, payloads);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TileCardViewHolder(createCardView(parent.getContext()));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (viewHolder instanceof CardViewHolder) {
            viewHolder.view.setOnFocusChangeListener(null);
            ((CardViewHolder) viewHolder).reset();
        }
    }

    /**
     * Cards take focus in both key and touch modes and route keys through onGridKey.
     */
    View createCardView(Context context) {
        View view = View.inflate(context, R.layout.item_card, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> onGridKey(v, keyCode, event));
        return view;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    public void setBadgeEnabled(boolean badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    /**
     * Payload marker that asks a rebound card to take focus.
     */
    public static class Focus {

    }

    public interface OnItemSelectListener {
        void onItemSelected(Object item);
    }
}
