package jp.obnovio.android.feature.product_purchase.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Product;
import jp.obnovio.android.model.Right;
import jp.obnovio.android.ui.view.TextViewEx;

/**
 * Wraps a Product and the Right it is sold under. The type and all delivery and sales dates are
 * read once, when the item is built.
 */
public class ProductItem {

    private final Product product;
    private final Right right;
    /**
     * The sales state as returned by the product. isRentalType() is not the negation of
     * isNotRentalType(): a value of 1 makes both true, and 2 makes both false.
     */
    private final int type;
    public final Date salesStart;
    public final Date salesEnd;
    public final Date tvodLiveStart;
    public final Date tvodLiveEnd;
    public final Date missedStart;
    public final Date missedEnd;
    public final Date repeatStart;
    public final Date repeatEnd;
    public final Date delayStart;
    public final Date delayEnd;
    public final boolean pointsOnly;

    public ProductItem(@NonNull Product product, @NonNull Right right, boolean pointsOnly) {
        this.product = product;
        this.right = right;
        this.type = product.getSalesState();
        this.salesStart = product.getTvodLiveSalesStart();
        this.salesEnd = product.getTvodLiveSalesEnd();
        this.tvodLiveStart = product.getTvodLiveDeliveryStart();
        this.tvodLiveEnd = product.getTvodLiveDeliveryEnd();
        this.missedStart = product.getMissedDeliveryStart();
        this.missedEnd = product.getMissedDeliveryEnd();
        this.repeatStart = product.getRepeatDeliveryStart();
        this.repeatEnd = product.getRepeatDeliveryEnd();
        this.delayStart = product.getDelayDeliveryStart();
        this.delayEnd = product.getDelayDeliveryEnd();
        this.pointsOnly = pointsOnly;
    }

    private static String formatDate(@NonNull Context context, @NonNull Date date) {
        // The locale and pattern are looked up on every call, so a change of app locale shows up
        // in the next formatted date.
        Locale locale = new LocaleManager(context).getAppLocale();
        final String datePattern = context.getString(R.string.H5);
        return new SimpleDateFormat(datePattern, locale).format(date);
    }

    /**
     * With both dates present, both are shown in one range. Either date alone uses its own
     * single-sided string. With neither, the result is "".
     */
    public static String formatDateRange(@NonNull Context context, Date start, Date end) {
        if (start != null && end != null) {
            String startDate = formatDate(context, start);
            String endDate = formatDate(context, end);
            return context.getString(R.string.F5, startDate, endDate);
        }
        if (start != null) {
            String startDate = formatDate(context, start);
            return context.getString(R.string.E5, startDate);
        }
        if (end != null) {
            String endDate = formatDate(context, end);
            return context.getString(R.string.G5, endDate);
        }
        return "";
    }

    public boolean hasSalesPeriod() {
        // Free text in product.values wins. Otherwise either date alone is enough.
        return !TextUtils.isEmpty(product.values.sales_period_text) || (salesStart != null || salesEnd != null);
    }

    /**
     * Depends only on the global point availability and the sales state. The user's balance is not
     * checked here.
     */
    public boolean isPurchasable() {
        Utils.PointAvailability availability = Utils.getPointAvailability();
        if (availability != Utils.PointAvailability.AVAILABLE) {
            return false;
        }
        return !isNotRentalType();
    }

    public boolean isTrial() {
        return product.hasGroupKey();
    }

    public boolean isNotRentalType() {
        return type != 2;
    }

    public boolean canAfford(int availablePoints) {
        // The comparison allows equality. Example: 300 points for a 300-point item gives 0, so the
        // item counts as affordable.
        return availablePoints - getPaymentAmount() >= 0;
    }

    public boolean hasViewingTerm() {
        // A view_term of 0 means the right has no viewing term.
        return right.view_term != 0;
    }

    public boolean isRentalType() {
        return type == 1;
    }

    public boolean hasViewingPeriod(Context context) {
        // Needs a non-empty delivery notice. A null product.values counts as not hidden.
        return !TextUtils.isEmpty(getDeliveryNotice(context))
                && (product.values == null || !product.values.viewing_period_undisplay_flag);
    }

