/*
 * Pairs one Values entry with the ClickableValues type it was built under (genre or channel in
 * ContentDetailViewModel), and exposes the entry's name for display.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;

public class ContentDetailItem {
    private final ClickableValues.TYPE type;
    private final Values values;

    public ContentDetailItem(ClickableValues.TYPE type, Values values) {
        this.type = type;
        this.values = values;
    }

    public String getName() {
        return values.name;
    }

    public ClickableValues.TYPE getType() {
        return type;
    }

    public Values getValues() {
        return values;
    }
}
