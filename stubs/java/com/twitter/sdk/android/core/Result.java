/* Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result (twitter-core is served by no registry here). */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
