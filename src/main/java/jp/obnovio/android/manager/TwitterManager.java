package jp.obnovio.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.ui.activity.TopActivity;

/**
 * Single shared instance. Unlike TokenCheckManager, getInstance has no locking.
 */
public final class TwitterManager implements TopActivity.ActivityResultListener {

    private static TwitterManager instance;

    public static final int defaultCode = 0;

    private TwitterManager() {
    }

    /**
     * Package-level entry point, so other classes in this package can reach the private
     * authenticate.
     */
    static void callAuthenticate(TwitterManager manager, Activity activity, AuthListener listener) {
        manager.authenticate(activity, listener);
    }

    public static TwitterManager getInstance() {
        if (instance == null) {
            instance = new TwitterManager();
        }
        return instance;
    }

    public void init(Context context) {
    }

    private void authenticate(Activity activity, AuthListener listener) {
    }

    /**
     * Share with Twitter.
     */
    public void shareTweet(Activity activity, String text, final AuthListener listener) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Outcome of authentication or sharing. onFailure may receive an empty message.
     */
    public interface AuthListener {
        void onSuccess();

        void onFailure(String message);
    }
}
