/* Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession (sign-in; twitter-core is served by no registry here). */
package com.twitter.sdk.android.core;

/** A signed-in Twitter user; no sign-in service is reachable here, so none is made. */
public class TwitterSession {
}
