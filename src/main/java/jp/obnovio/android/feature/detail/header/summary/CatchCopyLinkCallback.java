/*
 * Gives DiffUtil the rule for CatchCopy.Link lists: no two links ever count as the same item or
 * the same contents, so each submitted list is redrawn in full.
 */
package jp.obnovio.android.feature.detail.header.summary;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import jp.obnovio.android.model.CatchCopy;

public class CatchCopyLinkCallback extends DiffUtil.ItemCallback<CatchCopy.Link> {
    @Override
    public boolean areItemsTheSame(@NonNull CatchCopy.Link oldItem, @NonNull CatchCopy.Link newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull CatchCopy.Link oldItem, @NonNull CatchCopy.Link newItem) {
        return false;
    }
}
