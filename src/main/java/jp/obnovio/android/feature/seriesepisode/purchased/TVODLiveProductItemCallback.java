package jp.obnovio.android.feature.seriesepisode.purchased;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class TVODLiveProductItemCallback extends DiffUtil.ItemCallback<TVODLiveProductItem> {
    @Override
    public boolean a(@NonNull TVODLiveProductItem oldItem, @NonNull TVODLiveProductItem newItem) {
        return false;
    }

    @Override
    public boolean b(@NonNull TVODLiveProductItem oldItem, @NonNull TVODLiveProductItem newItem) {
        return oldItem.equals(newItem);
    }
}
