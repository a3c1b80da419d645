package jp.obnovio.android.manager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterManager$1
extends Callback<TwitterSession> {
    TwitterManager.AuthListener listener;

    @Override
    public void failure(TwitterException exception) {
        // A null exception becomes an empty message, so listeners never receive null.
        this.listener.onFailure(exception != null ? exception.getMessage() : "");
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // The session is stored as active before the listener is told, so onSuccess can rely on
        // it.
        TwitterCore.getInstance().getSessionManager().setActiveSession(result.data);
        this.listener.onSuccess();
    }
}
