package jp.obnovio.android.feature.detail.header.summary;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import jp.obnovio.android.model.CatchCopy;

/**
 * Item callback used by CatchCopyLinkAdapter; both of its comparisons return false.
 */
public class CatchCopyLinkCallback extends DiffUtil.ItemCallback<CatchCopy.Link> {
    @Override
    public boolean a(@NonNull CatchCopy.Link oldItem, @NonNull CatchCopy.Link newItem) {
        return false;
    }

    @Override
    public boolean b(@NonNull CatchCopy.Link oldItem, @NonNull CatchCopy.Link newItem) {
        return false;
    }
}
