/*
 * Builds a vertical stack of TicketAssetButtons for one ticket and forwards events from their
 * inner button views to listeners set by the adapter. setButtons removes every child and rebuilds,
 * so each call replaces the previous buttons together with their listeners. Focus gains are
 * reported for every button. Clicks are wired only for buttons whose info is activated.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;

import java.util.List;

import jp.obnovio.android.R;

public class TicketAssetButtonsLayout extends LinearLayout {
    private OnButtonFocusChangeListener focusChangeListener;
    private OnButtonClickListener clickListener;

    public interface OnButtonFocusChangeListener {
        void onFocusChanged(TicketAssetButton button);
    }

    public interface OnButtonClickListener {
        void onClick(TicketAssetButton button);
    }

    public TicketAssetButtonsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Buttons get indices 0 to n-1 in list order, with a Space of the resource height between each
     * pair. For three infos the children are button, space, button, space, button; an empty list
     * adds nothing.
     */
    private void addButtons(int ticketIndex, List<TicketItem.ButtonInfo> buttonInfos) {
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.U0);
        int buttonsCount = buttonInfos.size();

        for (int i = 0; i < buttonsCount; i++) {
            TicketItem.ButtonInfo buttonInfo = buttonInfos.get(i);
            TicketAssetButton button = new TicketAssetButton(getContext());

            button.setTicketIndex(ticketIndex);
            button.bind(i, buttonInfo);

            button.getButton().setOnFocusChangeListener((v, hasFocus) -> {
                onButtonFocusChanged(v, hasFocus);
            });
            // Reads the activated state that bind just set, so inactive buttons never reach
            // onButtonClicked.
            if (button.getButton().isActivated()) {
                button.getButton().setOnClickListener(v -> {
                    onButtonClicked(v);
                });
            }

            addView(button);

            if (i != buttonsCount - 1) {
                Space space = new Space(getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonMargin));
                addView(space);
            }
        }
    }

    private void onButtonFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && focusChangeListener != null) {
            // Focus losses are ignored. The inner view's parent is cast to TicketAssetButton, so
            // this expects the listener to sit on a view whose direct parent is that wrapper.
            focusChangeListener.onFocusChanged((TicketAssetButton) view.getParent());
        }
    }

    private void onButtonClicked(View view) {
        if (clickListener != null) {
            clickListener.onClick((TicketAssetButton) view.getParent());
        }
    }

    public void setButtons(int ticketIndex, List<TicketItem.ButtonInfo> buttonInfos) {
        // Clearing first keeps old buttons and spacers from piling up when a recycled row is bound
        // again.
        removeAllViews();
        addButtons(ticketIndex, buttonInfos);
    }

    public void setOnButtonClickListener(@Nullable OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnButtonFocusChangeListener(@Nullable OnButtonFocusChangeListener onButtonFocusChangeListener) {
        this.focusChangeListener = onButtonFocusChangeListener;
    }
}
