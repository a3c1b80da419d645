/*
 * Shows a strip of scrubbing thumbnails, each hidden until it is ready for the current playback
 * position. The caller supplies the Scrub list through setScrubs and the position through
 * setPosition, and neither setter notifies the adapter, so the caller must trigger a redraw.
 * Binding sets the bitmap and toggles visibility through Scrub.isReady.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.model.Scrub;

public class ScrubbingAdapter extends RecyclerView.Adapter<ScrubbingAdapter.ViewHolder> {
    private ArrayList scrubs;
    private final LayoutInflater inflater;
    /**
     * Playback position passed to Scrub.isReady; it is separate from the adapter positions used in
     * the binding methods.
     */
    private long position;

    public ScrubbingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the list that setScrubs stored, which is the caller's own list object, so the caller
     * sees it emptied.
     */
    public void clearScrubs() {
        if (scrubs != null) {
            scrubs.clear();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Skips binding when there is no list, the index is past its end, or the entry is null.
        if(scrubs != null && scrubs.size() > position && scrubs.get(position) != null) {
            viewHolder.imageView.setImageBitmap(((Scrub) scrubs.get(position)).bitmap);
            if(((Scrub) scrubs.get(position)).isReady(this.position)) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the cell's space in the strip while the frame is not ready.
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.S1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Drops the bitmap reference so recycled cells do not keep the old image.
     */
    @Override
    public void onViewRecycled(ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        viewHolder.imageView.setImageBitmap(null);
    }

    /**
     * Stores the reference without copying it or notifying the adapter.
     */
    public void setScrubs(ArrayList scrubs) {
        this.scrubs = scrubs;
    }

    public void setPosition(long newPosition) {
        position = newPosition;
    }

    @Override
    public int getItemCount() {
        return scrubs != null? scrubs.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.s7);
        }
    }
}
