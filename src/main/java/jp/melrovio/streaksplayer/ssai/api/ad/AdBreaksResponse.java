package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

/**
 * SSAI の広告情報 API の応答。
 */
public class AdBreaksResponse {
    public String nextToken;
    public List<AdBreak2> avails;
}
