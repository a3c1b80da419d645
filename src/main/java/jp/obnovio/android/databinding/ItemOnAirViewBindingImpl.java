/*
 * Binds the on-air item layout from two variables: a LinearChannel supplies the title, and an
 * OnAirViewAdapter turns that channel into the event name, short message and time range texts.
 * Each setter stores its value, sets its own dirty bit under the lock and requests a rebind.
 * executeBindings takes and clears the bits and updates only the views whose inputs changed. The
 * adapter texts depend on both variables, so they are recomputed when either one changes, while
 * the title depends on the channel alone.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.OnAirViewAdapter;
import jp.obnovio.android.model.LinearChannel;

public class ItemOnAirViewBindingImpl extends ItemOnAirViewBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Slots 5 to 8 are the views found by id; slots 1 to 4 are the text views found by binding tag
     * and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bit 0x1 is the channel, 0x2 the adapter and 0x4 a full refresh.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.q7, 5);
        sViewsWithIds.put(R.id.o7, 6);
        sViewsWithIds.put(R.id.l0, 7);
        sViewsWithIds.put(R.id.k0, 8);
    }

    public ItemOnAirViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }

    private ItemOnAirViewBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Arguments follow the superclass order, not slot order: for example thumbnailView comes
        // from slot 8 and cardLayout from slot 5.
        super(bindingComponent, root, 0, (TextView) bindings[2], (ImageView) bindings[8],
                (LinearLayout) bindings[7], (ConstraintLayout) bindings[0], (TextView) bindings[4],
                (TextView) bindings[3], (ImageView) bindings[6], (FrameLayout) bindings[5],
                (TextView) bindings[1]);
        titleView.setTag(null);
        rootLayout.setTag(null);
        nameView.setTag(null);
        timeView.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than channel or adapter returns false without changing state.
        if (BR.channel == variableId) {
            setChannel((LinearChannel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((OnAirViewAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both the 0x5 and 0x7 masks, so a full refresh rewrites every bound
            // text.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        return false;
    }

    @Override
    public void setChannel(LinearChannel channel) {
        this.channel = channel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    @Override
    public void setAdapter(OnAirViewAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear in one locked step so bits set by a concurrent setter survive for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LinearChannel channel = this.channel;

        String channelName = null;
        OnAirViewAdapter adapter = this.adapter;

        String eventName = null;
        String shortMessage = null;
        String timeRange = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 is channel or full refresh; an adapter-only change skips this and leaves
            // channelName null, but titleView is skipped below as well, so it keeps its old text.
            if ((dirtyFlags & 0x5L) != 0) {
                if (channel != null) {
                    channelName = channel.name;
                }
            }
            // Without an adapter the three texts stay null and their views are cleared; the
            // channel is passed even when it is null.
            if (adapter != null) {
                eventName = adapter.getEventName(channel);
                shortMessage = adapter.getShortMessage(channel);
                timeRange = adapter.getTimeRange(channel);
            }
        }
        // Example: setAdapter(a) alone leaves flags at 0x2; 0x2 & 0x5 = 0 so the title is
        // untouched, while 0x2 & 0x7 = 2 so the three adapter texts are rewritten.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(titleView, channelName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The short message goes to nameView, the time range to timeView and the event name to
            // subtitleView.
            TextViewBindingAdapter.setText(nameView, shortMessage);
            TextViewBindingAdapter.setText(timeView, timeRange);
            TextViewBindingAdapter.setText(subtitleView, eventName);
        }
    }
}
