/*
 * Shows a list of live channels as cards, each with a channel thumbnail and a badge image for its
 * current event, and reports badge focus and clicks to a listener. Each bind passes both the
 * channel and the adapter itself to the data binding, and the public text getters derive a short
 * message, a time range and a name from the channel's first event. Holders resize their badge
 * once, from a saved point size, when they are created. Focus swaps the card background and, on
 * the final channel, adds bottom padding and blocks DOWN.
 */
package jp.obnovio.android.adapter;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.LayoutUtils;
import jp.obnovio.android.databinding.ItemOnAirViewBinding;
import jp.obnovio.android.model.LinearChannel;

public class OnAirViewAdapter extends RecyclerView.Adapter<OnAirViewAdapter.OnAirViewHolder> {

    /**
     * Used by getTimeRange to print times as 24-hour HH:mm.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
    private final ArrayList channels;
    private final OnAirItemListener listener;

    public OnAirViewAdapter(ArrayList channels, OnAirItemListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public OnAirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_on_air_view, parent, false);

        return new OnAirViewHolder(view);
    }

    /**
     * The adapter is handed to the binding together with the channel, so the binding can reach the
     * public getters below.
     */
    @Override
    public void onBindViewHolder(final OnAirViewHolder holder, final int position) {

        ((ItemOnAirViewBinding) holder.getBinding()).setAdapter(this);
        ((ItemOnAirViewBinding) holder.getBinding()).setChannel((LinearChannel) channels.get(position));

        HuluUtils.loadUrlImage(holder.binding.thumbnailView, ((LinearChannel) channels.get(position)).getThumbnailUrl());
        // The badge shows the first event's thumbnail when the channel has events, and otherwise
        // falls back to the channel thumbnail.
        if(channels.get(position) != null && ((LinearChannel) channels.get(position)).events != null && !((LinearChannel) channels.get(position)).events.isEmpty()){
            HuluUtils.loadUrlImage(holder.binding.badgeView, ((LinearChannel) channels.get(position)).events.get(0).getThumbnailUrl());
        } else {
            HuluUtils.loadUrlImage(holder.binding.badgeView, ((LinearChannel) channels.get(position)).getThumbnailUrl());
        }

        // Both listeners are anonymous classes that capture the final position and holder from
        // this bind.
        holder.binding.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(v, (LinearChannel) channels.get(position));
            }
        });

        holder.binding.badgeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    listener.onItemFocused(position);

                    Drawable drawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.T0, null);
                    holder.binding.cardLayout.setBackground(drawable);

                    // Only the final channel gets the extra bottom padding and a DOWN pin onto
                    // itself; other rows reset both, because holders are reused.
                    if(position == getItemCount() - 1){
                        holder.binding.rootLayout.setPadding(0, 0, 0, holder.binding.rootLayout.getResources().getDimensionPixelSize(R.dimen.w0));
                        holder.binding.badgeView.setNextFocusDownId(holder.binding.badgeView.getId());
                    } else {
                        holder.binding.rootLayout.setPadding(0, 0, 0, 0);
                        holder.binding.badgeView.setNextFocusDownId(View.NO_ID);
                    }
                } else {
                    Drawable drawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.U0, null);
                    holder.binding.cardLayout.setBackground(drawable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * A non-static inner class so its constructor can call the adapter's updateItemSize.
     */
    public class OnAirViewHolder extends RecyclerView.ViewHolder {
        ItemOnAirViewBinding binding;
        private OnAirViewHolder(View view) {
            super(view);
            this.binding = (ItemOnAirViewBinding) DataBindingUtil.bind(view);

            if(binding != null){
                updateItemSize(binding);
            }
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    /**
     * Sets the badge size to the saved point plus 2dp converted to pixels on each axis. Example: a
     * 320x180 saved size and a 4px conversion give 324x184. This is skipped when the badge has no
     * layout params.
     */
    private void updateItemSize(ItemOnAirViewBinding binding){
        Point newSize = LayoutUtils.getSavedPoint(binding.getRoot().getContext());
        ViewGroup.LayoutParams params = binding.badgeView.getLayoutParams();
        if(params != null) {
            params.width = (int)(((float) newSize.x) + HuluUtils.dpToPx(binding.getRoot().getContext(), 2.0F));
            params.height =  (int)(((float) newSize.y) + HuluUtils.dpToPx(binding.getRoot().getContext(), 2.0F));
            binding.badgeView.setLayoutParams(params);
        }
    }


    /**
     * Each of the three getters returns an empty string when the channel has no events, so the
     * layout never receives null from this path.
     */
    public String getShortMessage(LinearChannel channel){
        if(channel.events != null && !channel.events.isEmpty()){
            return  channel.events.get(0).short_message;
        }
        return "";
    }

    /**
     * Example: events from 21:00 to 22:00 give "21:00〜22:00".
     */
    public String getTimeRange(LinearChannel channel){
        if(channel.events != null && !channel.events.isEmpty()){
            return timeFormat.format(channel.events.get(0).startTime) + "〜" + timeFormat.format(channel.events.get(0).endTime);
        }
        return "";
    }

    public String getEventName(LinearChannel channel){
        if(channel.events != null && !channel.events.isEmpty()){
            return  channel.events.get(0).name;
        }
        return "";
    }


    /**
     * onItemFocused receives the adapter position of the badge that gained focus.
     */
    public interface OnAirItemListener {
        void onItemFocused(int position);

        void onItemClicked(View view, LinearChannel channel);
    }
}
