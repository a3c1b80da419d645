/*
 * Turns one ProductItem into a row of a RecyclerView list of live products. bindItem hands the
 * item to the data binding and sets the price text directly. It then fills itemLayout with label
 * and value pairs from buildDetailMap, whose labels are string resources resolved with the
 * layout's own context.
 */
package jp.obnovio.android.feature.product_purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemProductLiveBinding;

public class ProductLiveItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binding for the already inflated itemView, so the holder never inflates views itself.
     */
    private final ItemProductLiveBinding binding;

    public ProductLiveItemViewHolder(final View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    /**
     * Collects detail rows in display order, since LinkedHashMap keeps insertion order. A field
     * whose text is null or empty is left out instead of being shown with a blank value.
     */
    private Map<String,String> buildDetailMap(final Context context, final ProductItem productItem) {
        final Map<String,String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(productItem.getProgramName(context))) {
            map.put(context.getString(R.string.disp_payvod_product_detail_programname), productItem.getProgramName(context));
        }

        if (!TextUtils.isEmpty(productItem.getScheduleProgramName(context))) {
            map.put(context.getString(R.string.disp_payvod_product_detail_scheduleprogramname), productItem.getScheduleProgramName(context));
        }

        if (!TextUtils.isEmpty(productItem.getOnAirDate(context))) {
            map.put(context.getString(R.string.disp_payvod_product_detail_onairdate), productItem.getOnAirDate(context));
        }

        if (!TextUtils.isEmpty(productItem.getProgramDescription(context))) {
            map.put(context.getString(R.string.disp_payvod_product_detail_program_description), productItem.getProgramDescription(context));
        }

        if (!TextUtils.isEmpty(productItem.getPeriod(context))) {
            map.put(context.getString(R.string.disp_payvod_product_detail_period), productItem.getPeriod(context));
        }

        // The extra row needs both a title and a value. It is keyed by its own title, so a title
        // equal to one of the labels above replaces that row's value but keeps the row's earlier
        // position.
        if (!TextUtils.isEmpty(productItem.getExtraDetailTitle()) && !TextUtils.isEmpty(productItem.getExtraDetailValue())) {
            map.put(productItem.getExtraDetailTitle(), productItem.getExtraDetailValue());
        }

        return map;
    }

    public void bindItem(final ProductItem productItem) {
        binding.setProductItem(productItem);
        binding.priceText.setText(productItem.getPriceText());
        binding.itemLayout.setItems(buildDetailMap(binding.itemLayout.getContext(), productItem));
    }
}
