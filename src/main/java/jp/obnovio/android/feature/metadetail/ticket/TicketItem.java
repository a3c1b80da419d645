package jp.obnovio.android.feature.metadetail.ticket;

import java.util.List;

import jp.obnovio.android.feature.product_purchase.adapter.ProductItem;
import jp.obnovio.android.model.EpisodeMeta;

/**
 * One ticket of a live TVOD title: a product, its position in the product list, whether it is
 * owned, and one button per episode that it covers.
 */
public class TicketItem {
    public final int index;
    public final boolean owned;
    public final ProductItem productItem;
    public final List<ButtonInfo> buttonInfos;
    /** The first episode of the ticket; its labels describe the ticket. Null without episodes. */
    public final EpisodeMeta meta;

    public TicketItem(int index, boolean owned, ProductItem productItem, List<ButtonInfo> buttonInfos) {
        this.index = index;
        this.owned = owned;
        this.productItem = productItem;
        this.buttonInfos = buttonInfos;
        this.meta = buttonInfos.isEmpty() ? null : buttonInfos.get(0).meta;
    }

    public String getTicketText() {
        return productItem.getProductName();
    }

    /** A button for one episode; it is activated when the ticket is owned. */
    public static class ButtonInfo {
        public final boolean isActivated;
        public final EpisodeMeta meta;

        public ButtonInfo(boolean owned, EpisodeMeta meta) {
            this.isActivated = owned;
            this.meta = meta;
        }

        public String getLabel() {
            return meta.short_name;
        }
    }
}
