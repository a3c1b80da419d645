/*
 * Holds a lazily created TwitterManager and the callback types for Twitter sign-in and tweet
 * sharing. AuthCallback stores a successful session as the active Twitter session and then reports
 * to an AuthListener. ShareTweetCallback reacts to any failed tweet by running authenticate, then
 * calls shareTweet again with the same text before reporting to its own listener.
 */
package jp.obnovio.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.obnovio.android.ui.activity.TopActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

public final class TwitterManager implements TopActivity.ActivityResultListener {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TwitterManager instance;

    public static final int defaultCode = 0;

    private TwitterManager() {
    }

    /**
     * Package-level bridge that lets the nested callback classes reach the private authenticate
     * method through a given manager.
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
     * Receives the outcome of sign-in or sharing; the message passed to onFailure may be empty.
     */
    public interface AuthListener {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * listener must be set before the SDK calls back, because both methods use it without a null
     * check.
     */
    static class AuthCallback
    extends Callback<TwitterSession> {
        TwitterManager.AuthListener listener;

        @Override
        public void failure(TwitterException exception) {
            // A null exception is reported as an empty message instead of passing null on.
            this.listener.onFailure(exception != null ? exception.getMessage() : "");
        }

        @Override
        public void success(Result<TwitterSession> result) {
            // The session becomes active before onSuccess runs, so code in the listener already
            // sees it through TwitterCore.
            TwitterCore.getInstance().getSessionManager().setActiveSession(result.data);
            this.listener.onSuccess();
        }
    }

    /**
     * All four fields must be set before use: activity and manager drive the re-authentication,
     * and text is shared again after it.
     */
    static class ShareTweetCallback
    extends Callback<Tweet> {
        Activity activity;
        String text;
        TwitterManager.AuthListener listener;
        TwitterManager manager;

        @Override
        public void failure(TwitterException twitterException) {
            int n = TwitterManager.defaultCode;
            twitterException.toString();
            // Every tweet failure leads to authentication; on success the same text is shared
            // again, and on failure the message is handed to this callback's listener.
            TwitterManager.callAuthenticate(this.manager, this.activity, new TwitterManager.AuthListener(){

                @Override
                public void onSuccess() {
                    int n = TwitterManager.defaultCode;
                    // The retry passes a null activity and a null listener, so only this
                    // callback's listener hears the result. It hears success once sign-in
                    // succeeds, before the retried share has finished.
                    ShareTweetCallback.this.manager.shareTweet(null, text, null);
                    TwitterManager.AuthListener listener = ShareTweetCallback.this.listener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(String string2) {
                    int n = TwitterManager.defaultCode;
                    new StringBuilder().append("[TWITTER]\u8a8d\u8a3c\u5931\u6557:").append(string2);
                    TwitterManager.AuthListener listener = ShareTweetCallback.this.listener;
                    // The listener is optional here; with none set, the failure is dropped.
                    if (listener != null) {
                        listener.onFailure(string2);
                    }
                }
            });
        }

        @Override
        public void success(Result<Tweet> result) {
            int n = TwitterManager.defaultCode;
        }

    }
}
