/*
 * Shows kana-kanji candidate strings as rows and reports the clicked string to the listener given
 * at construction. Each bound row records itself in focusedPosition when it gains focus, and
 * handleKeyNavigation() uses that to stop D-pad moves at the ends of the list. setItems() replaces
 * the list and decides whether row 0 takes focus when bound; it does not notify, so the caller
 * refreshes.
 */
package jp.obnovio.android.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;

public class KanaKanjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnRecyclerViewKanaKanjiListener listener;
    private ArrayList<String> items = new ArrayList<>();
    /**
     * The last focused row, 0 until a row gains focus.
     */
    private int focusedPosition;
    private boolean focusFirst = false;

    public KanaKanjiAdapter(OnRecyclerViewKanaKanjiListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true to consume a key press: every UP press, LEFT on the first row and RIGHT on the
     * last; key releases are never consumed. With three items, RIGHT is taken only when
     * focusedPosition is 2, and with an empty list the RIGHT check never matches.
     */
    public boolean handleKeyNavigation(KeyEvent event) {
        if(event.getAction()==KeyEvent.ACTION_UP)
            return false;
        if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP)
            return true;
        if((focusedPosition==0)&&(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT))
            return true;
        if((focusedPosition==items.size()-1)&&(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT))
            return true;

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.f1, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextViewHolder) {
            final TextViewHolder tmpHolder = (TextViewHolder) holder;
            tmpHolder.textView.setText(items.get(position));
            // The highlight follows focus, so only the focused row shows it.
            tmpHolder.itemContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                        tmpHolder.highlight.setVisibility(View.VISIBLE);
                    } else {
                        tmpHolder.highlight.setVisibility(View.GONE);
                    }
                }
            });
            // While focusFirst stays true, row 0 asks for focus every time it is bound, not only
            // the first time.
            if (focusFirst && position == 0) {
                tmpHolder.itemContainer.requestFocus();
            }
            tmpHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string is read from the current list by the position captured at bind
                    // time.
                    listener.onKanaKanjiSelected(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items.size() != 0) {
            return items.size();
        }
        return 0;
    }

    public void setItems(ArrayList<String> items, boolean focusFirst) {
        // The list is kept by reference, so later changes to it show up at the next bind.
        this.items = items;
        this.focusFirst = focusFirst;
    }

    public interface OnRecyclerViewKanaKanjiListener {
        void onKanaKanjiSelected(String text);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public View highlight;
        public TextView textView;
        public RelativeLayout itemContainer;

        public TextViewHolder(View view) {
            super(view);
            this.highlight = view.findViewById(R.id.N7);
            this.textView = view.findViewById(R.id.R7);
            this.itemContainer = view.findViewById(R.id.V7);
        }
    }
}
