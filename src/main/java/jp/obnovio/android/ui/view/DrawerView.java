/*
 * Wraps a RecyclerView navigation menu. init inflates the layout, creates and fills a
 * DrawerAdapter, and forwards menu picks and header button clicks to listeners that callers may
 * set or clear at any time. Each public method checks for a missing adapter and then delegates to
 * it. refresh rebuilds the items and, when the previously selected menu is no longer found, falls
 * back to the first item and reports it. The selected menu id survives view recreation through
 * SavedState, and release detaches the adapter's callback before releasing the adapter.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.DrawerAdapter;
import jp.obnovio.android.model.DrawerMenu;
import jp.obnovio.android.common.Log;

public class DrawerView extends FrameLayout {
    public static final String TAG = DrawerView.class.getSimpleName();
    /**
     * Set in init, which every constructor calls; all other methods reach the menu through it.
     */
    private DrawerAdapter drawerAdapter;
    private DrawerHeaderClickListener headerClickListener;
    private DrawerMenuListener menuListener;

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; the parent's state goes to super
        // first, then the saved id is re-selected through onRecreated.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        onRecreated(savedState.selectedId);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        DrawerMenu selectedMenu = getCurrentItem();
        if (selectedMenu == null) {
            // -1 marks that no menu was selected, and it is passed unchanged to onRecreated on
            // restore.
            savedState.selectedId = -1;
        } else {
            savedState.selectedId = selectedMenu.getId();
        }
        return savedState;
    }

    public DrawerView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    public DrawerView(@NonNull final Context context,
                      @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawerView(@NonNull final Context context,
                      @Nullable final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_drawer, this);
        RecyclerView drawerRecyclerView = rootView.findViewById(R.id.drawer_recyclerview);
        drawerAdapter = new DrawerAdapter();
        drawerAdapter.makeDrawerItems();
        drawerRecyclerView.setAdapter(drawerAdapter);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        drawerAdapter.setDrawerListener((menu, needChangeMainContentsOnly) -> {
            // Reading the field once into a local means the null check and the call act on the
            // same listener even if setDrawerMenuListener replaces it in between; while no
            // listener is set, selections are dropped.
            DrawerMenuListener listener = menuListener;
            if (listener == null) {
                return;
            }
            listener.onMenuSelected(menu, needChangeMainContentsOnly);
        });

        rootView.findViewById(R.id.question_button).setOnClickListener(view -> {
            // Same single-read pattern as the menu listener; question button clicks are ignored
            // while no header listener is set.
            DrawerHeaderClickListener listener = headerClickListener;
            if (listener == null) {
                return;
            }
            listener.onClick(view);
        });
    }

    public void refresh() {
        if(drawerAdapter == null) {
            return;
        }
        // The selection is captured before makeDrawerItems rebuilds the list, so its id can be
        // looked up again afterwards.
        DrawerMenu oldSelectedItem = getCurrentItem();
        Log.d(TAG, "[NAV] refresh 選択中:" + (oldSelectedItem == null ? null : oldSelectedItem.getName()));
        // The fallback runs only when the rebuilt list is non-empty and either nothing was
        // selected or the old id is not found. For example, if the selected menu is gone from a
        // rebuilt list of five, position 0 is checked, and the listener hears of it with
        // needChangeMainContentsOnly true only if that check returned true. An empty list leaves
        // the selection alone and takes the else branch.
        drawerAdapter.makeDrawerItems();
        // 使用可能かどうか
        if ((oldSelectedItem == null || !drawerAdapter.setCheckedItemById(oldSelectedItem.getId())) &&
                drawerAdapter.getItemCount() >= 1) {
            // 使用不可
            boolean isHomeOrDownload = drawerAdapter.setCheckedItemByPosition(0);
            Log.d(TAG, "[NAV] refresh 選択していたページが使用不可 has:" + isHomeOrDownload + ", " +
                    menuListener);
            if (isHomeOrDownload && menuListener != null) {
                // Re-read after checking position 0 so the listener receives the new selection,
                // not the old one.
                DrawerMenu currentMenu = getCurrentItem();
                menuListener.onMenuSelected(currentMenu, true);
            }
        } else {
            Log.d(TAG, "[NAV] refresh 選択していたページが使用可能");
        }
    }

    public DrawerMenu getCurrentItem() {
        return drawerAdapter == null ? null : drawerAdapter.getCurrentItem();
    }

    public boolean setCheckedItemByPosition(int position) {
        return drawerAdapter != null && drawerAdapter.setCheckedItemByPosition(position);
    }

    public boolean setCheckedItemByMenu(DrawerMenu menu) {
        return drawerAdapter != null && drawerAdapter.setCheckedItemByMenu(menu);
    }

    public int getMenuCount() {
        // -1 tells a missing adapter apart from an empty menu, which returns 0.
        return drawerAdapter == null ? -1 : drawerAdapter.getItemCount();
    }

    public boolean setCheckedItemById(int id) {
        return drawerAdapter != null && drawerAdapter.setCheckedItemById(id);
    }

    public void restore() {
        if (drawerAdapter == null) {
            return;
        }
        drawerAdapter.restore();
    }

    /**
     * Called only from onRestoreInstanceState; it uses setCheckedItemNoCallback instead of the
     * public setters, and menuListener is not called here.
     */
    private void onRecreated(int menuId) {
        if (drawerAdapter == null) {
            return;
        }
        drawerAdapter.setCheckedItemNoCallback(menuId);
    }

    public void setHeaderClickListener(@Nullable final DrawerHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setDrawerMenuListener(@Nullable final DrawerMenuListener listener) {
        this.menuListener = listener;
    }

    /**
     * Clears the adapter's callback before releasing it; the view's own menuListener and
     * headerClickListener fields keep their values.
     */
    public void release() {
        if (drawerAdapter != null) {
            drawerAdapter.setDrawerListener(null);
            drawerAdapter.release();
        }
    }


    public interface DrawerHeaderClickListener {
        void onClick(View view);
    }

    public interface DrawerMenuListener {
        void onMenuSelected(DrawerMenu menu, boolean needChangeMainContentsOnly);
    }

    /**
     * Carries only the selected menu id on top of the parent's state.
     */
    private static class SavedState extends BaseSavedState {
        int selectedId;

        SavedState(Parcel in) {
            super(in);
            selectedId = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Parent data is written before selectedId and read back in the same order by the
            // Parcel constructor; changing one order without the other misreads the id.
            super.writeToParcel(out, flags);
            out.writeInt(selectedId);
        }

        /**
         * Android looks up this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }
}
