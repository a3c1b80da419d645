package jp.melrovio.streaksplayer.monitor;

/**
 * 再生モニタリングの設定
 */
public final class MonitorLoader {

    private MonitorLoader() {
    }

    /**
     * モニタリングに送る端末やユーザーの情報を渡すアダプター
     */
    public interface MonitorInfoAdapter {
    }
}
