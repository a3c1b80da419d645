/*
 * Wraps one inflated, data-bound asset button in a FrameLayout and records where it belongs: its
 * position among one ticket's buttons, the adapter position of that ticket, and the ButtonInfo it
 * displays. bind pushes the info into the binding and copies its isActivated flag onto the inner
 * button view. TicketAssetButtonsLayout reads that flag back to decide whether the button gets a
 * click listener.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.databinding.ButtonTvodLiveAssetBinding;

public class TicketAssetButton extends FrameLayout {
    private final ButtonTvodLiveAssetBinding binding;

    private int index;
    /**
     * Set apart from bind; the layout sets it before binding each button.
     */
    private int ticketIndex;
    /**
     * Stays null until bind runs, which is why its getter is marked Nullable.
     */
    private TicketItem.ButtonInfo buttonInfo;

    public TicketAssetButton(@NonNull Context context) {
        this(context, null);
    }

    public TicketAssetButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketAssetButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TicketAssetButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToParent true adds the layout as a child of this frame, so every
        // constructor chain ends with the binding ready.
        binding = ButtonTvodLiveAssetBinding.inflate(inflater, this, true);
    }

    public void bind(int index, TicketItem.ButtonInfo buttonInfo) {
        this.index = index;
        this.buttonInfo = buttonInfo;
        binding.setButtonInfo(buttonInfo);
        binding.button.setActivated(buttonInfo.isActivated);
    }

    public View getButton() {
        return binding.button;
    }

    @Nullable
    public TicketItem.ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    public int getIndex() {
        return index;
    }

    public int getTicketIndex() {
        return ticketIndex;
    }

    public void setTicketIndex(int ticketIndex) {
        this.ticketIndex = ticketIndex;
    }
}
