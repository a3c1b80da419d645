/*
 * Both checks return false, so DiffUtil treats every item in a newly submitted list as new and
 * rebinds all rows instead of matching them to old ones.
 */
package jp.obnovio.android.feature.detail.header.contentdetail;

import androidx.recyclerview.widget.DiffUtil;

public class ContentDetailItemCallback extends DiffUtil.ItemCallback<ContentDetailItem> {
    @Override
    public boolean areItemsTheSame(ContentDetailItem oldItem, ContentDetailItem newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(ContentDetailItem oldItem, ContentDetailItem newItem) {
        return false;
    }
}