    /**
     * Returns the price label to show to the user.
     * <ul>
     *     <li>Points-only: returns a fixed label</li>
     *     <li>Not rental type: returns another fixed label</li>
     *     <li>Otherwise: returns the product's label</li>
     * </ul>
     *
     * @param context Context used to load label resources.
     * @return The label text to display for the price.
     */
    public String getPriceLabel(@NonNull Context context) {
        // The points-only label is checked first, so it wins over any sales state.
        if (pointsOnly) {
            return context.getString(R.string.q5);
        }
        if (isNotRentalType()) {
            return context.getString(R.string.v5);
        }
        return product.getLabel(context, true);
    }

    public String getFormattedPrice(@NonNull Context context, boolean labelBefore) {
        return product.getLabel(context, labelBefore);
    }


    public int getPaymentAmount() {
        // Assumes active_pricing is present on the product.
        return product.active_pricing.payment_amount;
    }

    /**
     * Builds text parameters for rendering the price and related UI text.
     * <p>
     * - For rental type: a label with the formatted sales start date.
     * - For not rental type: a fixed label.
     * - Otherwise: the payment amount with its label, each with its own text size.
     *
     * @param context Context used to load date formatting and string resources.
     * @return A {@link TextViewEx.TextParams} containing text and sized spans.
     */
    public TextViewEx.TextParams buildPriceParams(@NonNull Context context) {
        // These are dimension resource IDs, not pixel sizes.
        int textSizeSmall = R.dimen.H0;
        int textSizeLarge = R.dimen.I0;
        // This check must stay before the isNotRentalType() check. Sales state 1 passes both, and
        // swapping them would give it the fixed label.
        if (isRentalType()) {
            String rentalText = context.getString(R.string.u5, formatStartDate(context));
            return new TextViewEx.TextParams(
                    rentalText,
                    new TextViewEx.TextSizeSpan(rentalText,
                            textSizeSmall));
        }
        if (isNotRentalType()) {
            String labelText = context.getString(R.string.v5);
            return new TextViewEx.TextParams(labelText,
                    new TextViewEx.TextSizeSpan(labelText,
                            textSizeSmall));
        }
        String paymentAmount = StringUtils.formatNumber(getPaymentAmount());
        String priceText = context.getString(R.string.A, paymentAmount);
        List<TextViewEx.TextSpan> spans = new ArrayList<>();
        // This span is keyed by the formatted amount text, so it sizes the number inside
        // priceText.
        spans.add(new TextViewEx.TextSizeSpan(paymentAmount, textSizeSmall));
        // This span refers to a string resource rather than literal text. Points-only items keep
        // it at the small size.
        spans.add(new TextViewEx.TextSizeSpan(R.string.B,
                pointsOnly ? textSizeSmall : textSizeLarge));
        return new TextViewEx.TextParams(priceText, spans);
    }

    /** @return product id. */
    public int getProductId() {
        return product.product_id;
    }

    /** @return product name. */
    public String getProductName() {
        return product.name;
    }

    /**
     * @param context used to get the view term text of the right.
     * @return right title.
     */
    public String getRightTitle(@NonNull Context context) {
        return right.getViewTermText(context);
    }

    /** @return right id. */
    public int getRightId() {
        return right.right_id;
    }

    /**
     * Builds a human-readable date range text for the sales period.
     *
     * @param context Context to load localized strings and formatters.
     * @return The sales period label or an empty string if both dates are unavailable.
     */
    public String getSalesPeriodText(@NonNull Context context) {
        // Free text from the product overrides the formatted sales dates.
        if (!TextUtils.isEmpty(product.values.sales_period_text)) {
            return product.values.sales_period_text;
        }
        return formatDateRange(context, salesStart, salesEnd);
    }

    /**
     * @return the formatted sales start date, or an empty string if it is unavailable.
     */
    public String formatStartDate(@NonNull Context context) {
        String date = "";
        // Formatting errors, such as an invalid pattern, are logged, and "" is returned instead of
        // throwing.
        try {
            if (salesStart != null) {
                Locale locale = new LocaleManager(context).getAppLocale();
                String dateFormat = context.getString(R.string.E);
                date = new SimpleDateFormat(dateFormat, locale).format(salesStart);
            }
        } catch (Exception e) {
            Log.logException(e);
        }
        return date;
    }

