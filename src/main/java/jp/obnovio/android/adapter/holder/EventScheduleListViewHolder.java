/*
 * Binds one row of an event schedule list, which can be a single event card, a paged carousel of
 * recommended events, or a date header. bind picks the row kind from the runtime type of the item
 * and shows one of three containers. The carousel uses the inner adapter, which inflates the event
 * row layout once per page, and a page listener that maps pager positions onto indicator dots.
 * recycle pauses the carousel's auto loop and detaches that listener before the view is reused.
 * Dates are formatted with a fixed Japanese or English pattern, chosen by the app locale read once
 * in the constructor.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.widgets.AutoLoopViewPager;
import jp.obnovio.android.widgets.ViewPagerIndicator;

public class EventScheduleListViewHolder extends RecyclerViewBaseViewHolder {
    /**
     * Both formatters are static, so every holder shares them; the Japanese pattern gives month,
     * day and weekday in Japanese, and the English one gives abbreviated weekday, day and
     * abbreviated month.
     */
    private static final SimpleDateFormat dateFormatJapanese = new SimpleDateFormat("MM月dd日(EEE)", Locale.JAPAN);
    private static final SimpleDateFormat dateFormatEnglish = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
    private final View itemView;
    private final Context context;
    private final CommonClickListener clickListener;
    private final ImageView artImage;
    private final ImageView badgeImage;
    private final TextView nameText;
    private final TextView shortMessageText;
    private final TextView subtitleText;
    private final TextView deliveryTimeText;
    private final View eventContainer;
    private final View recommendContainer;
    private final AutoLoopViewPager recommendPager;
    private final ViewPagerIndicator pagerIndicator;
    private final View dateContainer;
    private final View optionView;
    private final TextView dateText;
    private final TextView todayLabel;
    private final Locale locale;
    /**
     * Filled on the first date bind: index 0 is the margin_m dimension used above the first date
     * header, and index 1 is the container's inflated top margin, used for every other header.
     */
    private int[] defaultMargins;
    /**
     * Kept so recycle can remove it; it is null unless a carousel with two or more events has been
     * bound.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public EventScheduleListViewHolder(Context context, View itemView, CommonClickListener listener) {
        super(itemView);
        this.context = context;
        this.clickListener = listener;
        this.itemView = itemView;

        artImage = itemView.findViewById(R.id.art_image);
        // In any non-portrait orientation the art becomes half the screen width at 16:9; a 1920 px
        // wide screen gives 960 by 540.
        if (Utils.getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams lp = artImage.getLayoutParams();
            lp.width   = (int) (LayoutUtils.getScreenWidth(context) * 0.5 + 0.5); // 横幅
            lp.height  = (int) (lp.width * 9d / 16d + 0.5); // 縦幅
            artImage.setLayoutParams(lp);
        }
        nameText = itemView.findViewById(R.id.title_text);
        subtitleText  = itemView.findViewById(R.id.subtitle_text);
        deliveryTimeText = itemView.findViewById(R.id.delivery_time_text);
        badgeImage  = itemView.findViewById(R.id.asset_badge_image);
        shortMessageText = itemView.findViewById(R.id.short_message_text);
        optionView = itemView.findViewById(R.id.open_option_menu_ctrl);
        eventContainer = itemView.findViewById(R.id.event_container);

        todayLabel = itemView.findViewById(R.id.today_text);
        dateText   = itemView.findViewById(R.id.date_text);
        dateContainer = itemView.findViewById(R.id.card_date_frame);

        recommendContainer = itemView.findViewById(R.id.event_recommend_block);
        recommendPager = itemView.findViewById(R.id.view_pager);
        pagerIndicator = itemView.findViewById(R.id.pager_indicator_view);

        LocaleManager localeManager = new LocaleManager(context);
        // Read once per holder into a final field, so this holder keeps the locale it was created
        // with.
        locale = localeManager.getAppLocale();
    }

    /**
     * Each branch shows one of the date, event and recommendation containers and hides the other
     * two, because a recycled view may still show the previous kind. Any other item type leaves
     * the views unchanged. isFirst is used only for dates, and parameter only for single events.
     */
    public void bind(Object event, Object parameter, boolean isFirst) {
        if (event instanceof Event) {


            dateContainer.setVisibility(View.GONE);
            eventContainer.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.GONE);

            bindEvent((Event) event, parameter);
        } else if (event instanceof Event[]) { // おすすめだとここ

            dateContainer.setVisibility(View.GONE);
            eventContainer.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.VISIBLE);
            bindEvents((Event[]) event);
        } else if (event instanceof Calendar) { // その日の日付を表示

            dateContainer.setVisibility(View.VISIBLE);
            eventContainer.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.GONE);
            bindDate((Calendar) event, isFirst);
        }
    }

    /**
     * Stopping the loop and removing the listener keeps an old carousel from moving the indicator
     * of whatever this view shows next.
     */
    @Override public void recycle() {
        if (recommendPager !=  null) {
            recommendPager.pauseAutoLoop();

            if (pageChangeListener != null) {
                recommendPager.removeOnPageChangeListener(pageChangeListener);
                pageChangeListener = null;
            }
        }

        Utils.clearImage(artImage);
    }

    private void bindDate(Calendar date, boolean isFirst) {
        // A null date hides both date views but leaves the container visible and its margin
        // unchanged.
        if (date == null || date.getTime() == null) {
            todayLabel.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            return;
        }
        // The margins are cached before the first write, so index 1 holds the inflated margin and
        // not a value set by an earlier bind.
        if (defaultMargins == null) {
            int margin = ((ViewGroup.MarginLayoutParams) dateContainer.getLayoutParams()).topMargin;
            defaultMargins = new int[] {context.getResources().getDimensionPixelOffset(R.dimen.margin_m), margin};
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dateContainer.getLayoutParams();
        // The first date header gets margin_m above it; every later header gets the inflated
        // margin.
        if (isFirst) {
            params.topMargin = defaultMargins[0];
        } else {
            params.topMargin = defaultMargins[1];
        }

        // Compared against the device's current day at bind time, so the label stays as it was set
        // until the row is bound again.
        if(Utils.isSameDay(date, Calendar.getInstance())) {
            todayLabel.setVisibility(View.VISIBLE);
        } else {
            todayLabel.setVisibility(View.GONE);
        }

        // The locale is compared by identity with the two Locale constants; for any other locale
        // no text is set here, but the view is still made visible.
        if(locale == Locale.JAPANESE) {
            dateText.setText(dateFormatJapanese.format(date.getTime()));
        } else if(locale == Locale.ENGLISH) {
            dateText.setText(dateFormatEnglish.format(date.getTime()));
        }
        dateText.setVisibility(View.VISIBLE);
        // Date rows take no clicks; clearing removes a handler left over from an event row bound
        // to this view earlier.
        itemView.setOnClickListener(null);
    }

    private void bindEvent(final Event event, Object option) {
        String url = event.getMasterArtUrl();
        Utils.loadImage(artImage, url);
        if (TextUtils.isEmpty(event.name)) {
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setText(event.name);
            nameText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(event.short_message)) {
            shortMessageText.setVisibility(View.GONE);
        } else {
            shortMessageText.setText(event.short_message);
            shortMessageText.setVisibility(View.VISIBLE);
        }
        // A single event shows the delivery time and hides the subtitle, the reverse of the
        // carousel pages.
        subtitleText.setVisibility(View.GONE);
        deliveryTimeText.setVisibility(View.VISIBLE);
        deliveryTimeText.setText(event.getEventDeliveryTimeText());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClicked(event, null);
                }
            }
        });
        // The option control appears only when the extra parameter is an Event; its value is not
        // read otherwise.
        if (option instanceof Event) {
            optionView.setVisibility(View.VISIBLE);
        } else {
            optionView.setVisibility(View.GONE);
        }

    }

    private void bindEvents(final Event[] events) {
        // With no events the block is hidden and the method returns before an adapter is set or
        // the loop is started.
        if (events == null || events.length == 0) {
            recommendContainer.setVisibility(View.GONE);
            return;
        }

        // In landscape the pager height is a quarter of the screen width at 16:9, times 15/8: 1920
        // px gives 480, then 270, then 270*15/8 = 506 with integer division.
        if (Utils.getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) { // ランドスケープ
            int h = (int) (0.25 * LayoutUtils.getScreenWidth(context) + 0.5); // 画面の1/4
            h = (int) (h * 9d / 16d + 0.5); // 16:9のサイズ
            recommendPager.getLayoutParams().height = h * 15 / 8;
        }

        // A fresh adapter on each bind replaces the pages left from the previous event array.
        RecommendPagerAdapter adapter = new RecommendPagerAdapter(events);
        recommendPager.setAdapter(adapter);

        final int count = events.length;
        // The indicator and page listener are set only for two or more events; a single event
        // skips both, but the auto loop still starts.
        if (count > 1) {
            pagerIndicator.setCount(count);
            pagerIndicator.setCurrentPosition(0, true);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                private int currentPage;
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

                }

                @Override public void onPageSelected(int position) {
                    int page;
                    // Positions are shifted down by one, then wrapped into 0..count-1: with count
                    // 3, position 0 becomes -1 and selects dot 2, position 4 becomes 3 and selects
                    // dot 0, and position 2 selects dot 1.
                    position--;
                    if (position > count -1) {
                        page = 0;
                    } else if (position < 0) {
                        page = count -1;
                    } else {
                        page = position;
                    }

                    // currentPage starts at 0 to match the indicator set above, so the indicator
                    // is updated only when the dot changes.
                    if (currentPage != page) {
                        pagerIndicator.setCurrentPosition(page, true);
                        currentPage = page;
                    }
                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            };
            recommendPager.addOnPageChangeListener(pageChangeListener);
        }

        recommendPager.startAutoLoop();
        // The row itself takes no clicks; each carousel page sets its own handler.
        itemView.setOnClickListener(null);
    }

    /**
     * A non-static inner class, because it reads the holder's context and clickListener.
     */
    class RecommendPagerAdapter extends PagerAdapter {
        private final Event[] events;

        public RecommendPagerAdapter(Event[] events) {
            this.events = events;
        }

        @Override public int getCount() {

            if (events != null) {
                return events.length;
            } else {
                return 0;
            }
        }

        /**
         * instantiateItem returns the page view itself as its key, so a view matches only its own
         * key.
         */
        @Override public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates the event row layout with no parent and adds it to the pager
            // directly.
            View view = View.inflate(container.getContext(), R.layout.item_event_schedule_list, null);
            container.addView(view);

            // A position past the array end leaves the inflated page blank and with no click
            // handler.
            if (events != null && position <= events.length - 1) {
                final Event event = events[position];
                String url = event.getMasterArtUrl();
                String name = event.name;
                String short_message = event.short_message;

                ImageView img = view.findViewById(R.id.art_image);
                if (Utils.getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) { // ランドスケープ
                    ViewGroup.LayoutParams lp = img.getLayoutParams();
                    lp.width   = (int) (LayoutUtils.getScreenWidth(context) * 0.5 + 0.5); // 横幅
                    lp.height  = (int) (lp.width * 9d / 16d + 0.5); // 縦幅
                    img.setLayoutParams(lp);
                }
                Utils.loadImage(img, url);

                TextView nameText = view.findViewById(R.id.title_text);
                TextView shortMessageText = view.findViewById(R.id.short_message_text);
                TextView subtitleText = view.findViewById(R.id.subtitle_text);
                TextView deliveryTimeText = view.findViewById(R.id.delivery_time_text);
                deliveryTimeText.setVisibility(View.GONE);

                if (TextUtils.isEmpty(name)) {
                    nameText.setVisibility(View.GONE);
                } else {
                    nameText.setText(name);
                    nameText.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(short_message)) {
                    shortMessageText.setVisibility(View.GONE);
                } else {
                    shortMessageText.setText(short_message);
                    shortMessageText.setVisibility(View.VISIBLE);
                }
                shortMessageText.setTextColor(Utils.getThemeAttrData(view.getContext().getTheme(), R.attr.commonTextColor));

                // Pages put the delivery text in the subtitle and hide the delivery time, the
                // reverse of bindEvent.
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(event.getEventDeliveryText());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Bounds are checked again at click time against the array the page was
                        // built from.
                        if (events != null && events.length - 1 >= position) {
                            Event event = events[position];
                            if (clickListener != null) {
                                clickListener.onItemClicked(event, null);
                            }
                        }
                    }
                });
            }
            return view;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }
    }
}
