/*
 * Pairs a meta with the date used as the next paging cursor (favorite creation or viewing update
 * time) and a flag marking rental or purchase results. The two-argument form leaves the date null.
 */
package jp.obnovio.android.feature.mylist;

import java.io.Serializable;
import java.util.Date;

import jp.obnovio.android.model.Meta;

public class MyListData implements Serializable {
    public final Meta meta;
    public final Date dateAt;
    public final boolean isRentalPurchase;

    public MyListData(Meta meta, boolean isRentalPurchase) {
        this(meta, isRentalPurchase, null);
    }

    public MyListData(Meta meta, boolean isRentalPurchase, Date dateAt) {
        this.meta = meta;
        this.dateAt = dateAt;
        this.isRentalPurchase = isRentalPurchase;
    }
}
