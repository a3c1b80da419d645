/*
 * Builds one page view per item for a ViewPager masthead carousel. instantiateItem inflates a
 * fresh view and fills its image, headline, title and store label according to whether the item is
 * a Meta, an Advertising or an Event. It returns the view itself as the page key. Image URLs
 * depend on the screen size class, and the non-phone path gets wide art at an 8:3 ratio. A tap
 * reports the item with tracking params stamped with the 1-based page position, and destroyItem
 * releases the image and click listener before removing the view.
 */
package jp.obnovio.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import io.repro.android.R;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.Utils;

/**
 * マストヘッド用PagerAdapter
 */
public class MastheadPagerAdapter extends PagerAdapter {

    public static final String TAG = "MastheadPagerAdapter";

    private List items;
    private final CommonClickListener clickListener;
    /**
     * Starts as a default object so that a click before setTrackingParams still has a source to
     * copy from. setTrackingParams may also store null here, which applyItemPosition covers.
     */
    private EventTrackingParams trackingParams = new EventTrackingParams();

    /**
     * {@link PagerAdapter}を生成する
     * @param listener アイテム選択時のリスナー
     */
    public MastheadPagerAdapter(CommonClickListener listener) {
        this.items = new ArrayList();
        this.clickListener = listener;
    }

    /**
     * トラッキング用パラメータを設定する
     * @param trackingParams トラッキング用パラメータ
     */
    public void setTrackingParams(EventTrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    /**
     * 表示させるアイテムを設定する
     * @param items アイテム
     */
    public void setItems(List items) {
        // The list is kept as given and no notifyDataSetChanged is called here, so the caller has
        // to notify the pager after replacing it.
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so a page matches only
        // its own view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), 2131492911, null);
        container.addView(view);

        // Guard for a null or empty list: the inflated view is still added and returned, so the
        // pager gets a matching key object.
        if (items == null || items.size() == 0) return view;

        final BaseModel item = (BaseModel) items.get(position);
        final ImageView thumbnailImageView = view.findViewById(2131296951);
        final TextView headlineTextView = view.findViewById(2131297858);
        final TextView mastHeadTitleView = view.findViewById(R.id.title);
        final LinearLayout storeLabel = view.findViewById(2131296405);

        int screenSizeClass = Utils.getScreenSizeClass(container.getContext());
        // Any size class other than 1 takes the wide path below, with the 8:3 ratio and the wide
        // artwork URLs.
        boolean isTablet = (screenSizeClass != 1);

        if (isTablet) {
            // タブレット時はワイド画像をアスペクト比(8:3)に従って表示
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) thumbnailImageView.getLayoutParams();
            lp.dimensionRatio = "8:3";
            thumbnailImageView.setLayoutParams(lp);
        }

        if (item instanceof Meta) {
            Meta meta = (Meta) item;

            // Falls back to the generic thumbnail when the size-specific art is empty. For
            // example, on the wide path with an empty keyArt the thumbnail URL is loaded, and only
            // when that is empty too is the bitmap cleared.
            String url = isTablet ? meta.keyArt : meta.portrait_masthead_art;
            if (TextUtils.isEmpty(url)) url = meta.getThumbnailUrl();
            if (!TextUtils.isEmpty(url)) {
                Utils.loadImage(thumbnailImageView, url);
            } else {
                thumbnailImageView.setImageBitmap(null);
            }

            Utils.setTextOrHide(headlineTextView, meta.getHeaderText());

            mastHeadTitleView.setText(meta.name.getValue());

            if(meta.isStore()) {
                storeLabel.setVisibility(View.VISIBLE);
            } else {
                storeLabel.setVisibility(View.GONE);
            }
        } else if (item instanceof Advertising) {
            Advertising advertising = (Advertising) item;

            Utils.setTextOrHide(headlineTextView, advertising.headline_text);

            mastHeadTitleView.setText(advertising.name);

            if(advertising.isStoreUrl()) {
                storeLabel.setVisibility(View.VISIBLE);
            } else {
                storeLabel.setVisibility(View.GONE);
            }

            String url = isTablet ?
                    advertising.getMastheadUrl() :
                    advertising.getPortraitUrl();
            if (!TextUtils.isEmpty(url)) {
                Utils.loadImage(thumbnailImageView, url);
            } else {
                thumbnailImageView.setImageBitmap(null);
            }
        } else if (item instanceof Event) {
            Event event = (Event) item;

            mastHeadTitleView.setText(event.name);

            // Events have no headline or store state, so both are hidden outright rather than left
            // at their layout defaults.
            headlineTextView.setVisibility(View.GONE);
            storeLabel.setVisibility(View.GONE);

            String url = event.getThumbnail();
            if (!TextUtils.isEmpty(url)) {
                Utils.loadImage(thumbnailImageView, url);
            } else {
                thumbnailImageView.setImageBitmap(null);
            }
        }

        // The listener reads the trackingParams field at click time, not when the page was built,
        // so params set after the page was created still apply. Item and position are captured per
        // page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClicked(item, applyItemPosition(trackingParams, position));
            }
        });
        return view;
    }

    /**
     * Viewの削除処理を行う
     * @param container このAdapterを表示しているView
     * @param position 表示ポジション
     * @param object {@code instantiateItem}で返したObject
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;

            // Looked up by the same id instantiateItem used for the thumbnail. The drawable is
            // dropped before the view is handed to Utils.clearImage, so a destroyed page does not
            // keep showing its bitmap.
            View thumbnailImageView = view.findViewById(2131296951);
            if (thumbnailImageView instanceof ImageView) {
                ((ImageView) thumbnailImageView).setImageDrawable(null);
                Utils.clearImage((ImageView) thumbnailImageView);
            }
            // Removing the listener lets the detached view stop holding the captured item and the
            // adapter reference.
            view.setOnClickListener(null);
            container.removeView(view);
        }
    }

    /**
     * Builds per-click tracking params from the shared ones. A null source becomes a default
     * object, and fields are written on the result of copy() rather than on the source. Position 0
     * becomes itemPosition 1, and navigation and tag are both set to TAG.
     */
    private EventTrackingParams applyItemPosition(EventTrackingParams p, int itemPosition) {
        if (p == null) {
            p = new EventTrackingParams();
        }
        p = p.copy();
        // positionは0スタートなので、+1する
        p.itemPosition = itemPosition + 1;
        p.navigation = p.tag = TAG;
        return p;
    }
}
