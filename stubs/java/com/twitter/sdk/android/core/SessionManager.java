/* Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager (sign-in; twitter-core is served by no registry here). */
package com.twitter.sdk.android.core;

/** Keeps the active session. */
public class SessionManager<T> {
    private T activeSession;

    public void setActiveSession(T session) {
        this.activeSession = session;
    }
}
