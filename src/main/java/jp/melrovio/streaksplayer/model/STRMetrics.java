/*
 * Carries the monitoring host and session, with the session's expiry, ping interval and maximum
 * age, exactly as passed to the constructor. It is immutable and serializable.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * 再生モニタリングの送信先と、そのセッションの設定 (有効期限、ping 間隔、最長期間)
 */
public class STRMetrics implements Serializable {
    private final String host;
    private final String session;
    private final long sessionExpire;
    private final int pingTime;
    private final int sessionMaxAge;

    /**
     * There is no validation: zero, negative or null values are stored as they are.
     */
    public STRMetrics(String host, String session, long sessionExpire, int pingTime, int sessionMaxAge) {
        this.host = host;
        this.session = session;
        this.sessionExpire = sessionExpire;
        this.pingTime = pingTime;
        this.sessionMaxAge = sessionMaxAge;
    }

    public String getHost() {
        return host;
    }

    public String getSession() {
        return session;
    }

    public long getSessionExpire() {
        return sessionExpire;
    }

    public int getPingTime() {
        return pingTime;
    }

    public int getSessionMaxAge() {
        return sessionMaxAge;
    }
}
