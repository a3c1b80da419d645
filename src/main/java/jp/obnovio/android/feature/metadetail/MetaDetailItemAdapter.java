/*
 * Feeds meta detail items into a RecyclerView. getItemViewType maps each item class to a number,
 * and that number picks one of three holder layouts in onCreateViewHolder and one of three bind
 * methods in onBindViewHolder. Holders report back through small private callbacks: focus changes
 * write the shared focusedPosition, key presses go to a top/bottom boundary check, and clicks pass
 * the view type on to the Listener. On each bind the adapter hands focusedPosition to the holder,
 * and the holder at that position requests focus. The two update methods change items in place and
 * notify the changed row themselves.
 */
package jp.obnovio.android.feature.metadetail;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.PreventMultipleClickListener;
import jp.obnovio.android.common.PreventMultipleKeyListener;
import jp.obnovio.android.databinding.ItemMetaDetailBinding;
import jp.obnovio.android.databinding.ItemMetaDetailPickupBinding;
import jp.obnovio.android.databinding.ItemMetaDetailViewingConfirmBinding;
import jp.obnovio.android.feature.metadetail.item.MetaDetailBenefitsAndOptionsItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailCastStaffItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailFavoriteItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailFreeDescriptionItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailNotesItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPickupItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPrecautionsItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPurchaseItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailPurchasedTicketItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailRecommendItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSeasonEpisodeItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSelectTicketItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailSeriesTopItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailStoreSalesItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailTrailerItem;
import jp.obnovio.android.feature.metadetail.item.MetaDetailViewingConfirmItem;
import jp.obnovio.android.model.Meta;

/**
 * メタ詳細情報のリスト表示用のアダプタ
 */
public class MetaDetailItemAdapter extends ListAdapter<MetaDetailItem, RecyclerView.ViewHolder> {

    /**
     * ItemViewType
     */
    @interface ItemViewType {}

    /**
     * Receives the adapter position of a holder whose focus changed.
     */
    private interface FocusListener {
        void onFocus(int position);
    }

    /**
     * Its result is returned from the view's key listener, so true consumes the key.
     */
    private interface KeyListener {
        boolean onKey(int position, int keyCode, KeyEvent event);
    }

    /**
     * Receives the item's view type, not its position.
     */
    private interface ClickListener {
        void onClick(int viewType);
    }

    /** イベントリスナ */
    public interface Listener {
        /**
         * Receives the view type number of the chosen row, such as 11 for a favorite item, or 1
         * for a pickup item when a play key is released.
         */
        void onItemSelected(int itemViewType);
    }

    /**
     * Shared by all holders: every focus change writes it and every bind reads it. It starts at 0,
     * so until a focus change is reported, the row at position 0 requests focus when bound.
     */
    private int focusedPosition;

    private final Listener listener;

    /**
     * MetaDetailItemAdapter
     * @param listener Listener
     */
    public MetaDetailItemAdapter(Listener listener) {
        // The diff callback compares items only with equals, which is why the in-place changes
        // below need explicit notifications.
        super(new MetaDetailItemCallback());
        this.listener = listener;
    }

    /**
     * The key event is ignored and only the key code and position matter, so both press and
     * release of a boundary key return true.
     */
    private boolean isBoundaryKeyForItem(int position, int keyCode, KeyEvent event) {
        return isAtBoundary(position, keyCode);
    }

    private void setItemFocusedPosition(int position) {
        focusedPosition = position;
    }

