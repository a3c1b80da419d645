/*
 * On each broadcast, runs the callback of every ExternalControllerAction in actions whose title
 * equals the intent's action. Map keys are not used for matching, so several entries with the same
 * title all run.
 */
package jp.obnovio.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import jp.obnovio.android.utils.ExternalControllerAction;
import jp.obnovio.android.common.Log;

public class MediaControllerReceiver extends BroadcastReceiver {
    private static final String TAG = "MediaControllerReceiver";
    private HashMap actions = new HashMap();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.trace(TAG);
        String action = intent.getAction();
        Log.d(TAG, "onReceive() action : " + intent.getAction());
        Iterator through = actions.keySet().iterator();

        while (through.hasNext()) {
            String key = (String) through.next();
            if (TextUtils.equals(action, ((ExternalControllerAction) actions.get(key)).getTitle())) {
                Log.d(TAG, "onReceive() do action : " + intent.getAction());
                // new Handler() binds to the receiving thread's looper. The callback is queued to
                // run after onReceive returns, not inside it.
                new Handler().post(((ExternalControllerAction) actions.get(key)).getCallback());
            }
        }
    }
}
