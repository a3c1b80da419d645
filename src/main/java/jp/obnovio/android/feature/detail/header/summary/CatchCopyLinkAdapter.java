/*
 * Renders CatchCopy.Link items as external-link buttons and reports taps to the Listener given to
 * the constructor. Each row shows the link's name, and a click on the row calls back with that
 * row's link. Items are compared through CatchCopyLinkCallback when a new list is submitted.
 */
package jp.obnovio.android.feature.detail.header.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ButtonExternalLinkBinding;
import jp.obnovio.android.model.CatchCopy;

public class CatchCopyLinkAdapter extends ListAdapter<CatchCopy.Link, CatchCopyLinkAdapter.CatchCopyLinkViewHolder> {

    /**
     * Implemented by the host screen; onLinkClick receives the link object of the tapped row.
     */
    public interface Listener {
        public void onLinkClick(CatchCopy.Link link);
    }

    /**
     * Declared as an inner, non-static class so dispatchLinkClick can read the enclosing adapter's
     * listener field.
     */
    public class CatchCopyLinkViewHolder extends RecyclerView.ViewHolder {
        private final ButtonExternalLinkBinding binding;

        public CatchCopyLinkViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ButtonExternalLinkBinding.bind(itemView);
        }

        private void dispatchLinkClick(CatchCopy.Link link, View view) {
            listener.onLinkClick(link);
        }

        public void bind(CatchCopy.Link link) {
            binding.labelText.setText(link.name);
            // The click handler is replaced on every bind, so a recycled holder reports the link
            // it now shows, not the one from its earlier position.
            binding.getRoot().setOnClickListener(v -> dispatchLinkClick(link, v));
        }
    }

    /**
     * Set once in the constructor and shared by every holder this adapter creates.
     */
    private final Listener listener;

    public CatchCopyLinkAdapter(Listener listener) {
        super(new CatchCopyLinkCallback());
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CatchCopyLinkViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public CatchCopyLinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies layout params only; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.button_external_link, parent, false);
        return new CatchCopyLinkViewHolder(view);
    }
}
