package jp.obnovio.android.manager;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

class TwitterManager$2
extends Callback<Tweet> {
    Activity activity;
    String text;
    TwitterManager.AuthListener listener;
    TwitterManager manager;

    @Override
    public void failure(TwitterException twitterException) {
        int n = TwitterManager.defaultCode;
        twitterException.toString();
        // Any share failure triggers a fresh authentication. On success the same text is posted
        // again.
        TwitterManager.callAuthenticate(this.manager, this.activity, new TwitterManager.AuthListener(){

            @Override
            public void onSuccess() {
                int n = TwitterManager.defaultCode;
                // The retry passes a null activity and listener. The outer listener is notified
                // here once authentication succeeds, not when the retried tweet finishes.
                TwitterManager$2.this.manager.shareTweet(null, text, null);
                TwitterManager.AuthListener listener = TwitterManager$2.this.listener;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(String string2) {
                int n = TwitterManager.defaultCode;
                new StringBuilder().append("[TWITTER]\u8a8d\u8a3c\u5931\u6557:").append(string2);
                TwitterManager.AuthListener listener = TwitterManager$2.this.listener;
                if (listener != null) {
                    // The authentication failure message is passed on unchanged.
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
