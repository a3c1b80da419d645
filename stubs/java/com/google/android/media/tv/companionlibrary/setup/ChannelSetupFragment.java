/* Stand-in for the Android TV input companion library's ChannelSetupFragment (a sample library that no registry serves): the setup screen of a TV input, which reports the EPG sync's end. */
package com.google.android.media.tv.companionlibrary.setup;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

/**
 * A badge, a title, a description, a button that starts the scan, and the channel list. A
 * subclass starts the scan in onScanStarted; the end of the EPG sync calls onScanFinished, or
 * onScanError with the sync's error code.
 */
public abstract class ChannelSetupFragment extends Fragment {
    private View root;
    private ImageView badge;
    private TextView title;
    private TextView description;
    private Button button;
    private View channelList;

    private final BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any status other than SYNC_FINISHED reaches onScanError here, with reason 0 when the
            // intent carries none, and the channel list is never filled. The library's fragment
            // also shows scanned channels while the scan runs.
            if (EpgSyncJobService.SYNC_FINISHED.equals(intent.getStringExtra(EpgSyncJobService.SYNC_STATUS))) {
                onScanFinished();
            } else {
                onScanError(intent.getIntExtra(EpgSyncJobService.BUNDLE_KEY_ERROR_REASON, 0));
            }
        }
    };

    public abstract String getInputTvInputId();

    public abstract void onScanStarted();

    public abstract void onScanFinished();

    public abstract void onScanError(int reason);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        badge = new ImageView(context);
        title = new TextView(context);
        description = new TextView(context);
        button = new Button(context);
        button.setOnClickListener(v -> onScanStarted());
        channelList = new LinearLayout(context);
        channelList.setVisibility(View.GONE);
        layout.addView(badge);
        layout.addView(title);
        layout.addView(description);
        layout.addView(button);
        layout.addView(channelList);
        root = layout;
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncStatusReceiver,
                new IntentFilter(EpgSyncJobService.ACTION_SYNC_STATUS_CHANGED));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncStatusReceiver);
        super.onStop();
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setBadge(Drawable drawable) {
        badge.setImageDrawable(drawable);
    }

    public void setChannelListVisibility(boolean visible) {
        channelList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setDescription(CharSequence text) {
        description.setText(text);
    }

    public void setDescription(int resId) {
        description.setText(resId);
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }
}
