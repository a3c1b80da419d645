/* Stand-in for Twitter Kit's com.twitter.sdk.android.core.Callback (twitter-core is served by no registry here). */
package com.twitter.sdk.android.core;

/** Receives the outcome of a Twitter Kit request. */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
