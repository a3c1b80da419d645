/*
 * Receives each Cast session lifecycle event that ChromeCastManager relays, plus a loading event
 * fired just before media is loaded; every method also gets the manager's current episode, which
 * may be null.
 */
package jp.obnovio.android.interfaces;

import com.google.android.gms.cast.framework.CastSession;

import jp.obnovio.android.model.Meta;

/**
 * ChromeCastのセッションイベント制御クラス<br>
 */
public interface ChromeCastSessionListener {
    void onCastEnded(CastSession session, int error, Meta meta);
    void onCastEnding(CastSession session, Meta meta);
    void onCastResumeFailed(CastSession session, int error, Meta meta);
    void onCastResumed(CastSession session, boolean wasSuspended, Meta meta);
    void onCastResuming(CastSession session, String sessionId, Meta meta);
    void onCastStartFailed(CastSession session, int error, Meta meta);
    void onCastStarted(CastSession session, String sessionId, Meta meta);
    void onCastStarting(CastSession session, Meta meta);
    void onCastSuspended(CastSession session, int reason, Meta meta);
    /**
     * Called even when no cast session exists, so session may be null.
     */
    void onCastLoading(CastSession session, Meta meta);
}