    /**
     * Last position reported by any holder's focus listener, whether that holder gained or lost
     * focus; it is -1 when the reporting holder had no adapter position.
     */
    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * お気に入りの状態を変更
     * @param favorite お気に入りの状態
     */
    public void updateFavorite(boolean favorite) {
        // Every favorite item in the list is updated, but only the last matching index is
        // notified; with no match, or an empty list, nothing is notified.
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            MetaDetailItem item = getItem(i);
            if (item instanceof MetaDetailFavoriteItem) {
                ((MetaDetailFavoriteItem) item).setFavorite(favorite);
                index = i;
            }
        }
        if (index >= 0) {
            // The item was changed in place, so diffing the same objects would find no difference;
            // this call is what rebinds the row.
            notifyItemChanged(index);
        }
    }

    /**
     * ピックアップのメタ情報を変更
     * @param meta ピックアップで変更するMeta
     */
    public void updatePickupMeta(Meta meta) {
        // Same scan as updateFavorite: each pickup item gets the meta, and only the last match is
        // notified.
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            MetaDetailItem item = getItem(i);
            if (item instanceof MetaDetailPickupItem) {
                ((MetaDetailPickupItem) item).setCurrentMeta(meta);
                index = i;
            }
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof wins, so if one item class extends another, the subclass
        // check must stay above its parent's. These numbers also select holder types in
        // onCreateViewHolder and bind paths in onBindViewHolder, so all three places must change
        // together.
        MetaDetailItem item = getItem(position);

        if (item instanceof MetaDetailTrailerItem) {
            return 3;
        } else if (item instanceof MetaDetailViewingConfirmItem) {
            return 4;
        } else if (item instanceof MetaDetailPickupItem) {
            return 1;
        } else if (item instanceof MetaDetailPurchaseItem) {
            return 2;
        } else if (item instanceof MetaDetailSeriesTopItem) {
            return 5;
        } else if (item instanceof MetaDetailSeasonEpisodeItem) {
            return 6;
        } else if (item instanceof MetaDetailCastStaffItem) {
            return 7;
        } else if (item instanceof MetaDetailRecommendItem) {
            return 8;
        } else if (item instanceof MetaDetailPrecautionsItem) {
            return 9;
        } else if (item instanceof MetaDetailStoreSalesItem) {
            return 10;
        } else if (item instanceof MetaDetailFavoriteItem) {
            return 11;
        } else if (item instanceof MetaDetailBenefitsAndOptionsItem) {
            return 12;
        } else if (item instanceof MetaDetailNotesItem) {
            return 13;
        } else if (item instanceof MetaDetailFreeDescriptionItem) {
            return 14;
        } else if (item instanceof MetaDetailSelectTicketItem) {
            return 15;
        } else if (item instanceof MetaDetailPurchasedTicketItem) {
            return 16;
        } else {
            // Any item class not listed fails here, before a holder is created for it.
            throw new IllegalStateException("Unhandled item: " + item);
        }
    }

    /**
     * ViewHolder にデータをセット
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the item, so it matches the holder type RecyclerView
        // created for this position.
        int viewType = getItemViewType(position);
        MetaDetailItem item = getItem(position);

        // Fourteen types share the generic holder, while 4 and 1 have their own. Each bind gets
        // focusedPosition so the holder at that position can take focus.
        switch (viewType) {
            case 3:
            case 2:
            case 6:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                ((MetaDetailListItemViewHolder) holder).bindItem(focusedPosition, item, viewType);

                break;
            case 4:
                // Type 4 is returned only for this class, so the check holds for items routed
                // here.
                if (item instanceof MetaDetailViewingConfirmItem) {
                    ((MetaDetailListViewingConfirmItemViewHolder) holder)
                        .bindViewingConfirm(focusedPosition, (MetaDetailViewingConfirmItem) item, viewType);
                }

                break;
            case 1:
                if (item instanceof MetaDetailPickupItem) {
                    ((MetaDetailListPickupItemViewHolder) holder)
                        .bindPickupItem(focusedPosition, (MetaDetailPickupItem) item, viewType);
                }

                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List payloads) {
        // The parent implementation performs the normal two-argument bind, so a full rebind
        // happens even when payloads are present.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            return;
        }

        // Only the first payload is inspected, and any other kind of first payload is ignored
        // after the rebind.
        if (payloads.get(0) instanceof Focus) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // The callbacks are created once per holder here and reused on every later bind of that
        // holder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 3:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: {
                // The key and focus lambdas route to adapter methods. listener::onItemSelected
                // evaluates listener right away, so a null listener fails as soon as the first
                // holder is created.
                return new MetaDetailListItemViewHolder(
                    inflater.inflate(R.layout.item_meta_detail, parent, false),
                    (position, keyCode, event) -> isBoundaryKeyForItem(position, keyCode, event),
                    position -> setItemFocusedPosition(position),
                    listener::onItemSelected
                );
            }

            case 4: {
                // Same wiring as the generic holder, through the confirm-specific boundary and
                // focus methods.
                return new MetaDetailListViewingConfirmItemViewHolder(
                    inflater.inflate(R.layout.item_meta_detail_viewing_confirm, parent, false),
                    this::isBoundaryKeyForConfirm,
                    this::setConfirmFocusedPosition,
                    listener::onItemSelected
                );
            }
            case 1: {
                return new MetaDetailListPickupItemViewHolder(
                    inflater.inflate(R.layout.item_meta_detail_pickup, parent, false),
                    this::isBoundaryKeyForPickup,
                    this::setPickupFocusedPosition,
                    listener::onItemSelected
                );
            }
        }

        // Reached only for numbers outside the three groups above.
        throw new IllegalArgumentException("Unhandled item view type: " + viewType);
    }

    /**
     * 視聴確認の項目で押されたキーが上下の境界のキーか判定する
     * @param position    position
     * @param keyCode     keyCode
     * @param event       event
     * @return 境界の場合 true
     */
    private boolean isBoundaryKeyForConfirm(int position, int keyCode, KeyEvent event) {
        // Same rule as the other two boundary checks; the event is not used.
        return isAtBoundary(position, keyCode);
    }

    /**
     * 上または下の境界の場合(上矢印に対し1つ目、下矢印に対し末尾の場合)trueを返す
     * @param position    position
     * @param keyCode     keyCode
     * @return 比較結果
     */
    private boolean isAtBoundary(int position, int keyCode) {
        // Example with 5 items: DPAD_UP at 0 and DPAD_DOWN at 4 return true, DPAD_DOWN at 3
        // returns false, and any other key returns false. Returning true consumes the key, so the
        // default focus move past the list's top or bottom is skipped.
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0)
            || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == getItemCount() - 1);
    }

    private void setConfirmFocusedPosition(int position) {
        // Writes the same field as the other two focus setters.
        focusedPosition = position;
    }

    /**
     * ピックアップの項目で押されたキーが上下の境界のキーか判定する
     * @param position    position
     * @param keyCode     keyCode
     * @param event       event
     * @return 境界の場合 true
     */
    private boolean isBoundaryKeyForPickup(int position, int keyCode, KeyEvent event) {
        return isAtBoundary(position, keyCode);
    }

    private void setPickupFocusedPosition(int position) {
        focusedPosition = position;
    }

    /**
     * 視聴確認の ViewHolder
     */
    private static class MetaDetailListViewingConfirmItemViewHolder extends RecyclerView.ViewHolder {
        /** ViewBinding */
        private final ItemMetaDetailViewingConfirmBinding binding;

        /**
         * Callbacks supplied by the adapter. They stay fixed for the holder's life, while the item
         * and view type change on each bind.
         */
        private final KeyListener keyListener;
        private final FocusListener focusListener;
        private final ClickListener clickListener;

        /**
         * 視聴確認の ViewHolder
         * @param view          View
         * @param keyListener   KeyListener
         * @param focusListener FocusListener
         * @param clickListener ClickListener
         */
        public MetaDetailListViewingConfirmItemViewHolder(View view,
                                                          KeyListener keyListener,
                                                          FocusListener focusListener,
                                                          ClickListener clickListener) {
            super(view);
            binding = ItemMetaDetailViewingConfirmBinding.bind(view);
            this.keyListener = keyListener;
            this.focusListener = focusListener;
            this.clickListener = clickListener;
        }

        private boolean onKey(View v, int keyCode, KeyEvent event) {
            // The position is read when the key arrives, not at bind time, so it follows later
            // moves; it is -1 when the holder has no adapter position.
            return keyListener.onKey(getAdapterPosition(), keyCode, event);
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            // hasFocus is not checked, so losing focus also overwrites focusedPosition.
            focusListener.onFocus(getAdapterPosition());
        }

        private void onItemClick(int itemViewType, View v) {
            // The view argument is unused; only the view type captured at bind time is passed on.
            clickListener.onClick(itemViewType);
        }

        /**
         * 視聴確認をViewHolderにBindする
         * @param item 視聴確認
         * @param itemViewType   itemViewType
         */
        public void bindViewingConfirm(int focusedPosition, MetaDetailViewingConfirmItem item, int itemViewType) {
            // Focus is requested before the listeners are attached, so on a freshly created holder
            // this request does not report back to the adapter, whose field already holds this
            // position.
            if (focusedPosition == getAdapterPosition()) {
                binding.getRoot().requestFocus();
            }
            binding.setItem(item);
            binding.getRoot().setOnKeyListener(this::onKey);
            binding.getRoot().setOnFocusChangeListener(this::onFocusChanged);
            // A new click handler is made on every bind so it captures the current view type.
            binding.getRoot().setOnClickListener(new PreventMultipleClickListener(v -> onItemClick(itemViewType, v)));
        }
    }

    /**
     * フォーカス要求用のペイロード
     */
    private static class Focus {}

    /**
     * ViewHolder
     */
    private static class MetaDetailListItemViewHolder extends RecyclerView.ViewHolder {
        /** ViewBinding */
        private final ItemMetaDetailBinding binding;

        private final KeyListener keyListener;
        private final FocusListener focusListener;
        private final ClickListener clickListener;

        /**
         * ViewHolder
         * @param view          View
         * @param keyListener   KeyListener
         * @param focusListener FocusListener
         * @param clickListener ClickListener
         */
        public MetaDetailListItemViewHolder(View view,
                                            KeyListener keyListener,
                                            FocusListener focusListener,
                                            ClickListener clickListener) {
            super(view);
            binding = ItemMetaDetailBinding.bind(view);
            this.keyListener = keyListener;
            this.focusListener = focusListener;
            this.clickListener = clickListener;
        }

        /**
         * onKey
         * @param v       View
         * @param keyCode KeyCode
         * @param event   KeyEvent
         * @return イベントの消費状態
         */
        private boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyListener.onKey(getAdapterPosition(), keyCode, event);
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            focusListener.onFocus(getAdapterPosition());
        }

        private void onItemClick(int itemViewType, View v) {
            clickListener.onClick(itemViewType);
        }

        /**
         * リスト項目も ViewHolder Bind
         * @param item         リスト項目
         * @param itemViewType itemViewType
         */
        public void bindItem(int focusedPosition, MetaDetailItem item, int itemViewType) {
            // Unlike the other two holders, listeners are attached before focus is requested, so a
            // focus gain here is reported through onFocusChanged.
            binding.setItem(item);

            binding.getRoot().setOnKeyListener(this::onKey);
            binding.getRoot().setOnFocusChangeListener(this::onFocusChanged);
            binding.getRoot().setOnClickListener(new PreventMultipleClickListener(v -> onItemClick(itemViewType, v)));

            if (focusedPosition == getAdapterPosition()) {
                binding.getRoot().requestFocus();
            }
        }
    }

    /**
     * ピックアップの ViewHolder
     */
    private static class MetaDetailListPickupItemViewHolder extends RecyclerView.ViewHolder {
        /** ViewBinding */
        private final ItemMetaDetailPickupBinding binding;

        private final KeyListener keyListener;
        private final FocusListener focusListener;
        private final ClickListener clickListener;

        /**
         * ピックアップの ViewHolder
         * @param view          View
         * @param keyListener   KeyListener
         * @param focusListener FocusListener
         * @param clickListener ClickListener
         */
        public MetaDetailListPickupItemViewHolder(View view,
                                                  KeyListener keyListener,
                                                  FocusListener focusListener,
                                                  ClickListener clickListener) {
            super(view);
            binding = ItemMetaDetailPickupBinding.bind(view);
            this.keyListener = keyListener;
            this.focusListener = focusListener;
            this.clickListener = clickListener;
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            focusListener.onFocus(getAdapterPosition());
        }

        private void onItemClick(int itemViewType, View v) {
            clickListener.onClick(itemViewType);
        }

        /**
         * ピックアップをViewHolderにBindする
         * @param item ピックアップ
         * @param itemViewType   itemViewType
         */
        public void bindPickupItem(int focusedPosition, MetaDetailPickupItem item, int itemViewType) {
            // Same order as the viewing confirm holder: focus is requested before the key and
            // focus listeners are set.
            if (focusedPosition == getAdapterPosition()) {
                binding.getRoot().requestFocus();
            }

            binding.setItem(item);
            final Context context = binding.getRoot().getContext();
            // The labels are built with the root view's context, because the item needs a Context
            // to produce them.
            binding.label.setPrefixAndSuffix(item.getLabel(context), item.getSeriesLabel(context));

            // Replaces the plain onKey path used by the other holders, adding play-key handling
            // before the boundary check.
            binding.getRoot().setOnKeyListener(new PreventMultipleKeyListener() {
                private boolean isPlayKey(int keyCode) {
                    return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                }

                @Override
                public boolean isThrottledKey(int keyCode, KeyEvent event) {
                    // Only the two play keys return true here; all other keys return false.
                    return isPlayKey(keyCode);
                }

                @Override
                public boolean handleKey(View v, int keyCode, KeyEvent event) {
                    // 再生キーが離されたらクリックとして扱う
                    if (event.getAction() == KeyEvent.ACTION_UP && isPlayKey(keyCode)) {
                        clickListener.onClick(itemViewType);
                        return true;
                    }

                    // Non-play keys use the same top and bottom rule as the other holders.
                    return keyListener.onKey(getAdapterPosition(), keyCode, event);
                }
            });

            binding.getRoot().setOnFocusChangeListener(this::onFocusChanged);
            binding.getRoot().setOnClickListener(new PreventMultipleClickListener(v -> onItemClick(itemViewType, v)));
        }
    }
}
