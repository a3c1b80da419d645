/*
 * Shows a top-screen palette section with a header and a horizontal strip. The header holds the
 * palette name and an optional kids-style icon and colour, and the strip holds the palette's
 * published objects. The constructor builds one nested adapter per holder and hides the title
 * text. bind fills the header and strip and stores the tracking params. Tapping the row or the
 * strip's more control schedules a MY_LIST see-more callback through a per-holder Handler, and
 * recycle cancels any callback still pending.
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
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.SeeMoreClickListener;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeeMore;
import jp.obnovio.android.ui.view.CustomLinearLayoutManager;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class TopMyListViewHolder extends RecyclerViewBaseViewHolder {

    private final AdapterTopSectionBinding binding;
    private final ThumbnailItemAdapter adapter;
    private final Handler handler;
    private final SeeMoreClickListener seeMoreListener;
    private final Context context;
    private EventTrackingParams trackingParams;

    public TopMyListViewHolder(Context context, View itemView, CommonClickListener clickListener, SeeMoreClickListener seeMoreListener) {
        super(itemView);
        this.context = context;
        this.seeMoreListener = seeMoreListener;
        // Handler() binds to the looper of the thread that creates the holder, so the delayed
        // see-more callback runs on that thread.
        this.handler = new Handler();
        binding = DataBindingUtil.bind(itemView);
        binding.titleText.setVisibility(View.GONE);
        // The adapter gets the 3 passed here and the shared item click listener, so thumbnail taps
        // go straight to that listener rather than through this holder.
        adapter = new ThumbnailItemAdapter(context, 3);
        adapter.setClickListener(clickListener);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context, RecyclerView.HORIZONTAL);
        binding.recyclerList.setLayoutManager(linearLayoutManager);
        binding.recyclerList.setAdapter(adapter);
    }

    @Override
    public void recycle() {
        // The section icon is released and any pending see-more callback is dropped. The nested
        // adapter is left as it is.
        binding.iconImage.setImageDrawable(null);
        handler.removeCallbacksAndMessages(null);
    }

    public void bind(Palette palette, EventTrackingParams trackingParams) {

        // Kids表示時に特例処理
        if (PreferenceUtil.isKids(context)) {
            // In kids mode the icon is shown with a fixed drawable and the name and arrow turn
            // pink. Outside kids mode these views keep whatever the layout or an earlier bind set.
            binding.iconImage.setVisibility(View.VISIBLE);
            Utils.setImageResourceOrClear(binding.iconImage, R.drawable.ic_t_17);
            binding.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.kids_pink));
            binding.arrowImage.setColorFilter(ContextCompat.getColor(context, R.color.kids_pink));
        }

        binding.descriptionText.setText(palette.name);

        // itemCategory is written on the caller's object, so the adapter and this holder both see
        // the palette name on that same instance.
        if (trackingParams != null) {
            trackingParams.itemCategory = palette.name;
        }
        adapter.setEventTrackingParams(trackingParams);
        adapter.setItems(palette.published_objects, true);
        adapter.setPalette(palette);

        // A non-zero kids title icon from the palette replaces the icon set above.
        if (palette.paletteValues.getKidsTitleIcon(context) != 0) {
            Utils.setImageResourceOrClear(binding.iconImage, palette.paletteValues.getKidsTitleIcon(context));
        }

        // The colour is stored without '#'. For "FF6699" the parsed string is "#FF6699". If
        // parseColor rejects the value, the exception is swallowed and the previous colours stay.
        if (!TextUtils.isEmpty(palette.paletteValues.kids_text_color)) {
            try {
                binding.descriptionText.setTextColor(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
                binding.arrowImage.setColorFilter(Color.parseColor(String.format("#%s", palette.paletteValues.kids_text_color)));
            } catch (IllegalArgumentException e) {
                // no op
            }
        }


        // The whole row and the strip's more control both lead to the same delayed see-more call.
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

        // Stored last. A click reads this field, so it reports the params from the latest bind.
        this.trackingParams = trackingParams;
    }

    private void handleSeeMore(Palette palette) {
        postSeeMore(palette);
    }

    private void postSeeMore(final Palette palette) {
        // The listener is called 200 ms after the click. The palette and trackingParams are the
        // ones captured at click time.
        final EventTrackingParams params = trackingParams;
        // Any earlier pending callback is cancelled first, so taps within 200 ms collapse into one
        // call for the last tap.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback does nothing when no see-more listener was given.
                if (seeMoreListener == null) return;
                seeMoreListener.onSeeMoreTypeClick(SeeMore.Type.MY_LIST, palette, params);
            }
        }, 200);
    }
}
