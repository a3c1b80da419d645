/*
 * Lists live TVOD products, one card per TVODLiveProductItem, and each card holds a nested
 * ButtonInfoAdapter for its episode buttons. bind fills the product name, then up to six
 * label/value rows: delivery date, viewing period, price, notice, login note and free description.
 * A row is shown only when its text is non-empty. The layout type given at construction decides
 * which side of each row gets the default text colour and which gets the theme's secondary colour.
 * Taps on episode buttons are forwarded to the adapter's ButtonClickListener.
 */
package jp.obnovio.android.feature.seriesepisode.purchased;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemTvodLiveProductBinding;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.utils.VerticalSpaceItemDecoration;

public class TVODLiveProductItemAdapter extends ListAdapter<TVODLiveProductItem, TVODLiveProductItemAdapter.ViewHolder> {
    /**
     * Marks int values meant to be one of the LAYOUT_TYPE constants below; any other value makes
     * applyTextColors throw.
     */
    public @interface LayoutType {}
    /**
     * Purchased cards colour labels with default_text and values with the secondary theme colour,
     * while unpurchased cards swap the two.
     */
    public static final int LAYOUT_TYPE_PURCHASED_LIVE = 0;
    public static final int LAYOUT_TYPE_UNPURCHASED_LIVE = 1;

    private final ButtonClickListener clickListener;
    @LayoutType
    private final int layoutType;

    public interface ButtonClickListener {
        void onButtonClick(Meta item);
    }

    public TVODLiveProductItemAdapter(ButtonClickListener clickListener, @LayoutType int layoutType) {
        super(new TVODLiveProductItemCallback());
        this.clickListener = clickListener;
        this.layoutType = layoutType;
    }

    /**
     * Declared as an inner class, so each holder reads the outer adapter's clickListener and
     * layoutType.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemTvodLiveProductBinding binding;
        private final ButtonInfoAdapter buttonAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ItemTvodLiveProductBinding.bind(itemView);
            // Each holder creates one nested adapter and keeps it. When the holder is recycled for
            // another product, bind only submits a new button list.
            buttonAdapter = new ButtonInfoAdapter(clickListener::onButtonClick);
            final int spacingInDp = binding.getRoot().getContext().getResources().getDimensionPixelSize(R.dimen.space_1);
            binding.recyclerView.setAdapter(buttonAdapter);
            // The decoration is added once per holder; adding it in bind would stack the spacing
            // on every rebind.
            binding.recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(spacingInDp));
        }

        /**
         * 渡されたTextViewに対してテキストカラーを適用
         */
        private void applyTextColors(Context context, TextView titleTextView, TextView subTitleTextView) {
            @ColorInt int titleColor;
            @ColorInt int subTitleColor;
            // For example, an unpurchased card paints the price label with the theme's secondary
            // colour and the price itself with default_text. The theme attribute is resolved from
            // the given context's theme.
            switch (layoutType) {
                case LAYOUT_TYPE_PURCHASED_LIVE:
                    titleColor = ContextCompat.getColor(context, R.color.default_text);
                    subTitleColor = Utils.getThemeAttrData(context.getTheme(), R.attr.secondary_text);
                    break;
                case LAYOUT_TYPE_UNPURCHASED_LIVE:
                    titleColor = Utils.getThemeAttrData(context.getTheme(), R.attr.secondary_text);
                    subTitleColor = ContextCompat.getColor(context, R.color.default_text);
                    break;
                default:
                    // Reached only for a layout type outside the two constants, and only when at
                    // least one row is visible, because bind calls this method once per shown row.
                    throw new IllegalArgumentException("Unknown layout type:" + layoutType);
            }
            titleTextView.setTextColor(titleColor);
            subTitleTextView.setTextColor(subTitleColor);
        }

        public void bind(TVODLiveProductItem tvodLiveProductItem) {
            Context context = binding.getRoot().getContext();

            // 商品名
            binding.titleText.setText(tvodLiveProductItem.product.getProductName());

            // 配信日
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getTvodLiveDeliveryText(context))) {
                binding.itemLayout2.titleText.setText(context.getString(R.string.product_purchase_delivery_date_title));
                binding.itemLayout2.subtitleText.setText(tvodLiveProductItem.product.getTvodLiveDeliveryText(context));
                applyTextColors(context, binding.itemLayout2.titleText, binding.itemLayout2.subtitleText);
                binding.itemLayout2.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout2.rootLayout.setVisibility(View.GONE);
            }

            // 視聴期限
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getDisplayTitle(context))) {
                binding.itemLayout3.titleText.setText(context.getString(R.string.product_purchase_detail_period_title));
                binding.itemLayout3.subtitleText.setText(tvodLiveProductItem.product.getDisplayTitle(context));
                applyTextColors(context, binding.itemLayout3.titleText, binding.itemLayout3.subtitleText);
                binding.itemLayout3.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout3.rootLayout.setVisibility(View.GONE);
            }

            // 料金
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getPriceLabel(context))) {
                binding.itemLayout4.titleText.setText(context.getString(R.string.account_paid_contents_price));
                binding.itemLayout4.subtitleText.setText(tvodLiveProductItem.product.getPriceLabel(context));
                applyTextColors(context, binding.itemLayout4.titleText, binding.itemLayout4.subtitleText);
                binding.itemLayout4.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout4.rootLayout.setVisibility(View.GONE);
            }

            // 注意点
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getDeliveryNotice(context))) {
                binding.itemLayout5.titleText.setText(context.getString(R.string.product_embedded_notice));
                binding.itemLayout5.subtitleText.setText(tvodLiveProductItem.product.getDeliveryNotice(context));
                applyTextColors(context, binding.itemLayout5.titleText, binding.itemLayout5.subtitleText);
                binding.itemLayout5.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout5.rootLayout.setVisibility(View.GONE);
            }

            // ログイン
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getLoginNote(context))) {
                binding.itemLayout6.titleText.setText(context.getString(R.string.account_status_product_paid_login));
                binding.itemLayout6.subtitleText.setText(tvodLiveProductItem.product.getLoginNote(context));
                applyTextColors(context, binding.itemLayout6.titleText, binding.itemLayout6.subtitleText);
                binding.itemLayout6.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout6.rootLayout.setVisibility(View.GONE);
            }

            // 見出しと本文を持つ追加項目
            if (!TextUtils.isEmpty(tvodLiveProductItem.product.getFreeDescriptionTitle()) && !TextUtils.isEmpty(tvodLiveProductItem.product.getFreeDescriptionText())) {
                binding.itemLayout7.titleText.setText(tvodLiveProductItem.product.getFreeDescriptionTitle());
                binding.itemLayout7.subtitleText.setText(tvodLiveProductItem.product.getFreeDescriptionText());
                applyTextColors(context, binding.itemLayout7.titleText, binding.itemLayout7.subtitleText);
                binding.itemLayout7.rootLayout.setVisibility(View.VISIBLE);
            } else {
                binding.itemLayout7.rootLayout.setVisibility(View.GONE);
            }

            // The nested list is replaced on every bind, and because ButtonInfoCallback treats
            // every item as new, all buttons are redrawn.
            buttonAdapter.submitList(tvodLiveProductItem.buttonInfos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(getItem(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The adapter has a single view type, so every card uses the same product layout.
        return new ViewHolder(inflater.inflate(R.layout.item_tvod_live_product, parent, false));
    }
}
