/*
 * Carries out one debug broadcast on the main thread by dispatching on the intent's action string.
 * One action parses a date extra and stores its time in milliseconds in preferences. The other
 * passes a version-name extra to the app's update controller. A null or unknown action does
 * nothing.
 */
package jp.obnovio.android.debug;

import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.obnovio.android.Application;
import jp.obnovio.android.update.AppUpdateController;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

/**
 * Keeps the receiver's context and intent until run is called from the main looper.
 */
class DebugActionRunnable implements Runnable {
    Context context;
    Intent intent;

    DebugActionRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        final String actionName = intent.getAction();
        if(actionName == null) {
            return;
        }
        Log.info(DebugBroadcastReceiver.getLogTag(), "onReceive : " + actionName);
        if(actionName.equals("jp.obnovio.android.action.SET_LAST_OPTIONAL_UPDATE_CHECK")) {
            // Expects the pattern yyyy/MM/dd HH:mm:ss in the default locale. A missing extra is
            // ignored, and text that fails to parse is only logged.
            String paramDate = intent.getStringExtra("date");
            if(paramDate != null) {
                Date inputDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range fields roll over
                    // instead of failing. parse reads from the start of the text, so characters
                    // left after a valid prefix are not rejected.
                    inputDate = sdf.parse(paramDate);
                    PreferenceUtil.setApiDateOfLastMessageDisplay(context, inputDate.getTime());
                    Log.info(DebugBroadcastReceiver.getLogTag(), "setDateOfLastMessageDisplay : " + inputDate);
                } catch (ParseException e) {
                    // 書式が違うときは何もしない。
                    Log.d(DebugBroadcastReceiver.getLogTag(), "Date parse error : " + paramDate);
                }
            }
        } else if (actionName.equals("jp.obnovio.android.action.SET_CURRENT_VERSION_NAME")) {
            final String currentVersionText = intent.getStringExtra("version_name");
            if(currentVersionText != null) {
                // The controller is fetched from the application component on every run, not
                // cached.
                AppUpdateController controller = Application.getAppComponent().getAppUpdateController();
                Log.info(DebugBroadcastReceiver.getLogTag(), "setCurrentVersionDebug : " + currentVersionText);
                controller.setPageName(currentVersionText);
            }
        }
    }
}
