/*
 * Binds a billboard palette into a list row: a ViewPager of masthead items with an optional auto
 * loop, a page indicator, a banner, and a header or footer that opens the palette's see-all
 * action. bind stores the palette and params that trackPageView and onClick read later. It also
 * resets currentPosition, so the first page viewed after each bind is reported again. The
 * page-change listener added in bind is removed only by recycle, which also stops the auto loop,
 * so recycle is what clears both before the holder is rebound.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MastheadPagerAdapter;
import jp.obnovio.android.databinding.AdapterTopBillboardSectionBinding;
import jp.obnovio.android.firebaseanalytics.FAEventListener;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.interfaces.SeeMoreClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.Utils;

public class BillBoardViewHolder extends RecyclerViewBaseViewHolder implements View.OnClickListener {
    private static final String TAG = BillBoardViewHolder.class.getSimpleName();
    private final Context context;
    private final AdapterTopBillboardSectionBinding binding;
    private final MastheadPagerAdapter adapter;
    private final CommonClickListener clickListener;
    private final SeeMoreClickListener seeMoreListener;
    private final FAEventListener analyticsListener;
    private Palette palette;
    private EventTrackingParams params;

    /**
     * Last indicator index recorded by trackPageView. A value of -1 means nothing has been
     * recorded since the last bind, so any index counts as new.
     */
    private int currentPosition = -1;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public BillBoardViewHolder(Context context, View view, CommonClickListener listener, SeeMoreClickListener seeMoreListener, FAEventListener analyticsListener) {
        super(view);
        this.context = context;
        binding = AdapterTopBillboardSectionBinding.bind(view);
        // The pager stays invisible while its aspect ratio is set, and is shown again once
        // construction finishes.
        binding.viewPager.setVisibility(View.INVISIBLE);
        // Small screens get a taller 16:9 pager; every other size class uses 8:3.
        if (Utils.getScreenSizeClass(context) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            LayoutUtils.setAspectRatio(binding.viewPager, 8, 3);
        } else {
            LayoutUtils.setAspectRatio(binding.viewPager, 16, 9);
        }
        // One adapter per holder is reused across binds; bind swaps its items and tracking params.
        adapter = new MastheadPagerAdapter(listener);
        clickListener = listener;
        this.seeMoreListener = seeMoreListener;
        this.analyticsListener = analyticsListener;
        binding.viewPager.setVisibility(View.VISIBLE);
        // Header and footer both route to onClick, and bind enables at most one of them.
        binding.headerLayout.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
    }

    private void onItemClicked(BillBoardPaletteViewItem item, EventTrackingParams params, View v) {
        CommonClickListener listener = clickListener;
        if (listener != null) {
            listener.onItemClicked(item.getMastheadBanner(), params);
        }
    }

    /**
     * Reports a page view at most once per distinct index. currentPosition is updated before the
     * range check, so an out-of-range index is also remembered and skipped on repeat. The index is
     * zero-based but sent one-based; for example, index 2 is tracked as position 3.
     */
    private void trackPageView(int position) {
        // Nothing is tracked until a bind has supplied a palette and params.
        if (palette == null || params == null) {
            return;
        }
        List<BaseModel> published_objects = palette.published_objects;
        if (published_objects != null && !published_objects.isEmpty() && currentPosition != position) {
            currentPosition = position;
            if (published_objects.size() <= position) {
                return;
            }
            BaseModel model = published_objects.get(position);
            String workTitle;
            // The title comes from Meta.name or Advertising.name; any other model type is tracked
            // with a null title.
            if (model instanceof Meta) {
                workTitle = ((Meta) model).name.getValue();
            } else if (model instanceof Advertising) {
                workTitle = ((Advertising) model).name;
            } else {
                workTitle = null;
            }
            // Kids mode, read from preferences on every call, selects the indexed tracking call
            // instead of the positional one.
            if (PreferenceUtil.isKids(Application.getInstance())) {
                HLAnalyticsUtil.trackScreenIndexed(context, params.navigation, workTitle, position + 1);
            } else {
                HLAnalyticsUtil.trackScreenWithPosition(context, params.navigation, workTitle, position + 1);
            }
            if (analyticsListener != null) {
                analyticsListener.onModelViewed(model, position + 1);
            }
        }
    }

    @Override
    public void recycle() {
        Log.d(TAG, "onViewRecycled");
        if (binding == null) {
            return;
        }
        // Stopping the loop and dropping the listener keep a recycled holder from paging or
        // tracking for a palette it no longer shows.
        binding.viewPager.stopAutoLoop();
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
    }

    public void bind(Palette palette, int position, boolean isAutoLoopStarting, EventTrackingParams params) {
        this.palette = palette;
        // Reset so the new palette's pages are tracked even when an index matches the last one
        // tracked for the previous palette.
        currentPosition = -1;
        BillBoardPaletteViewItem item = new BillBoardPaletteViewItem(palette);
        binding.setPaletteItem(item);
        binding.banner.setOnClickListener(v -> onItemClicked(item, params, v));
        this.params = params;
        adapter.setTrackingParams(params);
        // Pager items come from getPublishedObjectsForMasthead, while the indicator count and the
        // tracking index below use published_objects directly.
        adapter.setItems(palette.getPublishedObjectsForMasthead(context));
        // Reattaching the adapter and notifying it makes the pager rebuild its pages for the new
        // items.
        binding.viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        final int itemCount = palette.published_objects.size();
        Log.d(TAG, "itemCount : " + itemCount);
        // With one page or none, the indicator is not updated and no page-change listener is
        // added, so trackPageView is never called for this palette.
        if (itemCount > 1) {
            binding.pageIndicator.setCount(palette.published_objects.size());
            binding.pageIndicator.setCurrentPosition(0, true);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                // Starts at 0, and the indicator is already set to 0, so a selection that maps to
                // index 0 right after binding neither moves the indicator nor tracks.
                private int selectedPage;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d(TAG, "onPageSelected : " + position);

                    // ページャーの位置をインジケータのインデックスに変換する
                    int prevPosition = position - 1;
                    // With itemCount 3, pager positions 0, 1, 2, 3 and 4 become indices 2, 0, 1, 2
                    // and 0: each position steps back by one and wraps at both ends.
                    if (prevPosition > itemCount - 1) {
                        prevPosition = 0;
                    } else if (prevPosition < 0) {
                        prevPosition = itemCount - 1;
                    }

                    // 自動・手動スクロールを問わず、ページの移動が実際に発生したときのみ移動先ページインデックスの表示を更新する
                    if (selectedPage != prevPosition) {
                        binding.pageIndicator.setCurrentPosition(prevPosition, true);

                        selectedPage = prevPosition;
                        trackPageView(selectedPage);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            binding.viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // Runs for every palette, single-page ones included.
        setAutoLoopEnabled(isAutoLoopStarting);
        binding.headerText.setText(palette.name);
        binding.footerText.setText(palette.name);
        // Everything starts hidden so a reused holder keeps no header or footer state from its
        // previous palette; this also clears the footer text set just above.
        binding.footerLayout.setVisibility(View.GONE);
        binding.footerText.setText("");
        binding.footerMark.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.headerMark.setVisibility(View.GONE);
        // The title goes in the footer only when the row is not at position 0, so a billboard in
        // the first row never shows a footer title.
        if (palette.paletteValues.show_title_on_canvas) {
            // trueの場合タイトルを表示
            if (position != 0) {
                binding.footerLayout.setVisibility(View.VISIBLE);
                binding.footerText.setText(palette.name);
                binding.footerText.setVisibility(View.VISIBLE);
            }
        }
        if (palette.paletteValues.show_see_all_button) {
            // trueの場合すべてみるボタンを表示
            if (binding.footerLayout.getVisibility() == View.VISIBLE) {
                binding.footerMark.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(palette.name)) {
                    // A palette with no name shows a fixed string resource instead.
                    binding.footerText.setText(2131820587);
                }
                binding.footerLayout.setEnabled(true);
                binding.headerLayout.setEnabled(false);
            } else {
                // For example, a palette at position 0 with both flags true ends here with a
                // clickable header, while the same palette at position 2 uses the footer.
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerMark.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(palette.name)) {
                    binding.headerText.setText(2131820587);
                } else {
                    // あれば表示
                    binding.headerText.setText(palette.name);
                }
                binding.headerLayout.setEnabled(true);
                binding.footerLayout.setEnabled(false);
            }
        } else {
            // falseの場合すべて見るボタンを非表示
            binding.footerMark.setVisibility(View.GONE);
            binding.footerLayout.setEnabled(false);
            binding.headerMark.setVisibility(View.GONE);
            binding.headerLayout.setEnabled(false);
        }
    }

    /**
     * Public, so the loop can also be toggled without rebinding.
     */
    public void setAutoLoopEnabled(boolean isAutoLoopStarting) {
        if (isAutoLoopStarting) {
            Log.d(TAG, "startAutoLoop");
            binding.viewPager.startAutoLoop();
        } else {
            Log.d(TAG, "stopAutoLoop");
            binding.viewPager.stopAutoLoop();
        }
    }

    @Override
    public void onClick(View v) {
        // Passes on the palette and params from the latest bind; which of header or footer can
        // fire depends on the enabled state that bind set.
        if (seeMoreListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.footer_layout || id == R.id.header_layout) {
            seeMoreListener.onSeeMoreClick(palette, params);
        }
    }
}
