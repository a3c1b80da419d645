/*
 * Builds the Cast framework configuration. Both the media notification and the expanded controller
 * open TopActivity. Launch allows an Android receiver, the receiver app stops when a session ends,
 * and a saved session is resumed. getAdditionalSessionProviders adds no extra session providers.
 */
package jp.obnovio.android.provider;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.common.Log;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        Log.d("CastOptionsProvider", "CastOptionsProvider");
        // TopActivity opens when the user taps the Cast media notification; tabler_player_play is
        // its small icon.
        NotificationOptions notificationOptions = new NotificationOptions.Builder().setTargetActivityClassName(TopActivity.class.getName()).setSmallIconDrawableResId(R.drawable.tabler_player_play).build();
        // The expanded controller also points at TopActivity, so no separate controller screen is
        // configured.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder().setNotificationOptions(notificationOptions).setExpandedControllerActivityClassName(TopActivity.class.getName()).build();
        LaunchOptions launchOptions = new LaunchOptions.Builder().setAndroidReceiverCompatible(true).build();

        // Ending a session also stops the receiver application. setResumeSavedSession(true) lets
        // the framework rejoin a session that is still running.
        return new CastOptions.Builder().setLaunchOptions(launchOptions).setReceiverApplicationId("YOUR_CAST_APP_ID").setStopReceiverApplicationWhenEndingSession(true).setResumeSavedSession(true).setCastMediaOptions(mediaOptions).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null means no session providers beyond the default Cast one.
        return null;
    }
}
