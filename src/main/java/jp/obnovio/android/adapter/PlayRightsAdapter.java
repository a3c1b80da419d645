/*
 * Renders a mixed play-rights list of product, notes and non-login rows, choosing a layout and a
 * holder by each element's class. getItemViewType maps the element class to a constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts and binds. This
 * adapter is the button listener for the product and non-login holders and forwards their clicks
 * to the PlayRightsListener if one is set. Call setMeta and setPlayRightsItems before the list
 * binds.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.PlayRightsNonLoginItemViewHolder;
import jp.obnovio.android.adapter.holder.PlayRightsProductItemViewHolder;
import jp.obnovio.android.databinding.AdapterListPlayRightsNotesBinding;
import jp.obnovio.android.model.Meta;

/**
 * 再生権利一覧のアダプタ.
 */
public class PlayRightsAdapter extends RecyclerView.Adapter
        implements PlayRightsProductItemViewHolder.ProductItemViewListener,
        PlayRightsNonLoginItemViewHolder.NonLoginItemViewListener {

    /**
     * View-type codes; getItemViewType and both switches below must use the same values.
     */
    private static final int PRODUCT = 1;
    private static final int NOTES = 2;
    private static final int NON_LOGIN = 3;

    private List<PlayRightsItem> playRightsItems = new ArrayList<>();
    private Meta meta;
    private PlayRightsListener playRightsListener;

    public void setMeta(@NonNull Meta meta) {
        this.meta = meta;
    }

    public void setPlayRightsItems(@NonNull List<PlayRightsItem> playRightsItems) {
        // Keeps the given list itself and does not refresh; the caller must notify the adapter
        // after changing it.
        this.playRightsItems = playRightsItems;
    }

    public void setPlayRightsListener(PlayRightsListener playRightsListener) {
        this.playRightsListener = playRightsListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case PRODUCT:
                // Passing this adapter lets the holder's button callbacks reach the forwarding
                // methods below.
                return new PlayRightsProductItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.adapter_list_play_rights_product, parent, false),
                        PlayRightsAdapter.this);

            case NOTES:
                return new PlayRightsNotesItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.adapter_list_play_rights_notes, parent, false));

            case NON_LOGIN:
                return new PlayRightsNonLoginItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.adapter_list_play_rights_non_login, parent, false),
                        PlayRightsAdapter.this);

            default:
                // Reached only for a code that getItemViewType never returns.
                throw new IllegalStateException("Unknown viewType : " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayRightsItem playRightsItem = playRightsItems.get(position);
        // Recomputing the type from the element keeps each cast in step with the holder that
        // onCreateViewHolder built for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case PRODUCT:
                ((PlayRightsProductItemViewHolder) holder).bind((PlayRightsProductItem) playRightsItem);
                break;
            case NOTES:
                ((PlayRightsNotesItemViewHolder) holder).bind((PlayRightsNotesItem) playRightsItem);
                break;
            case NON_LOGIN:
                ((PlayRightsNonLoginItemViewHolder) holder).bind(meta);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return playRightsItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be one of the three classes; any other PlayRightsItem throws while
        // the list lays out.
        PlayRightsItem playRightsItem = playRightsItems.get(position);
        if (playRightsItem instanceof PlayRightsProductItem) {
            return PRODUCT;
        } else if (playRightsItem instanceof PlayRightsNotesItem) {
            return NOTES;
        } else if (playRightsItem instanceof PlayRightsNonLoginItem) {
            return NON_LOGIN;
        } else {
            throw new IllegalStateException("Unknown PlayRightsItem : " + playRightsItem);
        }
    }

    @Override
    public void onRentalButtonClicked() {
        // Clicks are dropped when no listener is set; the same holds for the two methods below.
        if (playRightsListener != null) {
            playRightsListener.onRentalButtonClicked();
        }
    }

    @Override
    public void onTrialButtonClicked() {
        if (playRightsListener != null) {
            playRightsListener.onTrialButtonClicked();
        }
    }

    @Override
    public void onLoginButtonClicked() {
        if (playRightsListener != null) {
            playRightsListener.onLoginButtonClicked();
        }
    }

    private static class PlayRightsNotesItemViewHolder extends RecyclerView.ViewHolder {

        private AdapterListPlayRightsNotesBinding binding;

        private PlayRightsNotesItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the data binding generated for the notes layout, which supplies the notes
            // text view used in bind.
            binding = DataBindingUtil.bind(itemView);
        }

        private void bind(@NonNull PlayRightsNotesItem playRightsNotesItem) {
            binding.notes.setText(playRightsNotesItem.getNotes());
        }
    }

    /**
     * 再生権利一覧に関するイベントを受け取るリスナー.
     */
    public interface PlayRightsListener {

        /**
         * レンタルボタン押下時に呼ばれるリスナー.
         */
        void onRentalButtonClicked();

        /**
         * 無料トライアル押下時に呼ばれるリスナー.
         */
        void onTrialButtonClicked();

        /**
         * ログインボタン押下時に呼ばれるリスナー.
         */
        void onLoginButtonClicked();
    }
}
