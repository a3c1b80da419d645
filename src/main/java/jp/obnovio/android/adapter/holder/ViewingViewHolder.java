/*
 * Shows a top-screen palette section of type VIEWING. Its header holds the palette name and an
 * optional kids-style icon and colour, and below it is a horizontal strip of the palette's
 * published objects. The constructor creates the nested adapter once and hides the title text.
 * bind refills the header and strip and records the palette and tracking params. Taps on the row
 * or the more control schedule a see-more callback 200 ms later on a per-holder Handler, which
 * recycle clears.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.ThumbnailItemAdapter;
import jp.obnovio.android.databinding.AdapterTopSectionBinding;
import jp.obnovio.android.interfaces.SeeMoreClickListener;
import jp.obnovio.android.interfaces.ViewingItemClickListener;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeeMore;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class ViewingViewHolder extends RecyclerViewBaseViewHolder {

    private final AdapterTopSectionBinding binding;
    private final ThumbnailItemAdapter adapter;
    private final Handler handler;
    private final SeeMoreClickListener seeMoreListener;
    private final Context context;
    private EventTrackingParams trackingParams;
    /**
     * Holds the last bound palette, which the delayed callback reads only for a null check.
     */
    private Palette palette;

    public ViewingViewHolder(Context context, View itemView, ViewingItemClickListener clickListener, SeeMoreClickListener seeMoreListener) {
        super(itemView);
        this.context = context;
        this.seeMoreListener = seeMoreListener;
        // Binds to the looper of the creating thread, and the delayed callback runs on that
        // thread.
        this.handler = new Handler();
        binding = DataBindingUtil.bind(itemView);
        binding.titleText.setVisibility(View.GONE);
        // The adapter gets the 4 passed here and the viewing item listener, so thumbnail taps
        // reach that listener directly, not through this holder.
        adapter = new ThumbnailItemAdapter(context, 4);
        adapter.setClickListener(clickListener);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL);
        binding.recyclerList.setLayoutManager(linearLayoutManager);
        binding.recyclerList.setAdapter(adapter);
    }

    @Override
    public void recycle() {
        // The section icon is released and any pending see-more callback is dropped.
        binding.iconImage.setImageDrawable(null);
        handler.removeCallbacksAndMessages(null);
    }

    public void bind(Palette palette, EventTrackingParams trackingParams) {
        this.palette = palette;
        // Kids表示時に特例処理
        if (PreferenceUtil.isKids(context)) {
            // Kids mode sets a fixed icon and turns the name and arrow green. Other modes leave
            // these views as the layout or a previous bind left them.
            binding.iconImage.setVisibility(View.VISIBLE);
            Utils.setImageResourceOrClear(binding.iconImage, R.drawable.ic_t_29);
            binding.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.kids_green));
            binding.arrowImage.setColorFilter(ContextCompat.getColor(context, R.color.kids_green));
        }

        // A null or empty name clears the text and hides the description with GONE, so a reused
        // row shows no old name and takes no space.
        if (!TextUtils.isEmpty(palette.name)) {
            binding.descriptionText.setText(palette.name);
            binding.descriptionText.setVisibility(View.VISIBLE);
        } else {
            binding.descriptionText.setText("");
            binding.descriptionText.setVisibility(View.GONE);
        }

        // A non-zero kids title icon from the palette overrides the icon set above.
        if (palette.paletteValues.getKidsTitleIcon(context) != 0) {
            Utils.setImageResourceOrClear(binding.iconImage, palette.paletteValues.getKidsTitleIcon(context));
        }

        // The colour is given without '#', so "33AA55" is parsed as "#33AA55". An unparseable
        // value throws IllegalArgumentException, which is ignored, and the earlier colours stay.
        if (!TextUtils.isEmpty(palette.paletteValues.kids_text_color)) {
            try {
                binding.descriptionText.setTextColor(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
                binding.arrowImage.setColorFilter(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
            } catch (IllegalArgumentException e) {
                // no op
            }
        }

        // Row taps and the strip's more control share one delayed see-more path.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSeeMore(palette);
            }
        });

        adapter.setOnMoreClickListener(new ThumbnailItemAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                handleSeeMore(palette);
            }
        });

        // Writes the palette name into the caller's params object, which the adapter and later
        // clicks then use.
        if (trackingParams != null) {
            trackingParams.itemCategory = palette.name;
        }

        adapter.setEventTrackingParams(trackingParams);

        adapter.setItems(palette.published_objects, true);
        adapter.setPalette(palette);
        // Redraws the whole strip once the new items and palette are set.
        adapter.notifyDataSetChanged();

        // Stored last. A click reads this field, so it sends the params from the most recent bind.
        this.trackingParams = trackingParams;
    }

    private void handleSeeMore(Palette palette) {
        postSeeMore(palette);
    }

    private void postSeeMore(final Palette palette) {
        // The listener is called 200 ms after the click. The palette and trackingParams sent are the
        // ones captured at click time, not necessarily the ones bound when the callback fires.
        final EventTrackingParams params = trackingParams;
        // Pending callbacks are removed first, so several taps within 200 ms produce a single call
        // for the last one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getPalette reads the field when the callback runs, and the call is dropped when
                // there is no see-more listener or no bound palette.
                if (seeMoreListener == null || getPalette() == null) return;
                seeMoreListener.onSeeMoreTypeClick(SeeMore.Type.VIEWING, palette, params);
            }
        }, 200);
    }

    private Palette getPalette() {
        return palette;
    }
}
