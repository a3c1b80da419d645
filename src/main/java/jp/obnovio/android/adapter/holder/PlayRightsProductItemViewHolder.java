/*
 * Renders one product on the play-rights list: its name, a purchase or rental button, sales notes,
 * rental and viewing periods, and price. bind reads the product and right from the item and fills
 * these sections in turn. The button section handles three sales states, the period section runs
 * only for a logged-in user, and the price section chooses between a single price and a pair of
 * prices before and after a discount. getButtonText and toPaymentAmountStr supply the button label
 * and the yen text from string resources of the item view's Context.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Objects;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.PlayRightsProductItem;
import jp.obnovio.android.databinding.AdapterListPlayRightsProductBinding;
import jp.obnovio.android.model.Product;
import jp.obnovio.android.model.ProductPricing;
import jp.obnovio.android.model.ProductType;
import jp.obnovio.android.model.Right;
import jp.obnovio.android.utils.DateUtil;
import jp.obnovio.android.utils.Utils;

public class PlayRightsProductItemViewHolder extends RecyclerView.ViewHolder {

    public interface ProductItemViewListener {
        void onRentalButtonClicked();
    }

    private AdapterListPlayRightsProductBinding binding;
    private Context context;
    private ProductItemViewListener productItemViewListener;

    public PlayRightsProductItemViewHolder(View itemView, ProductItemViewListener productItemViewListener) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        context = itemView.getContext();
        this.productItemViewListener = productItemViewListener;
    }

    public void bind(PlayRightsProductItem item) {
        Product product = item.getProduct();
        Right right = item.getRight();

        // 商品名
        binding.productName.setText(product.name);

        // ボタン
        if (product.isDeliverySales()) {
            // While the product is on sale, the label depends on its type; with no label the
            // button is hidden instead.
            String buttonText = getButtonText(product);
            if (Objects.nonNull(buttonText)) {
                binding.rentalButton.setVisibility(View.VISIBLE);
                binding.rentalButton.setText(buttonText);

                // ログイン状態でタップできるように
                if (Utils.isLoggedIn()) {
                    binding.rentalButton.setEnabled(true);
                    binding.rentalButton.setAlpha(1.0f);
                }
                else {
                    // When logged out, the button stays visible but is disabled and drawn at 60%
                    // opacity.
                    binding.rentalButton.setEnabled(false);
                    binding.rentalButton.setAlpha(0.6f);
                }
            }
            else {
                binding.rentalButton.setVisibility(View.GONE);
            }
        }
        else if (product.isBeforeSales()) {
            binding.rentalButton.setVisibility(View.GONE);
            // Before sales start, the button is hidden and the notes show the formatted start
            // date.
            String periodDateString = DateUtil.getPeriodDateString(context, product.getSalesStartAt());
            binding.notes.setText(context.getString(R.string.playrights_start_rental, periodDateString));
        }
        else if (product.isAfterSales()) {
            binding.rentalButton.setVisibility(View.GONE);
            binding.notes.setText(context.getString(R.string.playrights_end_of_sales));
        }

        // 期間
        if (Utils.isLoggedIn()) {
            binding.periodLayout.setVisibility(View.VISIBLE);

            // レンタル期間
            if (right.view_term != 0) {
                // A term of 0 means no line is shown; for example, a view_term of 7 is passed as
                // the text "7" into the days template.
                String rentalPeriodDaysText = context.getString(R.string.playrights_rental_term_days, String.valueOf(right.view_term));
                binding.rentalPeriodDays.setVisibility(View.VISIBLE);
                binding.rentalPeriodDays.setText(rentalPeriodDaysText);
            }

            // 再生期間
            long viewableTerm = right.getExerciseTermDay();
            // The exercise term is tested the same way, and 0 skips the viewing-days line.
            if (viewableTerm != 0) {
                String viewablePeriodDaysText = context.getString(R.string.playrights_view_term_days, String.valueOf(viewableTerm));
                binding.viewablePeriodDays.setVisibility(View.VISIBLE);
                binding.viewablePeriodDays.setText(viewablePeriodDaysText);
            }

            // 再生期限
            Date playRightsRentalViewableDate = right.getViewLimitDate();
            // A null limit date skips the limit line.
            if (Objects.nonNull(playRightsRentalViewableDate)) {
                String viewablePeriodDateText = context.getString(R.string.playrights_view_limit_date, DateUtil.getPeriodDateString(context, playRightsRentalViewableDate));
                binding.viewablePeriodDate.setVisibility(View.VISIBLE);
                binding.viewablePeriodDate.setText(viewablePeriodDateText);
            }

        }

        // 金額
        ProductPricing productPricing = product.active_pricing;
        ProductPricing discountProductPricing = product.getDiscountProductProductPricing();
        // When discount pricing exists, the active price is shown as the amount before discount in
        // color Gra3 beside the discounted amount, and the single price view is hidden. Otherwise
        // only the active price is shown.
        if (Objects.nonNull(discountProductPricing)) {
            binding.discountPriceLayout.setVisibility(View.VISIBLE);
            binding.price.setVisibility(View.GONE);
            binding.beforeDiscountPrice.setTextColor(ContextCompat.getColor(context, R.color.Gra3));
            binding.beforeDiscountPrice.setText(toPaymentAmountStr(productPricing.payment_amount));
            binding.discountPrice.setText(toPaymentAmountStr(discountProductPricing.payment_amount));
        }
        else {
            binding.discountPriceLayout.setVisibility(View.GONE);
            binding.price.setVisibility(View.VISIBLE);
            binding.price.setText(toPaymentAmountStr(productPricing.payment_amount));
        }

        // レンタルボタンにリスナを設定
        binding.rentalButton.setOnClickListener(view -> productItemViewListener.onRentalButtonClicked());
    }

    /**
     * Returns the purchase label for SELL_THROUGH, the rental label for RENTAL, and null for a
     * missing or any other type, which bind treats as a reason to hide the button.
     */
    private String getButtonText(Product product) {
        ProductType productType = product.getProductType();
        if (Objects.isNull(productType)) {
            return null;
        }
        switch (productType) {
            case SELL_THROUGH:
                return context.getString(R.string.playrights_purchase_button_text);
            case RENTAL:
                return context.getString(R.string.playrights_renal_button_text);
            default:
                return null;
        }
    }

    private String toPaymentAmountStr(int paymentAmount) {
        // The default-locale number format adds grouping, so 1500 becomes "1,500" in locales that
        // group with commas before it is placed in the yen template.
        String formatted = String.valueOf(NumberFormat.getNumberInstance().format(paymentAmount));
        return context.getString(R.string.playrights_price_yen, formatted);
    }
}
