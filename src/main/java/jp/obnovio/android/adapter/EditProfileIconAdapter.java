/*
 * Shows profile icons in a RecyclerView for picking one, with a check mark on the selected row and
 * key handling at the grid's left edge. setData supplies the icons, the starting focus position
 * and the image URL whose row is first marked selected. Binding, click and focus listeners all
 * update the shared focusedPosition and selectedPosition, which requestSelectedFocus() and
 * dispatchKeyEvent() then read. A click re-binds the old and new rows and tells the listener.
 */
package jp.obnovio.android.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.utils.Utils;

public class EditProfileIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, FragmentKeyDispatcher {

    private OnRecyclerViewEditProfileIconOnClickListener listener;
    private List<ProfileIcon> profiles;

    /**
     * The row that last gained focus, or the position given to setData; requestSelectedFocus and
     * the left-edge check both read it.
     */
    private int focusedPosition;
    /**
     * Stays -1 until a row is matched through selectedValue, clicked, or picked up by the
     * hideSelection branch.
     */
    private int selectedPosition = -1;
    private String selectedValue;
    private boolean focusOnBind;
    private boolean selectedFlagUnused;
    private RecyclerView recyclerView;
    /**
     * True until some row's URL has matched selectedValue or a click has happened; while it holds,
     * each bind compares its row with selectedValue.
     */
    private boolean initialFocusPending = true;

    private boolean hideSelection = false;


    @Override
    public EditProfileIcon onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.I, parent, false);
        return new EditProfileIcon(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EditProfileIcon) {
            EditProfileIcon vHolder = (EditProfileIcon)holder;
            Utils.loadImage(vHolder.iconImage, profiles.get(position).imageUrl);
            // Only rows that get bound are checked, so a matching row off screen is found only
            // once it is shown; of two rows with the same URL, the first one bound wins.
            if (initialFocusPending) {
                if (TextUtils.equals(profiles.get(position).imageUrl, selectedValue)) {
                    focusedPosition = position;
                    selectedPosition = position;
                    initialFocusPending = false;
                }
            }
            vHolder.checkMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            if(focusOnBind && focusedPosition == position){
                vHolder.itemView.requestFocus();
            }

            // In this mode the check mark follows focus, overriding the line above: the bound row
            // at focusedPosition becomes the selected one, and every other bound row hides its
            // mark.
            if(hideSelection && !selectedFlagUnused){
                if(focusedPosition == position){
                    selectedPosition = focusedPosition;
                    vHolder.checkMark.setVisibility(View.VISIBLE);
                }
                else
                    vHolder.checkMark.setVisibility(View.GONE);
            }

            vHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initialFocusPending = false;
                    // The previous selection is kept so both the old and the new position go to
                    // notifyItemChanged().
                    int temp = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(temp);
                    notifyItemChanged(selectedPosition);
                    // The listener gets the icon's profileId and row position after both rows have
                    // been queued for re-binding.
                    if (listener != null) listener.onProfileSelected(profiles.get(position).profileId, position);
                }
            });
            vHolder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        // Only gaining focus is recorded; losing it keeps the old value.
                        focusedPosition = position;
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getItemCount() {
        if (profiles != null) {
            return profiles.size();
        }

        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Cleared again in onDetachedFromRecyclerView(); requestSelectedFocus() needs it to be non-null.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Focuses the container of the row at focusedPosition and returns true. Returns false when the
     * adapter is detached or that row has no holder on screen.
     */
    public boolean requestSelectedFocus() {
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(focusedPosition);
            if (viewHolder != null) {
                viewHolder.itemView.findViewById(R.id.F2).requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * The argument named selectedPosition sets focusedPosition; the selected row instead comes
     * from selectedValue while initialFocusPending holds. Nothing is notified here, so the caller
     * refreshes the list.
     */
    public void setData(List<ProfileIcon> profiles, int selectedPosition, boolean focusOnBind, String selectedValue, boolean selectedFlagUnused, boolean hideSelection) {
        this.profiles = profiles;
        this.focusedPosition = selectedPosition;
        this.focusOnBind = focusOnBind;
        this.selectedValue = selectedValue;
        this.selectedFlagUnused = selectedFlagUnused;
        this.hideSelection = hideSelection;
    }

    public void setFocusOnBind(boolean focusOnBind) {
        this.focusOnBind = focusOnBind;
    }

    public void setListener(OnRecyclerViewEditProfileIconOnClickListener listener) {
        this.listener = listener;
    }

    public static class EditProfileIcon extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public FrameLayout checkMark;
        public FrameLayout container;
        public EditProfileIcon(View view) {
            super(view);
            this.iconImage = view.findViewById(R.id.h0);
            this.checkMark = view.findViewById(R.id.Q5);
            this.container = view.findViewById(R.id.F2);
        }
    }

    public static class ProfileIcon {
        public int profileId;
        public String imageUrl;

        public ProfileIcon(int id, String imageUrl) {
            this.profileId = id;
            this.imageUrl = imageUrl;
        }
    }

    public interface OnRecyclerViewEditProfileIconOnClickListener {
        void onProfileSelected(int id, int position);
        /**
         * Returns whether the left press was handled; dispatchKeyEvent passes the result on.
         */
        boolean onLeftEdgeKey();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 1列目で左押下時の処理
        if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN
                && (focusedPosition == 0 || focusedPosition % 4 == 0)){
            // The left edge is any focusedPosition that is a multiple of 4 (0, 4, 8 …). Without a
            // listener the key is left unconsumed.
            if(listener != null){
                boolean isSuccess = listener.onLeftEdgeKey();
                return isSuccess;
            }
            return false;
        }

        return false;
    }
}
