package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

/**
 * SSAI の広告情報 API が返す広告ブレーク (avail) 1 件。
 */
public class AdBreak2 {
    public List<Ad2> ads;
    public String availId;
    public String duration;
    public double durationInSeconds;
    public String startTime;
    public double startTimeInSeconds;
}
