/*
 * Shows a list of DropdownItem entries as RecyclerView rows: each row inflates item_dropdown,
 * shows the item's label and wires click and key listeners on its container. Clicks go to one
 * optional listener held by the adapter, which every view holder reads through the inner class.
 * The key handler keeps D-pad focus inside the list.
 */
package jp.obnovio.android.widget.dropdown;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemDropdownBinding;

public class DropdownItemAdapter extends RecyclerView.Adapter<DropdownItemAdapter.ViewHolder> {

    /**
     * Raw list whose elements must implement DropdownItem, since onBindViewHolder casts each one;
     * any other element fails with ClassCastException when its row is bound.
     */
    private final List items;

    public DropdownItemAdapter(List items) {
        this.items = items;
    }

    /**
     * Stays null until setClickListener is called, and clicks are ignored until then. Rows read it
     * at click time, so replacing it also affects rows that are already bound.
     */
    private ItemClickListener clickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = inflater.inflate(R.layout.item_dropdown, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DropdownItem item = (DropdownItem)items.get(position);
        holder.bind(item);
    }

    /**
     * Not static, so it can reach the adapter's clickListener and getItemCount.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemDropdownBinding binding;

        ViewHolder(@NonNull View view) {
            super(view);
            binding = ItemDropdownBinding.bind(view);
        }

        private void onItemClick(@NonNull DropdownItem item, @NonNull View v) {
            if (clickListener != null)
                clickListener.onItemClick(item);
        }

        // Consumes D-pad moves that would take focus out of the list
        private boolean onKey(@NonNull final View view, int keyCode, @NonNull KeyEvent event) {
            // Returning true consumes the key; false lets default handling run, so center, enter
            // and back keep their normal click and back behaviour. With 5 items, DOWN at position
            // 4 is consumed and DOWN at position 2 passes, moving focus to the next row. LEFT,
            // RIGHT and every other key are always consumed.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return false;
                case KeyEvent.KEYCODE_BACK:
                    return false;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return this.getAdapterPosition() == 0;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return this.getAdapterPosition() == (getItemCount() - 1);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                default:
                    return true;
            }
        }

        void bind(@NonNull DropdownItem item) {
            Context context = binding.container.getContext();
            binding.labelText.setText(item.getLabel(context));
            // Holders are recycled, so both listeners are set again on each bind, and each lambda
            // captures the item for the current position.
            binding.container.setOnClickListener(v -> this.onItemClick(item, v));
            binding.container.setOnKeyListener((v, keyCode, event) -> this.onKey(v, keyCode, event));
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(@Nullable DropdownItem item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
