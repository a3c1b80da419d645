/*
 * Watches six broadcasts that report HDMI, TV-out, HDMI audio, HDMI headset, HDMI-plugged and
 * Wi-Fi P2P state, keeping one boolean per source. isDisplayConnected ORs these flags, then falls
 * back to Utils.hasSecondaryDisplay. Listeners are told only when a source reports connected; a
 * disconnect only clears the flag. The shared instance comes from getInstance, whose constructor
 * registers the receiver for all six actions with the given context.
 */
package jp.obnovio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class DisplayConnectionReceiver extends BroadcastReceiver {
    private static DisplayConnectionReceiver instance = null;

    /**
     * onReceive compares the intent action against these strings; each one drives exactly one flag
     * below.
     */
    private final String hdmiAction = "android.intent.action.HDMI_PLUG";
    private final String tvOutAction = "android.intent.action.TVOUT_PLUG";
    private final String hdmiAudioAction = "android.intent.action.HDMI_AUDIO_PLUG";
    private final String headsetAction = "android.intent.action.HEADSET_PLUG";
    private final String hdmiPluggedAction = "android.intent.action.HDMI_PLUGGED";

    /**
     * All flags start false and change only in onReceive.
     */
    private boolean hdmiConnected;
    private boolean tvOutConnected;
    private boolean hdmiAudioConnected;
    private boolean headsetHdmiConnected;
    private boolean hdmiPluggedConnected;
    private boolean wifiP2pConnected;

    /**
     * Raw list whose entries are cast to DisplayConnectionListener when notified.
     */
    private final List listeners = new ArrayList<>();

    public DisplayConnectionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(hdmiAction);
        filter.addAction(tvOutAction);
        filter.addAction(hdmiAudioAction);
        filter.addAction(headsetAction);
        filter.addAction(hdmiPluggedAction);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    public static DisplayConnectionReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayConnectionReceiver(context);
        }
        return instance;
    }

    /**
     * The loop uses an index, not an iterator, so a listener that changes the list during its
     * callback doesn't cause a ConcurrentModificationException. The inner check ends the loop if
     * the list becomes empty.
     */
    private void notifyHdmiListeners() {
        Log.d("notifyHdmiListener", "notifyHdmiListener");
        if (listeners != null && !listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); ++i) {
                if (listeners == null || listeners.isEmpty()) {
                    return;
                }
                ((DisplayConnectionReceiver.DisplayConnectionListener) listeners.get(i)).onDisplayConnectionChanged();
            }
        }
    }

    public void addListener(DisplayConnectionReceiver.DisplayConnectionListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public boolean isDisplayConnected(Context context) {
        // Short-circuit evaluation means Utils.hasSecondaryDisplay, and so context, is used only
        // when every flag is false. For example, with HDMI plugged the method returns true right
        // away.
        return wifiP2pConnected || hdmiConnected || tvOutConnected || hdmiAudioConnected || headsetHdmiConnected || hdmiPluggedConnected || Utils.hasSecondaryDisplay(context);
    }

    public void removeListener(DisplayConnectionReceiver.DisplayConnectionListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("onReceive", "action : " + action);
        int state;
        String name;
        if (TextUtils.equals(action, hdmiAction)) {
            // A missing "state" extra reads as 0 and clears the flag, as an unplug does.
            state = intent.getIntExtra("state", 0);
            if (state != 0) {
                Log.d("onReceive", "HDMI_PLUG state != 0");
                hdmiConnected = true;
                notifyHdmiListeners();
            } else {
                hdmiConnected = false;
            }
        } else if (TextUtils.equals(action, tvOutAction)) {
            // This branch reads no extra: every TVOUT_PLUG broadcast notifies listeners and sets
            // the TV-out flag.
            Log.d("onReceive", "TVOUT_PLUG");
            notifyHdmiListeners();
            tvOutConnected = true;
        } else if (TextUtils.equals(action, hdmiAudioAction)) {
            state = intent.getIntExtra("state", 0);
            if (state != 0) {
                Log.d("onReceive", "HDMI_AUDIO_PLUG state != 0");
                hdmiAudioConnected = true;
                notifyHdmiListeners();
            } else {
                hdmiAudioConnected = false;
            }
        } else if (TextUtils.equals(action, headsetAction)) {
            state = intent.getIntExtra("state", 0);
            // This counts only when name equals "hdmi". A headset plugged in with any other name,
            // or with a null name, clears headsetHdmiConnected.
            name = intent.getStringExtra("name");
            if (state != 0 && TextUtils.equals("hdmi", name)) {
                Log.d("onReceive", "HEADSET_PLUG state != 0 : name = hdmi");
                headsetHdmiConnected = true;
                notifyHdmiListeners();
            } else {
                headsetHdmiConnected = false;
            }
        } else if (TextUtils.equals(action, hdmiPluggedAction)) {
            // HDMI_PLUGGED carries a boolean extra, which is turned into 1 or 0 so the same
            // non-zero test applies.
            state = intent.getBooleanExtra("state", false) ? 1 : 0;
            if (state != 0) {
                Log.d("onReceive", "HDMI_PLUGGED state = true");
                hdmiPluggedConnected = true;
                notifyHdmiListeners();
            } else {
                hdmiPluggedConnected = false;
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            // Any status other than CONNECTED, for example AVAILABLE, clears wifiP2pConnected.
            if (device.status == WifiP2pDevice.CONNECTED) {
                Log.d("onReceive", "WIFI_P2P_THIS_DEVICE_CHANGED_ACTION STATUS = CONNECTED");
                wifiP2pConnected = true;
                notifyHdmiListeners();
            } else {
                wifiP2pConnected = false;
            }
        }
    }

    /**
     * The callback carries no state; a listener calls isDisplayConnected to learn the current
     * state.
     */
    public interface DisplayConnectionListener {
        void onDisplayConnectionChanged();
    }
}
