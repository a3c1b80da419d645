/*
 * Reports how far one asset's download has gone, as the bytes written so far and a percentage. It
 * is an immutable snapshot that can be serialized.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * アセットのダウンロードの進み具合
 */
public class STRDownloadStatus implements Serializable {

    private final String assetId;
    private final long downloadedBytes;
    private final double downloadPercent;

    /**
     * Values are stored as given. The percentage is not clamped or checked here.
     */
    public STRDownloadStatus(String assetId, long downloadedBytes, double downloadPercent) {
        this.assetId = assetId;
        this.downloadedBytes = downloadedBytes;
        this.downloadPercent = downloadPercent;
    }

    public String getAssetId() {
        return assetId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * 0 から 100 まで。全体の大きさが分からない間は 0
     */
    public double getDownloadPercent() {
        return downloadPercent;
    }
}
