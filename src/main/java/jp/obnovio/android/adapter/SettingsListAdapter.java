/*
 * Lists settings rows and footers in a RecyclerView, choosing each item row's view type from the
 * constructor flags. Checkable lists use the download-quality holder, one-argument lists use
 * single-choice rows, and the rest use plain rows that this adapter highlights itself. For plain
 * rows it remembers the binding of the highlighted row, so highlight can reset that row before
 * marking the new one. Selections from every row kind reach the SettingsListListener through
 * onItemSelected.
 */
package jp.obnovio.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.setting.MultiSettingListItemViewHolder;
import jp.obnovio.android.adapter.holder.setting.SettingDownloadVideoQualityListItemViewHolder;
import jp.obnovio.android.adapter.holder.setting.SettingsListFooter;
import jp.obnovio.android.adapter.holder.setting.SettingsListFooterViewHolder;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.adapter.holder.setting.SettingsListItemSelectListener;
import jp.obnovio.android.adapter.holder.setting.SettingsListItemViewHolder;
import jp.obnovio.android.adapter.holder.setting.SettingsListObject;
import jp.obnovio.android.databinding.ItemPlayerSettingListBinding;
import jp.obnovio.android.utils.PreferenceUtil;

public class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SettingsListItemSelectListener {
    public interface SettingsListListener {
        void onSettingsItemSelected(SettingsListItem item);
    }

    private final List items;
    private final boolean highlighted;

    private boolean checkable = false; // チェック可ModeON
    private boolean singleChoice;

    /**
     * Binding of the row highlighted last. It is null until a row is selected or bound as
     * selected, and unhighlight reads it to undo that highlight.
     */
    public ItemPlayerSettingListBinding binding;

    public SettingsListAdapter(List items) {
        this(items, false);
        // Set after the delegated constructor, which sets singleChoice to false, so this order is
        // what makes one-argument lists single-choice.
        this.singleChoice = true;
    }

    public SettingsListAdapter(List items, boolean highlighted) {
        this.singleChoice = false;
        this.items = items;
        this.highlighted = highlighted;
    }

    public SettingsListAdapter(List items, boolean highlighted, boolean checkable) {
        this(items, highlighted);
        // With checkable true the item rows become type 3, which takes precedence over
        // singleChoice.
        this.checkable = checkable;
    }

    private SettingsListListener listener;

    public void setListener(SettingsListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ViewType: 1 通常アイテム, 2 フッター, 3 ダウンロード画質アイテム, 4 単一選択アイテム
    @Override
    public int getItemViewType(int position) {
        // Every element must be a SettingsListObject or the cast throws. A checkable list gives
        // each item type 3, a one-argument list type 4 and otherwise type 1, while footers are
        // always type 2.
        SettingsListObject o = (SettingsListObject) items.get(position);
        if (o instanceof SettingsListItem) {
            if(this.checkable) {
                return 3;
            } else if(this.singleChoice) {
                return 4;
            } else {
                return 1;
            }
        } else if (o instanceof SettingsListFooter) {
            return 2;
        }
        throw new IllegalStateException("Unknown item view type");
    }

    @Override
    public void onItemSelected(SettingsListItem item) {
        if (listener != null) {
            listener.onSettingsItemSelected(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        SettingsListObject o = (SettingsListObject) items.get(position);
        if (h instanceof SettingsListItemViewHolder) {
            if (o instanceof SettingsListItem) {
                SettingsListItemViewHolder vh = (SettingsListItemViewHolder)h;
                SettingsListItem item = (SettingsListItem)o;
                vh.bind(item);
                // Items already selected in the data are highlighted while binding, which also
                // moves the remembered binding onto this row.
                if(item.isSelected()) {
                    highlight(vh.binding);
                    binding = vh.binding;
                }
                // highlight must run while binding still points at the previous row so that row
                // gets reset, and only then is the field updated. Setting the field first would
                // leave the old row highlighted.
                vh.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        highlight(((SettingsListItemViewHolder) h).binding);
                        onItemSelected((SettingsListItem) o);
                        binding = ((SettingsListItemViewHolder) h).binding;
                    }
                });
            }
        } else if (h instanceof SettingsListFooterViewHolder){
            if (o instanceof SettingsListFooter) {
                SettingsListFooterViewHolder vh = (SettingsListFooterViewHolder)h;
                SettingsListFooter item = (SettingsListFooter)o;
                vh.bind(item);
            }
        } else if (h instanceof SettingDownloadVideoQualityListItemViewHolder) {
            if(o instanceof SettingsListItem) {
                SettingDownloadVideoQualityListItemViewHolder vh = (SettingDownloadVideoQualityListItemViewHolder)h;
                SettingsListItem item = (SettingsListItem)o;
                vh.bind(item);
            }
        } else if(h instanceof MultiSettingListItemViewHolder) {
            // Type 4 holders are only created for SettingsListItem rows, so the item is cast
            // directly.
            MultiSettingListItemViewHolder vh = (MultiSettingListItemViewHolder)h;
            SettingsListItem item = (SettingsListItem)o;
            vh.bind(item);
        }

    }

    /**
     * Returns the remembered row to its idle look and hides its check icon. The text colour
     * depends on the highlighted flag and, when that flag is false, on dark mode. Light mode
     * without highlighting is the only case that uses the second colour resource.
     */
    private void unhighlight() {
        if (binding == null) {
            return;
        }
        final TextView label = binding.valueText;
        if(highlighted) {
            label.setTextColor(ContextCompat.getColor(label.getContext(), 2131100262));
        } else {
            if(PreferenceUtil.isDarkMode(label.getContext())) {
                label.setTextColor(ContextCompat.getColor(binding.valueText.getContext(), 2131100262));
            } else {
                label.setTextColor(ContextCompat.getColor(binding.valueText.getContext(), 2131100263));
            }
        }
        binding.iconImage.setVisibility(View.GONE);
    }

    /**
     * Resets the remembered row first, then applies the selection colour and shows the icon on the
     * given row. It does not update the binding field, so callers set it afterwards.
     */
    public void highlight(ItemPlayerSettingListBinding binding) {
        unhighlight();
        final TextView label = binding.valueText;
        // 選択色
        label.setTextColor(ContextCompat.getColor(label.getContext(), 2131100523));
        binding.iconImage.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_setting_list, parent, false);
                holder = new SettingsListItemViewHolder(view, highlighted);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list_footer, parent, false);
                holder = new SettingsListFooterViewHolder(view);
                break;
            }
            case 3:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_video_quality_list, parent, false);
                holder = new SettingDownloadVideoQualityListItemViewHolder(view, this);
                break;
            }
            case 4 : {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_playey_setting_list, parent, false);
                holder = new MultiSettingListItemViewHolder(view, this);
                break;
            }
            default:
                throw new IllegalStateException("Unknown item view type");
        }
        return holder;
    }
}
