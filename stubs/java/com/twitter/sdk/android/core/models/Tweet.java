/* Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet (twitter-core is served by no registry here). */
package com.twitter.sdk.android.core.models;

/** A posted tweet. */
public class Tweet {
}