    /** @return the viewing period text, the right's term text or its limit date text. */
    public String getDisplayTitle(@NonNull Context context) {

        // Priority order: product viewing period text, then the right's exercise term, then the
        // right's view limit date.
        String periodText = product.getViewingPeriodText();
        if (!TextUtils.isEmpty(periodText)) {
            return periodText;
        }

        String term = right.getExerciseTermText(context);
        if (!TextUtils.isEmpty(term)) {
            return term;
        }

        Date limit = right.getViewLimitDate();
        if (limit != null) {
            String limitText = formatDate(context, limit);
            // Uses the same end-only string as formatDateRange, so a limit date reads like an
            // open-start range.
            return context.getString(R.string.G5, limitText);
        }

        return "";
    }

    @NonNull
    @Override
    public String toString() {
        return "ProductItem{" +
                "product=" + product +
                '}';
    }

    /**
     * Builds the text of a notice shown with the viewing period.
     *
     * @param context Context for fetching localized strings.
     * @return The notice text if a date or label is available; otherwise an empty string.
     */
    public String getDeliveryNotice(@NonNull Context context) {
        // Checks only the right's term and limit date, not the product's viewing period text. The
        // notice itself is one fixed string.
        if (!TextUtils.isEmpty(right.getExerciseTermText(context)) || (right.getViewLimitDate() != null)) {
            return context.getString(R.string.I5);
        }
        return "";
    }

    public String getDelayDeliveryText(@NonNull Context context) {
        if (!TextUtils.isEmpty(product.values.delay_delivery_text)) {
            return product.values.delay_delivery_text;
        }
        return formatDateRange(context, delayStart, delayEnd);
    }

    public String getTvodLiveDeliveryText(@NonNull Context context) {
        if (!TextUtils.isEmpty(product.values.tvod_live_delivery_date_text)) {
            return product.values.tvod_live_delivery_date_text;
        }
        return formatDateRange(context, tvodLiveStart, tvodLiveEnd);
    }

    public String getDescription() {
        return product.getDisclaimer();
    }

    /**
     * The product's notes on purchase, shown with the purchased product for the signed-in account;
     * null when the product has none.
     */
    public String getLoginNote(@NonNull Context context) {
        return product.values != null ? product.values.notes_on_purchase : null;
    }

    public String getFreeDescriptionText() {
        return product.values.free_description_text;
    }

    public String getFreeDescriptionTitle() {
        return product.values.free_description_title;
    }

    public String getMissedDeliveryText(@NonNull Context context) {
        if (!TextUtils.isEmpty(product.values.missed_delivery_text)) {
            return product.values.missed_delivery_text;
        }
        return formatDateRange(context, missedStart, missedEnd);
    }

    public String getRepeatDeliveryText(@NonNull Context context) {
        if (!TextUtils.isEmpty(product.values.repeat_delivery_text)) {
            return product.values.repeat_delivery_text;
        }
        return formatDateRange(context, repeatStart, repeatEnd);
    }

    public boolean hasDelayDelivery() {
        return !TextUtils.isEmpty(product.values.delay_delivery_text) || (delayStart != null || delayEnd != null);
    }

    public boolean hasBenefits() {
        return product.values.has_purchase_benefits_flag;
    }

    public boolean hasFreeDescription() {
        // A title or a text alone is not enough; both must be non-empty.
        return !TextUtils.isEmpty(getFreeDescriptionTitle()) && !TextUtils.isEmpty(getFreeDescriptionText());
    }

    public boolean hasMissedDelivery() {
        return !TextUtils.isEmpty(product.values.missed_delivery_text) || (missedStart != null || missedEnd != null);
    }

    public boolean hasRepeatDelivery() {
        return !TextUtils.isEmpty(product.values.repeat_delivery_text) || (repeatStart != null || repeatEnd != null);
    }

    public boolean hasTvodLiveDelivery() {
        return !TextUtils.isEmpty(product.values.tvod_live_delivery_date_text) || (tvodLiveStart != null || tvodLiveEnd != null);
    }
}
